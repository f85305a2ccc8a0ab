/*
 * Base for photo screen fragments that binds each one to a presenter type and caches findViewById
 * results by id. onDestroyView empties the cache, so lookups after the view is recreated search
 * the new hierarchy.
 */
package ru.yandex.blackwolf.gallery.ui.common;

import android.view.View;

import java.util.HashMap;

import ru.yandex.blackwolf.ui.OptionsMenuFragment;

public abstract class BasePhotosFragment<Presenter extends BasePhotosPresenter> extends OptionsMenuFragment {

    private HashMap viewCache;

    /**
     * Returns null without caching anything when the fragment has no view yet.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(i);
        // A null result is stored too, but a null from get counts as a miss, so that id is
        // searched again on the next call.
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public abstract Presenter getPresenter();

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
