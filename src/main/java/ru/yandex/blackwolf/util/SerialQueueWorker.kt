package ru.yandex.blackwolf.util

/**
 * Works through the items of a source with a fixed number of workers. Each worker takes the next
 * item when the action reports the last one done. After a failure no new item is taken; once the
 * running actions are done, onDone gets the first failure, or success when the source ran out.
 */
object SerialQueueWorker {

    /**
     * Gives one item a call, null once there are no more.
     */
    interface ItemSource<out T> {
        fun next(): T?
    }

    fun <T> run(
        source: ItemSource<T>,
        workers: Int,
        action: (T, (Result<Unit>) -> Unit) -> Unit,
        onDone: (Result<Unit>) -> Unit
    ) {
        Run(source, action, onDone).start(workers)
    }

    private class Run<T>(
        private val source: ItemSource<T>,
        private val action: (T, (Result<Unit>) -> Unit) -> Unit,
        private val onDone: (Result<Unit>) -> Unit
    ) {
        private var running = 0
        private var failure: Throwable? = null
        private var finished = false

        fun start(workers: Int) {
            repeat(workers) { takeNext() }
            finishIfIdle()
        }

        private fun takeNext() {
            val item = synchronized(this) {
                if (failure != null) null else source.next()?.also { running++ }
            } ?: return
            action(item) { result -> onItemDone(result) }
        }

        private fun onItemDone(result: Result<Unit>) {
            val item = synchronized(this) {
                running--
                if (failure == null) {
                    failure = result.exceptionOrNull()
                }
                // The next item is taken under the same lock, so no other worker can see the
                // run idle in between.
                if (failure != null) null else source.next()?.also { running++ }
            }
            if (item != null) {
                action(item) { next -> onItemDone(next) }
            } else {
                finishIfIdle()
            }
        }

        private fun finishIfIdle() {
            val done = synchronized(this) {
                if (running == 0 && !finished) {
                    finished = true
                    true
                } else {
                    false
                }
            }
            if (done) {
                onDone(failure?.let { Result.failure<Unit>(it) } ?: Result.success(Unit))
            }
        }
    }
}
