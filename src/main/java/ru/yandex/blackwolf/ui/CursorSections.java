/*
 * Merges several cursors into one list cursor and keeps a separate list of sections, each pairing
 * a key with one cursor; sections whose cursor has no rows are dropped. It also carries the fetch
 * result it was built from and a one-shot pending position that a caller sets and later takes
 * back.
 */
package ru.yandex.blackwolf.ui;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.util.KeyValue;
import ru.yandex.blackwolf.util.MergedCursor;

public class CursorSections<T extends KeyValue<? extends Cursor>> extends MergedCursor {

    private final FetchResult fetchResult;

    /**
     * -1 means no position is pending; takePendingPosition puts it back to -1 after each read.
     */
    private int pendingPosition;

    private final List<T> sections;

    public interface SectionCreator<T> {
        T createSection(Cursor cursor);
    }

    public CursorSections(FetchResult fetchResult, List<T> sections, Cursor... cursors) {
        super(cursors);
        this.pendingPosition = -1;
        this.sections = new ArrayList<>();
        this.fetchResult = fetchResult;
        for (T section : sections) {
            addSectionIfNotEmpty(section);
        }
    }

    public CursorSections(FetchResult fetchResult, SectionCreator<T> sectionCreator, Cursor... cursors) {
        super(cursors);
        this.pendingPosition = -1;
        this.sections = new ArrayList<>();
        this.fetchResult = fetchResult;
        for (Cursor cursor : cursors) {
            addSectionIfNotEmpty(sectionCreator.createSection(cursor));
        }
    }

    private void addSectionIfNotEmpty(T section) {
        // Only cursors with at least one row produce a section, so the section list can be shorter
        // than the cursors passed in.
        if (((Cursor) section.getValue()).getCount() > 0) {
            sections.add(section);
        }
    }

    public FetchResult getFetchResult() {
        return fetchResult;
    }

    public void setPendingPosition(int position) {
        this.pendingPosition = position;
    }

    public int takePendingPosition() {
        int position = this.pendingPosition;
        this.pendingPosition = -1;
        return position;
    }

    public List<T> getSections() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(sections);
    }
}
