/*
 * Builder-style helpers that each return a copy of an OperationConfig with some fields replaced,
 * leaving the receiver unchanged.
 */
package ru.yandex.blackwolf.util.operation

import ru.yandex.blackwolf.util.numeric.ValueProvider

fun <R> OperationConfig<R>.withDelayStrategy(strategy: ValueProvider): OperationConfig<R> =
  copy(delayStrategy = strategy)

fun <R> OperationConfig<R>.withCompletion(completion: (R) -> Unit): OperationConfig<R> =
  copy(completion = completion)

/**
 * Takes delay, maxRetries, shouldRetry and retryOnMain from the RetryConfig at once; completion,
 * onError and currentAttempt keep the receiver's values.
 */
fun <R> OperationConfig<R>.withRetries(config: RetryConfig): OperationConfig<R> =
  copy(
    delayStrategy = config.delay,
    maxRetries = config.maxRetries,
    shouldRetry = config.shouldRetry,
    retryOnMain = config.retryOnMain
  )

fun <R> OperationConfig<R>.withShouldRetry(shouldRetry: ((Throwable) -> Boolean)): OperationConfig<R> =
  copy(shouldRetry = shouldRetry)

fun <R> OperationConfig<R>.withOnError(onError: ((Throwable) -> Unit)): OperationConfig<R> =
  copy(onError = onError)
