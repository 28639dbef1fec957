/*
 * The private constructor leaves INSTANCE as the only object of this stateless type.
 */
package com.dalvelor.whisper.event;

public final class DefaultSingleton {
    public static final DefaultSingleton INSTANCE = new DefaultSingleton();

    private DefaultSingleton() {
    }
}
