package ru.yandex.blackwolf.experiments;

import kotlin.jvm.functions.Function1;
import rx.functions.Func1;

// Exposes a Kotlin function as an Rx function.
final class KotlinFunctionAdapter implements Func1 {
    /**
     * Calls are passed straight to the Kotlin function with the same argument and result.
     */
    private final Function1 function;

    KotlinFunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object call(Object p1) {
        return function.invoke(p1);
    }
}
