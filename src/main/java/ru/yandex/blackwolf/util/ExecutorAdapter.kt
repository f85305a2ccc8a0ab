package ru.yandex.blackwolf.util

import java.util.concurrent.Executor

class ExecutorAdapter : Executor {
    /**
     * Read once at construction; later changes to AppExecutors.mainExecutor are not picked up.
     */
    private val executor = AppExecutors.mainExecutor

    override fun execute(command: Runnable) {
        // Each command takes two hops: first onto the main executor, then onto FixedFpsExecutor at
        // low priority.
        executor.execute {
            // Hand the command on to FixedFpsExecutor from the wrapped executor
            FixedFpsExecutor.instance.postLow {
                command.run()
            }
        }
    }
}
