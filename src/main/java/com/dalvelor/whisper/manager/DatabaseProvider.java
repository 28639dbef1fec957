/*
 * Function object that, each time it is invoked, asks Koin's root scope for the AppDatabase
 * definition that matches the stored qualifier, passing along the stored parameter supplier.
 */
package com.dalvelor.whisper.manager;

import com.dalvelor.whisper.room.AppDatabase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;

public final class DatabaseProvider extends Lambda implements Function0 {
    final Function0 parameters;
    final KoinComponent scope;
    final Qualifier qualifier;

    public DatabaseProvider(KoinComponent scope, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.scope = scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        Koin koin = this.scope.getKoin();
        Qualifier qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // Whether repeated calls return one instance depends on how the definition is declared,
        // single or factory; a null qualifier selects the unqualified definition.
        return koin.getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(AppDatabase.class), qualifier, parameters);
    }
}
