package app.threadlocal

/**
 * Value of this [ThreadLocal] for the current thread.
 */
internal val <T> ThreadLocal<T>.value: T
  get() = this.get() as @UnsafeVariance T
