// Stand-in for the class Glide's annotation processor (glide compiler) writes, which this build
// does not run: Glide finds the app's AppGlideModule only through it, by this name.
package com.bumptech.glide

import android.content.Context
import com.dalvelor.whisper.manager.WhisperGlideModule

internal class GeneratedAppGlideModuleImpl(context: Context) : GeneratedAppGlideModule() {
    private val appGlideModule = WhisperGlideModule()

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        appGlideModule.applyOptions(context, builder)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        appGlideModule.registerComponents(context, glide, registry)
    }

    override fun isManifestParsingEnabled(): Boolean = appGlideModule.isManifestParsingEnabled

    override fun getExcludedModuleClasses(): Set<Class<*>> = emptySet()
}
