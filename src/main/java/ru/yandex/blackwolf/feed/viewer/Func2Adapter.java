/*
 * Bridges a Kotlin Function2 to the RxJava Func2 interface: call(first, second) forwards both
 * arguments to invoke and returns its result unchanged.
 */
package ru.yandex.blackwolf.feed.viewer;

import kotlin.jvm.functions.Function2;

import rx.functions.Func2;

final class Func2Adapter implements Func2 {
    private final Function2 function;

    Func2Adapter(Function2 function) {
        this.function = function;
    }

    @Override
    public final Object call(Object first, Object second) {
        return function.invoke(first, second);
    }
}
