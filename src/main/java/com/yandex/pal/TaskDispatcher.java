package com.yandex.pal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Executes tasks in runtime-specific context.
 */
public interface TaskDispatcher {

    /**
     * Runs the block on the main thread; runOnMainWithResult instead hands the block's result to
     * onResult.
     */
    void runOnMain(Function0<Unit> block);

    <T> void runOnMainWithResult(Function0<? extends T> block, Function1<? super T, Unit> onResult);

    void runOnBackground(Function0<Unit> block);

    /**
     * Shared provider whose getImplementation returns the DefaultTaskDispatcher instance set at
     * class load.
     */
    Provider2 DEFAULT = Provider2.instance;

    final class Provider2 {

        static final Provider2 instance = new Provider2();

        private static TaskDispatcher implementation = (TaskDispatcher) DefaultTaskDispatcher.instance;

        private Provider2() {
        }

        public final TaskDispatcher getImplementation() {
            return implementation;
        }
    }
}
