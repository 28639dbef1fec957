package com.dalvelor.whisper.setting

import androidx.lifecycle.f0
import androidx.lifecycle.k0
import com.dalvelor.whisper.profile.ThumbnailViewModel

class ThumbnailViewModelProvider(
    private val owner: k0,
    private val qualifier: m.c.c.k.a?,
    private val parameters: Function0<*>?
) : () -> f0 {
    /**
     * Resolves ThumbnailViewModel for owner on each call; qualifier and parameters pass through
     * unchanged.
     */
    override fun invoke(): f0 {
        val viewModel = m.c.b.a.e.a.a.b(owner, ThumbnailViewModel::class, qualifier, parameters)
        return viewModel
    }
}
