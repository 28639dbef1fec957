package com.dalvelor.whisper.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.File
import java.io.FileOutputStream

object ImageFileHelper {

    /** The bitmap turned clockwise by degree; 0 returns it as it is. */
    fun rotateBitmap(bitmap: Bitmap, degree: Float): Bitmap {
        if (degree == 0f) return bitmap
        val matrix = Matrix().apply { postRotate(degree) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** The rotation for rotateBitmap from a rotation in whole degrees (0, 90, 180 or 270). */
    fun getDegree(degree: Int): Float = degree.toFloat()

    /** Writes the bitmap as a JPEG to a new file in the cache folder and returns its path. */
    fun saveBitmapToFile(context: Context, bitmap: Bitmap): String {
        val file = File(context.cacheDir, "image_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }

    /** Deletes the file at path, if there is one. */
    fun remove(path: String?) {
        if (!path.isNullOrBlank()) File(path).delete()
    }
}
