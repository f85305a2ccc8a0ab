/*
 * Provides the int that CoreModule.getVersionCode returns. provideValue yields the primitive and
 * provideInteger boxes it with Integer.valueOf, so a module value of 42 comes back as Integer 42.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;

public final class IntegerFactory implements Factory {
    private final CoreModule module;

    public IntegerFactory(CoreModule module) {
        this.module = module;
    }

    public Integer provideInteger() {
        return IntegerFactory.provideInteger(this.module);
    }

    @Override
    public Object get() {
        return provideInteger();
    }

    public static IntegerFactory create(CoreModule module) {
        return new IntegerFactory(module);
    }

    public static Integer provideInteger(CoreModule module) {
        return Integer.valueOf(IntegerFactory.provideValue(module));
    }

    public static int provideValue(CoreModule module) {
        // provideValue returns a primitive int, so there is no null check here.
        return module.getVersionCode();
    }
}
