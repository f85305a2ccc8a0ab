/*
 * Merges several list adapters into one list and answers the pinned-section question for the
 * merged list. It does this by routing each view type back to the section adapter that owns it.
 */
package ru.yandex.blackwolf.ui;

import android.widget.ListAdapter;

public class HeaderAwareListAdapter extends com.commonsware.cwac.merge.MergeAdapter implements com.hb.views.PinnedSectionListView.PinnedSectionListAdapter {

    // Finds the section adapter owning this view type and asks it with the type's local index.
    @Override
    public boolean isItemViewTypePinned(int position) {
        int index = 0;
        for (com.commonsware.cwac.merge.MergeAdapter.PieceState section : getPieceStates()) {
            ListAdapter listAdapter = section.getAdapter();
            index += listAdapter.getViewTypeCount();
            // View types are numbered in section order. Example: with sections of 2 and 3 types,
            // type 3 first satisfies 3 < 5 in the second section and is asked as local type 3 - (5
            // - 3) = 1. Types past the last section give false.
            if (position < index) {
                if (listAdapter instanceof com.hb.views.PinnedSectionListView.PinnedSectionListAdapter) {
                    return ((com.hb.views.PinnedSectionListView.PinnedSectionListAdapter) listAdapter).isItemViewTypePinned(position - (index - listAdapter.getViewTypeCount()));
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
