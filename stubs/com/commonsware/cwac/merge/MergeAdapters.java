/*
 * Stand-in for the helper beside MergeAdapter that the source names com.a.a.a.b_2 (not in any served
 * library). Written from its callers (ru.yandex.blackwolf.widget.MergeAdapter, TileAdapter): puts the
 * active pieces of a merge adapter into a list, opening nested merge adapters into their own pieces.
 */
package com.commonsware.cwac.merge;

import android.widget.ListAdapter;

import java.util.List;

public final class MergeAdapters {

    private MergeAdapters() {
    }

    public static void collectAdapters(MergeAdapter mergeAdapter, List<ListAdapter> into) {
        for (ListAdapter piece : mergeAdapter.getPieces()) {
            if (piece instanceof MergeAdapter) {
                collectAdapters((MergeAdapter) piece, into);
            } else {
                into.add(piece);
            }
        }
    }
}
