package com.dalvelor.whisper.setting

import androidx.lifecycle.f0
import androidx.lifecycle.k0

/**
 * Resolves SettingViewModel for owner, passing qualifier and parameters through unchanged.
 */
class SettingViewModelProvider(
    private val owner: k0,
    private val qualifier: m.c.c.k.a?,
    private val parameters: Function0<*>?
) : () -> f0 {
    override fun invoke(): f0 {
        val viewModel = m.c.b.a.e.a.a.b(owner, SettingViewModel::class, qualifier, parameters)
        return viewModel
    }
}
