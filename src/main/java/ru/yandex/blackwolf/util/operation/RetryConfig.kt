/*
 * Groups the retry settings that withRetries copies into an OperationConfig in one step.
 */
package ru.yandex.blackwolf.util.operation

import ru.yandex.blackwolf.util.numeric.ValueProvider

data class RetryConfig(
  val delay: ValueProvider,
  val maxRetries: Int,
  val shouldRetry: (Throwable) -> Boolean,
  val retryOnMain: Boolean
)
