package com.yandex.pal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Executes tasks in runtime-specific context.
 */
public interface TaskDispatcher {

    /**
     * post runs the block on the main thread; executeAsync runs it in the background and hands its
     * result to onResult on the main thread; execute runs it in the background.
     */
    void post(Function0<Unit> block);

    <T> void executeAsync(Function0<? extends T> block, Function1<? super T, Unit> onResult);

    void execute(Function0<Unit> block);

    static TaskDispatcher getInstance() {
        return DEFAULT.getImplementation();
    }

    /**
     * Shared provider whose getImplementation returns the DefaultTaskDispatcher instance set at
     * class load.
     */
    Provider2 DEFAULT = Provider2.instance;

    final class Provider2 {

        static final Provider2 instance = new Provider2();

        private static TaskDispatcher implementation = (TaskDispatcher) DefaultTaskDispatcher.INSTANCE;

        private Provider2() {
        }

        public final TaskDispatcher getImplementation() {
            return implementation;
        }
    }
}
