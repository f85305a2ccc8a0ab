/*
 * Cursor-backed sectioned result for one directory, holding its DirInfo, a selection-enabled flag
 * and a one-shot pending position. Constructors either take ready-made sections or build one
 * section per cursor, each bound to the same DirInfo; the overloads without a flag set it to
 * false.
 */
package ru.yandex.blackwolf.ui;

import android.database.Cursor;

import java.util.List;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.loaders.FetchResult;

public class DirCursorResult extends CursorSections<DirCursorResult2> {
    private final DirInfo dirInfo;
    /**
     * -1 means no pending position; takePendingPosition resets the field to this value.
     */
    private int pendingPosition = -1;
    private final boolean selectionEnabled;

    public DirCursorResult(DirInfo dirInfo, FetchResult fetchResult, List<DirCursorResult2> sections, boolean selectionEnabled, Cursor... cursors) {
        super(fetchResult, sections, cursors);
        this.dirInfo = dirInfo;
        this.selectionEnabled = selectionEnabled;
    }

    public DirCursorResult(DirInfo dirInfo, FetchResult fetchResult, List<DirCursorResult2> sections, Cursor... cursors) {
        this(dirInfo, fetchResult, sections, false, cursors);
    }

    public DirCursorResult(DirInfo dirInfo, FetchResult fetchResult, boolean selectionEnabled, Cursor... cursors) {
        // Each cursor becomes its own section, built by createSection with a null first argument.
        super(fetchResult, cursor -> createSection(dirInfo, cursor), cursors);
        this.dirInfo = dirInfo;
        this.selectionEnabled = selectionEnabled;
    }

    private static DirCursorResult2 createSection(DirInfo di, Cursor cursor) {
        return new DirCursorResult2(null, cursor, di);
    }

    public DirCursorResult(DirInfo dirInfo, FetchResult fetchResult, Cursor... cursors) {
        this(dirInfo, fetchResult, false, cursors);
    }

    @Override
    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    public DirInfo getDirInfo() {
        return this.dirInfo;
    }

    @Override
    public int takePendingPosition() {
        // Read-and-clear: after setting 5, the first call returns 5 and a second call returns -1.
        int result = this.pendingPosition;
        this.pendingPosition = -1;
        return result;
    }

    public boolean isSelectionEnabled() {
        return this.selectionEnabled;
    }
}
