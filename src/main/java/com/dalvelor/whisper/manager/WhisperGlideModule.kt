/*
 * Lets Glide load images straight from Firebase Storage references. The registered loader fetches
 * each StorageReference as an InputStream and hands it to Glide's normal decoding.
 */
package com.dalvelor.whisper.manager

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.firebase.ui.storage.images.FirebaseImageLoader
import com.google.firebase.storage.StorageReference
import java.io.InputStream

/**
 * The annotation makes Glide's processor generate the app module, which calls registerComponents
 * once when Glide initializes.
 */
@GlideModule
class WhisperGlideModule:AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append puts this loader after any already registered for StorageReference, so
        // Glide.with(...).load(ref) resolves through FirebaseImageLoader.
        registry.append(StorageReference::class.java, InputStream::class.java, FirebaseImageLoader.Factory())
    }

}
