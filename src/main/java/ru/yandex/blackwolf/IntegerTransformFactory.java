/*
 * Provides an Integer by passing another injected Integer through CoreModule.getIntValue. The
 * input is unboxed to int before the module call, and the int result is boxed again. For example,
 * an input of 7 reaches the module as the primitive 7, and the module's answer comes back as an
 * Integer.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntegerTransformFactory implements Factory {
    private final CoreModule module;
    private final Provider<Integer> integerProvider;

    public IntegerTransformFactory(CoreModule module, Provider<Integer> integerProvider) {
        this.module = module;
        this.integerProvider = integerProvider;
    }

    public Integer provideInteger() {
        return IntegerTransformFactory.provideInteger(this.module, this.integerProvider);
    }

    @Override
    public Object get() {
        return provideInteger();
    }

    public static IntegerTransformFactory create(CoreModule module, Provider<Integer> integerProvider) {
        return new IntegerTransformFactory(module, integerProvider);
    }

    public static Integer provideInteger(CoreModule module, Provider<Integer> integerProvider) {
        // If the Integer provider returns null, unboxing it for provideIntegerValue throws
        // NullPointerException.
        return Integer.valueOf(IntegerTransformFactory.provideIntegerValue(module, integerProvider.get()));
    }

    public static int provideIntegerValue(CoreModule module, int val) {
        return module.getIntValue(val);
    }
}
