package ru.yandex.blackwolf.util;

/**
 * Числовой прогресс не передаётся.
 * Результат обработается через onError или onResult,
 * после вызовется onFinished
 */
public abstract class SmartAsyncTask<T> extends SmartProgressableAsyncTask<Void, T> {
}
