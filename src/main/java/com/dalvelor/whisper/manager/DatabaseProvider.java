package com.dalvelor.whisper.manager;

import com.dalvelor.whisper.room.AppDatabase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Looks up AppDatabase from the scope's Koin on every invoke, not at construction, passing the
 * stored qualifier and parameters each time.
 */
public final class DatabaseProvider extends Lambda implements Function0 {
    final Function0 parameters;
    final m.c.c.c scope;
    final m.c.c.k.a qualifier;

    public DatabaseProvider(m.c.c.c scope, m.c.c.k.a qualifier, Function0 parameters) {
        super(0);
        this.scope = scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        m.c.c.a koin = this.scope.getKoin();
        m.c.c.k.a qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        return koin.e().j().g(Reflection.getOrCreateKotlinClass(AppDatabase.class), qualifier, parameters);
    }
}
