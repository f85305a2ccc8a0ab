package ru.yandex.blackwolf.gallery.ui.list;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

// Adapts a Kotlin function to a javax.inject Provider.
final class FunctionProvider implements Provider {
    private final Function0 function;

    FunctionProvider(Function0 function) {
        this.function = function;
    }

    @Override
    public final Object get() {
        return this.function.invoke();
    }
}
