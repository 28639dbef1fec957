/*
 * Lazily fetches the WithdrawViewModel through Koin, scoped to the given ViewModelStoreOwner.
 * Repeated invokes for the same owner therefore get the instance held in that owner's store.
 */
package com.dalvelor.whisper.ui.base

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelInjector(
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<WithdrawViewModel> {
    override fun invoke(): WithdrawViewModel {
        return viewModelStoreOwner.getViewModel(qualifier = qualifier, clazz = WithdrawViewModel::class, parameters = parameters)
    }
}
