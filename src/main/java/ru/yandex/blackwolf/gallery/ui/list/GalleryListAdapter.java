/*
 * ListAdapter contract for a gallery list that mixes section headers with items. After
 * setMediaModel supplies a Gallery, it maps a flat list position to a section, a position inside
 * that section and a header offset. The nested class gives static fallback bodies for several
 * ListAdapter methods that implementations can delegate to.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import ru.yandex.blackwolf.gallery.data.model.Gallery;
import ru.yandex.blackwolf.gallery.data.model.Section;

public interface GalleryListAdapter extends ListAdapter {

    /**
     * Each helper takes the adapter as an explicit argument, so implementers forward to it instead
     * of inheriting it.
     */
    public final class ListAdapterDefaults {
        public static Void getViewDefault(GalleryListAdapter galleryListAdapter, int index, View convertView, ViewGroup viewGroup) {
            return null;
        }

        public static boolean isEnabledDefault(GalleryListAdapter galleryListAdapter, int position) {
            return true;
        }

        public static int getViewTypeCountDefault(GalleryListAdapter galleryListAdapter) {
            return 0;
        }

        /**
         * Both registration helpers do nothing, so observers passed to them are never notified by
         * these defaults.
         */
        public static void registerDefault(GalleryListAdapter galleryListAdapter, DataSetObserver observer) {
        }

        public static void unregisterDefault(GalleryListAdapter galleryListAdapter, DataSetObserver observer) {
        }

        /**
         * Emptiness is derived from getCount alone, so it follows whatever getCount counts.
         */
        public static boolean isEmptyDefault(GalleryListAdapter galleryListAdapter) {
            return galleryListAdapter.getCount() == 0;
        }

        /**
         * Reports stable ids, which tells list widgets that an item's id stays the same across
         * data changes.
         */
        public static boolean hasStableIdsDefault(GalleryListAdapter galleryListAdapter) {
            return true;
        }
    }

    void setMediaModel(Gallery gallery);

    @Override
    int getCount();

    ItemCountProvider getListPosition(int position);

    Section getMediaGroup(int position);

    int getPositionInSection(int position);

    int getSectionCount();

    int getItemSection(int position);

    boolean isSectionHeader(int position);

    int getHeaderOffset(int position);

    int getSectionPosition(int position);
}
