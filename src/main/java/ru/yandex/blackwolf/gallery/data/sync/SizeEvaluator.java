/*
 * Single-method contract that maps a LongInterval to an int measure.
 */
package ru.yandex.blackwolf.gallery.data.sync;

import ru.yandex.blackwolf.utils.LongInterval;

public interface SizeEvaluator {

    int measure(LongInterval longInterval);
}
