package ru.yandex.blackwolf.ui;

import android.widget.ListAdapter;

/**
 * Combined list adapter that asks each section's adapter with a view type local to that section.
 */
public class HeaderAwareListAdapter extends com.a.a.a.a_2 implements com.b.a.a_2.a_3 {

    // Finds the section adapter owning this view type and asks it with the type's local index.
    @Override
    public boolean c_(int position) {
        // Running total of view types: sections with 2 and 3 types turn type 3 into local type 1
        // of the second section.
        int index = 0;
        for (com.a.a.a.a_2.c_2 section : b()) {
            ListAdapter listAdapter = section.a();
            index += listAdapter.getViewTypeCount();
            if (position < index) {
                if (listAdapter instanceof com.b.a.a_2.a_3) {
                    return ((com.b.a.a_2.a_3) listAdapter).c_(position - (index - listAdapter.getViewTypeCount()));
                } else {
                    return false;
                }
            }
        }
        // Types beyond all sections return false.
        return false;
    }
}
