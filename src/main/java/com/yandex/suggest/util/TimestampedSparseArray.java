/*
 * A SparseArray keyed by the low 28 bits of a Unix time in seconds, taken by
 * TimestampUtils.extractId; full timestamps are rebuilt by OR-ing those bits onto epochBase, the
 * high bits fixed when TimestampUtils loads. Since SparseArray keeps keys sorted, a time-range
 * slice comes from a binary search for the first key at or after a start time, then a copy of the
 * tail. Times whose low 28 bits match share one key, and a later put replaces the earlier value.
 */
package com.yandex.suggest.util;

import android.util.Pair;
import android.util.SparseArray;

import java.util.Collection;

/**
 * Все операции ожидают время в UNIX форме, в секундах от unix-эпохи.
 */
public class TimestampedSparseArray<T> extends SparseArray<T> {

    public TimestampedSparseArray() {
    }

    public TimestampedSparseArray(final int capacity) {
        super(capacity);
    }

    /**
     * Copies the keys and the same value references from the other array.
     */
    public TimestampedSparseArray(final TimestampedSparseArray<T> suggestResponses) {
        super(suggestResponses.size());
        putAll(suggestResponses);
    }

    /**
     * @param firstIndex <b>Включительный</b> индекс
     * @return Копия всех элементов начиная с индекса, либо пустой массив, если индекс вне диапазона
     */
    private TimestampedSparseArray<T> sliceFrom(final int firstIndex) {
        final int currentSize = size();
        // An index of -1, as lowerBoundIndex returns on a miss, or any index past the end yields a
        // new empty array.
        if (firstIndex > -1 && firstIndex < currentSize) {
            final TimestampedSparseArray<T> copy = new TimestampedSparseArray<>(currentSize - firstIndex);
            for (int i = firstIndex; i < currentSize; i++) {
                copy.put(keyAt(i), valueAt(i));
            }
            return copy;
        }
        return new TimestampedSparseArray<>();
    }

    /**
     * <p>Производит прицельнное определение нижнего лимита по времени.
     * @return Лимит нижней границы или -1, если диапазон выходит за правый
     */
    private int lowerBoundIndex(final int limitId) {
        int lowerBound = 0;
        int upperBound = size() - 1;

        // Binary search over the sorted keys; the unsigned shift keeps the midpoint from
        // overflowing, and an exact match returns its index at once.
        while (lowerBound <= upperBound) {
            final int curIndex = (lowerBound + upperBound) >>> 1;
            final int testId = keyAt(curIndex);
            if (testId < limitId) {
                lowerBound = curIndex + 1;
            } else if (testId > limitId) {
                upperBound = curIndex - 1;
            } else {
                return curIndex;
            }
        }

        // After a miss, lowerBound is the index of the first key above limitId: keys 10, 20, 30
        // with limit 25 give 2; limit 35 gives 3, equal to size, hence -1; an empty array also
        // gives -1.
        if (lowerBound < size()) {
            // отобрали с нижней границы
            return lowerBound;
        } else {
            // Промах по правой границе
            return -1;
        }
    }

    public int lastKey() {
        final int size = size();
        // Keys are never negative because extractId masks to 28 bits, so -1 cannot be mistaken for
        // a real key.
        if (size == 0) {
            return -1;
        } else {
            return keyAt(size - 1);
        }
    }

    public long getTimestamp(final int index) {
        if (index < 0 || index >= size()) {
            throw new ArrayIndexOutOfBoundsException("index " + index + " is out of bounds " + size());
        }
        final int id = this.keyAt(index);
        // The rebuilt timestamp equals the stored time only when that time's bits above the low 28
        // match epochBase.
        return TimestampUtils.makeId(id);
    }

    public long getTimestampOf(final T value) {
        // indexOfValue is overridden below to match by equals.
        final int index = indexOfValue(value);
        if (index >= 0) {
            return getTimestamp(index);
        } else {
            return -1L;
        }
    }

    /**
     * @param nextLower включать ли указанную позицию в срез
     * @return срез с указанной позиции или со следующей за ней
     */
    public TimestampedSparseArray<T> tailFrom(int file, boolean nextLower) {
        // With nextLower false the slice starts after the given index. An index at or below 0
        // returns this same instance rather than a copy, so changes to the result affect this
        // array.
        int index = nextLower? file: file + 1;
        if (index > size() - 1) {
            return new TimestampedSparseArray<>();
        } else if (index <= 0) {
            return this;
        }
        return sliceFrom(index);
    }

    public TimestampedSparseArray<T> tailFromTime(final long startTime, final boolean inclusive) {
        int startId = TimestampUtils.extractId(startTime);
        // An exclusive start skips the exact second: an id of 100 searches from 101.
        if (!inclusive) {
            startId++;
        }
        final int beginIndex = lowerBoundIndex(startId);

        return sliceFrom(beginIndex);
    }

    public void putTimed(long time, T value) {
        put(TimestampUtils.extractId(time), value);
    }

    public void putAll(TimestampedSparseArray<T> src) {
        final int currentSize = src.size();
        for (int i = 0; i < currentSize; i++) {
            put(src.keyAt(i), src.valueAt(i));
        }
    }

    public void putAllPairs(final Collection<Pair<Long, T>> src) {
        for (final Pair<Long, T> timedValue: src) {
            putTimed(timedValue.first, timedValue.second);
        }
    }

    public boolean containsTime(final long key) {
        return indexOfTime(key) >= 0;
    }

    public int indexOfTime(final long time) {
        int id = TimestampUtils.extractId(time);
        final int index = indexOfKey(id);
        // indexOfKey returns some negative value on a miss; it is normalized to -1.
        return index > -1? index: -1;
    }

    public long lastTimestamp() {
        final int lastId = lastKey();
        return (lastId != -1)? TimestampUtils.makeId(lastId): -1L;
    }

    public void removeTime(long time) {
        final int index = indexOfTime(time);
        if (index >= 0) {
            removeAt(index);
        }
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public int indexOfValue(T value) {
        final int size = size();
        if (size > 0) {
            // it may be faster to speed up with separate cycle for null value.
            for (int i=0; i < size; i++) {
                // Values match by equals rather than identity, with null matching a null value;
                // the first match in key order wins.
                if (value == null) {
                    if (valueAt(i) == null) {
                        return i;
                    }
                } else {
                    if (value.equals(valueAt(i))) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    @Override
    public void removeAtRange(int offset, int length) {
        final int size = size();
        offset = Math.max(0, offset);
        final int end = Math.min(offset + length, size);
        // Length is a count of elements starting at offset, not an end index.
        for (int i = offset; i < end; i++) {
            removeAt(i);
        }
    }

    @Override
    public String toString() {
        final int size = size();
        if (size <= 0) {
            return "{}";
        }

        // 28 characters per entry is only an initial capacity; the builder grows as needed.
        final StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i=0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            // Entries print with full rebuilt timestamps instead of the stored 28-bit keys.
            final long key = getTimestamp(i);
            buffer.append(key);
            buffer.append('=');
            final T value = valueAt(i);
            // A value that is this array itself prints as "(this Map)" instead of recursing.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
