/*
 * Runs a callback-style operation and sends success to completion. On failure it either reports to
 * onError or, after a delay, uses MainThread to schedule a copy whose attempt count is raised by
 * one.
 */
package ru.yandex.blackwolf.util.operation

import ru.yandex.blackwolf.util.MainThread
import ru.yandex.blackwolf.util.numeric.ValueProvider
import kotlin.time.Duration.Companion.milliseconds

data class OperationConfig<R>(
  val completion: ((R) -> Unit)? = null,
  val delayStrategy: ValueProvider = ValueProvider.HOLDER.default,
  val maxRetries: Int = Int.MAX_VALUE,
  val shouldRetry: ((Throwable) -> Boolean)? = null,
  val retryOnMain: Boolean = true,
  val currentAttempt: Int = 1,
  val onError: ((Throwable) -> Unit)? = null,
) {
  fun execute(op: ((Result<R>) -> Unit) -> Unit) {
    op { result ->
      result
        .onSuccess {
          completion?.invoke(it)
        }.onFailure {
          // A null shouldRetry never retries; with maxRetries 3, failures of attempts 1 to 3 retry
          // and the failure of attempt 4 goes to onError.
          if (shouldRetry?.invoke(it) != true || currentAttempt > maxRetries) {
            onError?.invoke(it)
            return@onFailure
          }

          // The delay is the provider's value at the failed attempt's number, read as
          // milliseconds.
          val delay = delayStrategy.valueAt(currentAttempt).milliseconds
          // When retries should not run on the main thread, the operation is moved to the background.
          val retryOp: ((Result<R>) -> Unit) -> Unit = { cmp ->
                MainThread.instance.runInBackground { op(cmp) }
              }
          val nextOp = if (retryOnMain) op else retryOp
          MainThread.instance.postDelayed(
            delay,
            {
              copy(currentAttempt = currentAttempt + 1).execute(nextOp)
            },
          )
        }
    }
  }
}
