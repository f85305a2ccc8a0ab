/*
 * Supplies pages to a fragment pager from a list of file items plus a number of extra trailing
 * positions that have no item. getCount adds extraCount to the list size, and any position past
 * the list gets a page built for a null item and is bound to null through setItem. setItems
 * replaces the list and notifies the pager, which then asks getItemPosition whether each live page
 * still matches the new list. setPrimaryItem caches the PhotoView inside the shown page so that
 * isDismissEnabled can block swipe-dismiss while that photo is zoomed.
 */
package ru.yandex.blackwolf.viewer;

import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.util.Views;
import ru.yandex.blackwolf.widget.SwipeDismissTouchListener;

import uk.co.senab.photoview.PhotoView;

public class ViewerAdapter<I extends FileItem> extends androidx.fragment.app.FragmentStatePagerAdapter implements SwipeDismissTouchListener.DismissChecker {
    private final ViewerPageFactory pageCreator;

    private List<I> items;
    private int extraCount;

    private PhotoView currentPhotoView;

    public ViewerAdapter(androidx.fragment.app.FragmentManager fm, ViewerPageFactory pageCreator) {
        super(fm);

        this.pageCreator = pageCreator;
    }

    private ViewerPage createPage(I item) {
        return pageCreator.createPage(item);
    }

    // -1 keeps the page in place, -2 makes the pager recreate it.
    @Override
    public int getItemPosition(Object o) {
        ViewerPage page = (ViewerPage) o;

        return page.isCurrentIn(items) ? -1 : -2;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions at or past the list size, such as the extra positions, build a page for a null
        // item.
        return createPage(items != null && position < items.size() ? items.get(position) : null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiatePage(container, position);
    }

    public void setItems(List<I> items) {
        this.items = items;

        // A null list leaves the pager un-notified, so getCount keeps reporting 0 pages.
        if (items != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() + extraCount : 0;
    }

    public ViewerPage instantiatePage(ViewGroup container, int position) {
        // The superclass returns the fragment it already holds for this position or creates one
        // through getItem; setItem then rebinds item and position every time, so a reused page
        // also follows the current list.
        ViewerPage page = (ViewerPage) super.instantiateItem(container, position);

        page.setItem(items != null && position < items.size() ? items.get(position) : null,
                position);

        return page;
    }

    public void setExtraCount(final int extraCount) {
        // Only getCount reads this value; the pager sees the new count at its next notify, such as
        // a later setItems with a non-null list.
        this.extraCount = extraCount;
    }

    // Remembers the photo view of the given page for the dismiss check.
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        Fragment fragment = (Fragment) object;

        if (fragment != null) {
            ViewGroup fragmentContainer = (ViewGroup) fragment.getView();

            if (fragmentContainer != null) {
                // When the fragment has no view yet, the photo view cached from the earlier page
                // is kept.
                currentPhotoView = Views.findChildOfClass(fragmentContainer, PhotoView.class, true);
            }
        }
    }

    public I getItemAt(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public boolean isDismissEnabled(MotionEvent event) {
        // A photo zoomed to scale 2 returns false, so a swipe does not dismiss; at scale 1, or
        // with no photo view cached, dismissing is allowed.
        return currentPhotoView != null ? currentPhotoView.getScale() == 1 : true;
    }
}
