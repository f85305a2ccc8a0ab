/*
 * View lookup and visibility helpers. findView casts its result to the caller's expected type and
 * throws IllegalArgumentException when no view has the id. setVisible uses GONE, so a hidden view
 * frees its layout space.
 */
package com.yandex.suggest.log;

import android.view.View;

public final class ViewUtils {

    private static <T extends View> T requireView(final T view) {
        if (view == null) {
            throw new IllegalArgumentException();
        }
        return view;
    }

    public static <T extends View> T findView(final View parent, final int viewId) {
        return requireView((T) parent.findViewById(viewId));
    }

    public static void setVisible(final View v, final boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
