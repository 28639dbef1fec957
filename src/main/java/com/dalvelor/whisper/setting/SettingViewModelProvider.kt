/*
 * Lazy factory that fetches SettingViewModel from Koin for the given ViewModelStoreOwner. It
 * passes along the optional qualifier and parameters. The instance lives in that owner's
 * ViewModelStore, so the owner's lifecycle bounds it.
 */
package com.dalvelor.whisper.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SettingViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModel = owner.getViewModel(qualifier = qualifier, clazz = SettingViewModel::class, parameters = parameters)
        return viewModel
    }
}
