/*
 * Contract for a gallery list that is both a sectioned adapter and a selection adapter, and that
 * also drives its screen state. That state covers highlighting a range, showing or hiding the
 * empty state, and turning the refresh indicator on or off. The nested defaults class forwards
 * each ListAdapter fallback to the matching one in GalleryListAdapter, so both layers give the
 * same results, and it adds an empty init hook.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import ru.yandex.blackwolf.ui.ListSelectionHolder.SelectionAdapter;

public interface GalleryListView extends GalleryListAdapter, SelectionAdapter {

    /**
     * Pure forwarding means a change to a GalleryListAdapter default reaches this interface with
     * no edit here. There is no forwarder for getViewTypeCountDefault, so implementers call that
     * one on GalleryListAdapter directly.
     */
    final class GalleryListDefaults {
        /**
         * Does nothing, so an implementer that needs no setup can call it safely.
         */
        public static void initDefault(GalleryListView $this$initDefault) {
        }

        public static Void getViewDefault(GalleryListView galleryListView, int index, View view, ViewGroup viewGroup) {
            return GalleryListAdapter.ListAdapterDefaults.getViewDefault(galleryListView, index, view, viewGroup);
        }

        public static boolean isEnabledDefault(GalleryListView galleryListView, int position) {
            return GalleryListAdapter.ListAdapterDefaults.isEnabledDefault(galleryListView, position);
        }

        /**
         * Goes through GalleryListAdapter, so empty still means getCount returns zero.
         */
        public static boolean isEmptyDefault(GalleryListView galleryListView) {
            return GalleryListAdapter.ListAdapterDefaults.isEmptyDefault(galleryListView);
        }

        public static boolean hasStableIdsDefault(GalleryListView galleryListView) {
            return GalleryListAdapter.ListAdapterDefaults.hasStableIdsDefault(galleryListView);
        }

        /**
         * Forwards to a helper that does nothing, so observers are not stored.
         */
        public static void registerDefault(GalleryListView galleryListView, DataSetObserver observer) {
            GalleryListAdapter.ListAdapterDefaults.registerDefault(galleryListView, observer);
        }

        public static void unregisterDefault(GalleryListView galleryListView, DataSetObserver observer) {
            GalleryListAdapter.ListAdapterDefaults.unregisterDefault(galleryListView, observer);
        }
    }

    void highlightRange(int start, int end);

    void hideEmptyState();

    void setRefreshing(boolean refreshing);

    void showEmptyState();
}
