/*
 * Global layout listener that pads the error view so its content starts below its anchor's screen
 * position and shifts the view up by its own height.
 */
package com.yandex.pass.app.widget;

import android.view.ViewTreeObserver;

import com.yandex.pass.internal.widget.ErrorView;

public final class ErrorViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ErrorView errorView;

    public ErrorViewLayoutListener(ErrorView errorView) {
        this.errorView = errorView;
    }

    @SuppressWarnings("deprecation")
    @Override public void onGlobalLayout() {

        // With an anchor, top padding is the offset plus the anchor's screen y and bottom padding
        // is the offset, e.g. offset 16 and y 200 give 216 and 16. The listener then unregisters
        // itself, so this runs once; without an anchor it stays registered and checks again on the
        // next layout.
        if (ErrorView.getAnchor(this.errorView) != null) {
            int[] location = new int[2];
            ErrorView.getAnchorView(this.errorView).getLocationOnScreen(location);
            this.errorView.setPadding(0, ErrorView.getOffset(this.errorView) + location[1], 0,
                    ErrorView.getOffset(this.errorView));

            this.errorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        // Runs on every call, moving the view up by its measured height so it starts out of its
        // laid-out position.
        this.errorView.setTranslationY(-this.errorView.getMeasuredHeight());
    }
}
