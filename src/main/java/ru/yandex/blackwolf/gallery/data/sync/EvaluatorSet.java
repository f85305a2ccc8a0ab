/*
 * Groups three SizeEvaluators of one type, reached as primary, secondary and tertiary.
 */
package ru.yandex.blackwolf.gallery.data.sync;

public interface EvaluatorSet<T extends SizeEvaluator> {

    T getPrimary();

    T getSecondary();

    T getTertiary();
}
