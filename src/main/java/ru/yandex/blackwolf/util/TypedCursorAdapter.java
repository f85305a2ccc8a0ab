/*
 * Makes a CursorAdapter work with one CursorWrapper subclass C. swapCursor wraps each incoming
 * cursor in a new C through C's public constructor taking a Cursor. newView, bindView and getItem
 * then hand subclasses that C through newTypedView, bindTypedView and getTypedItem.
 */
package ru.yandex.blackwolf.util;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import java.lang.reflect.InvocationTargetException;

public abstract class TypedCursorAdapter<C extends CursorWrapper> extends CursorAdapter {

    private final Class<C> cursorClass;

    public TypedCursorAdapter(Context context, Class<C> cursorClass) {
        // Starts without a cursor and with no automatic requery; data arrives through swapCursor.
        super(context, null, false);
        this.cursorClass = cursorClass;
    }

    /**
     * The unchecked cast holds because swapCursor only ever installs instances of C.
     */
    public C getTypedItem(int position) {
        return (C) super.getItem(position);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // cast throws ClassCastException if a cursor not created by swapCursor reaches the
        // adapter.
        return newTypedView(context, cursorClass.cast(cursor), parent);
    }

    public abstract View newTypedView(Context context, C cursor, ViewGroup parent);

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        bindTypedView(view, context, cursorClass.cast(cursor));
    }

    public abstract void bindTypedView(View view, Context context, C type);

    @Override
    public Cursor swapCursor(Cursor cursor) {
        try {
            // Requires C to declare a public constructor taking a Cursor; any reflective failure,
            // including one thrown by that constructor, is rethrown unchecked. The previous C
            // wrapper is returned, as CursorAdapter returns the old cursor.
            return super.swapCursor(cursorClass.getConstructor(Cursor.class).newInstance(cursor));
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object getItem(final int position) {
        return getTypedItem(position);
    }
}
