/*
 * Lazily resolves the AppDatabase from the Koin container reachable through the given component,
 * passing the stored qualifier and parameters on each invoke.
 */
package com.dalvelor.whisper.ui.base

import android.content.ComponentCallbacks
import com.dalvelor.whisper.room.AppDatabase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DatabaseInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<AppDatabase> {
    override fun invoke(): AppDatabase {
        return callbacks.getKoin().get(qualifier, parameters)
    }
}
