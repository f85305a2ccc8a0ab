/*
 * Cursor wrapper that exposes rows as items of type T, where the item is one object fixed at
 * construction and read at the cursor's current position. getRowAt, getSingle and the iterator
 * move the cursor and return that same object, so its values must be read before the next move.
 * toList and getSingleOrNull instead collect readRow results. disableObservers turns
 * content-observer registration off.
 */
package ru.yandex.blackwolf.util;

import android.database.ContentObserver;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.utils.CursorIterator;
import ru.yandex.blackwolf.utils.CursorList;

public class CursorRow<T> extends CrossProcessCursorWrapper implements Iterable<T> {
    /**
     * By default the wrapper itself, so every row access returns this same instance.
     */
    private final T item;
    private boolean observersEnabled = true;

    public CursorRow(Cursor cursor) {
        super(cursor);
        // Only the exact class is rejected; wrapping a cursor of a different CursorRow subclass is
        // allowed.
        if (cursor.getClass().equals(getClass())) {
            throw new IllegalArgumentException("try to double wrap " + getClass());
        }
        // Called from this constructor, so a subclass override of resolveItem runs before the
        // subclass's own field initializers and constructor body.
        this.item = resolveItem();
    }

    public static <T> T wrapCursor(Class<T> cls, Cursor cursor) {
        // The class must match exactly; an instance of a subclass of cls is still wrapped again.
        if (cls.equals(cursor.getClass())) {
            return (T) cursor;
        }
        try {
            // cls needs a public constructor taking a Cursor; any failure is passed to
            // Throwables.unwrap.
            return cls.getConstructor(new Class[]{Cursor.class}).newInstance(new Object[]{cursor});
        } catch (Exception e) {
            return Throwables.unwrap(e);
        }
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public T getSingle() {
        int count = getCount();
        if (count == 1) {
            // Returns the shared item positioned on row 0; two or more rows throw below.
            return getRowAt(0);
        }
        if (count == 0) {
            return null;
        }
        throw new IllegalStateException("assert one row");
    }

    public T getSingleOrNull() {
        // With one row, getSingle leaves the cursor on row 0, so readRow reads that row; zero rows
        // give null and more rows throw.
        T single = getSingle();
        return single == null ? null : readRow();
    }

    public List<T> toList() {
        ArrayList arrayList = new ArrayList(getCount());
        // One readRow result per row, in cursor order; an empty cursor gives an empty list.
        if (moveToFirst()) {
            do {
                arrayList.add(readRow());
            } while (moveToNext());
        }
        return arrayList;
    }

    public CursorList<T> asSnapshot() {
        return new CursorList<>(this);
    }

    public CursorIterator<T> asLazy() {
        return new CursorIterator<>(this);
    }

    public void disableObservers() {
        this.observersEnabled = false;
    }

    public T readRow() {
        // Returns null here, so toList and getSingleOrNull yield nulls unless a subclass overrides
        // it.
        return null;
    }

    public T getRowAt(int i) {
        // On a valid position, the shared item is returned, now reading row i.
        if (moveToPosition(i)) {
            return this.item;
        }
        if (isClosed()) {
            throw new IllegalStateException("cursor is closed");
        }
        AppLog.error("BetterCursorWrapper", "position = " + i + ", count = " + getCount());
        // A failed move on an open cursor means i lies outside 0 to count - 1, for example i = 5
        // with 5 rows.
        throw new IndexOutOfBoundsException();
    }

    protected T resolveItem() {
        return (T) this;
    }

    public boolean isPositiveColumn(int i) {
        // Only values above zero count as true.
        return getInt(i) > 0;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private boolean first;

            {
                // Starts on row 0, and first makes the first next() return that row without
                // moving.
                CursorRow.this.moveToFirst();
                this.first = true;
            }

            public boolean hasNext() {
                if (this.first) {
                    return CursorRow.this.moveToFirst();
                }
                // Peeks by stepping forward and back, so hasNext leaves the position where next()
                // put it. On the last row the forward step fails and the step back returns to that
                // row.
                boolean moveToNext = CursorRow.this.moveToNext();
                CursorRow.this.moveToPrevious();
                return moveToNext;
            }

            public T next() {
                if (this.first) {
                    this.first = false;
                } else {
                    CursorRow.this.moveToNext();
                }

                // Every call returns the same item object, repositioned to the new row.
                return (T) CursorRow.this.item;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        // While disabled, both calls are ignored, so an observer registered before
        // disableObservers is not unregistered through this wrapper afterwards.
        if (this.observersEnabled) {
            super.registerContentObserver(observer);
        }
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        if (this.observersEnabled) {
            super.unregisterContentObserver(observer);
        }
    }
}
