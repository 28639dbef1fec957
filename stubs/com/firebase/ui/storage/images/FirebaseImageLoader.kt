// Stand-in for FirebaseUI's Storage image loader (com.firebase.ui.storage.images), which no registry
// here serves (see README.md).
package com.firebase.ui.storage.images

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.storage.StorageReference
import java.io.ByteArrayInputStream
import java.io.InputStream

/** Lets Glide load a Storage reference: the file's bytes, read through StorageReference.getBytes. */
class FirebaseImageLoader : ModelLoader<StorageReference, InputStream> {

    /** Registered with Glide: Registry.append(StorageReference::class.java, InputStream::class.java, Factory()). */
    class Factory : ModelLoaderFactory<StorageReference, InputStream> {
        override fun build(factory: MultiModelLoaderFactory): ModelLoader<StorageReference, InputStream> =
            FirebaseImageLoader()

        override fun teardown() {}
    }

    override fun buildLoadData(
        reference: StorageReference,
        height: Int,
        width: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> = ModelLoader.LoadData(ObjectKey(reference.path), FirebaseStorageFetcher(reference))

    override fun handles(reference: StorageReference): Boolean = true

    private class FirebaseStorageFetcher(private val reference: StorageReference) : DataFetcher<InputStream> {
        private var stream: InputStream? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            // The whole file is read into memory before Glide gets it, while FirebaseUI's fetcher
            // streams it through getStream.
            reference.getBytes(Long.MAX_VALUE)
                .addOnSuccessListener { bytes ->
                    stream = ByteArrayInputStream(bytes)
                    callback.onDataReady(stream)
                }
                .addOnFailureListener { e -> callback.onLoadFailed(e) }
        }

        override fun cleanup() {
            stream?.close()
            stream = null
        }

        /**
         * Cancelling does nothing here, so the download runs on and still calls back, while
         * FirebaseUI's fetcher cancels its stream task.
         */
        override fun cancel() {}

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.REMOTE
    }
}
