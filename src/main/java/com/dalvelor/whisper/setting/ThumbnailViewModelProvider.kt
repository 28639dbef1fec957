/*
 * Lazy factory that fetches ThumbnailViewModel from Koin for the given ViewModelStoreOwner. It
 * forwards the optional qualifier and parameters, so screens sharing that owner get the same
 * instance from its ViewModelStore.
 */
package com.dalvelor.whisper.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.dalvelor.whisper.profile.ThumbnailViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ThumbnailViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModel = owner.getViewModel(qualifier = qualifier, clazz = ThumbnailViewModel::class, parameters = parameters)
        return viewModel
    }
}
