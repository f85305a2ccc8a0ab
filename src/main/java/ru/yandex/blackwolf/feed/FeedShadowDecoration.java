/*
 * Draws a shared shadow background beneath runs of adjacent list children whose view type is
 * shadowed. onDraw walks the laid-out children in order. It widens a top-to-bottom span while
 * shadowed types continue, and paints it when an unshadowed type or the end of the children closes
 * the run.
 */
package ru.yandex.blackwolf.feed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.yandex.blackwolf.R;

public class FeedShadowDecoration extends RecyclerView.ItemDecoration {

    private final Drawable drawShadow;
    private final int shadowWidth;

    FeedShadowDecoration(Resources resources) {
        drawShadow = resources.getDrawable(R.drawable.feed_shadow_bg);
        shadowWidth = resources.getDimensionPixelSize(R.dimen.feed_shadow_width);
    }

    private void drawShadowArea(Canvas canvas, int left, int top, int right, int bottom) {
        // The bounds grow by shadowWidth on every side; with a width of 8 and a run spanning
        // 100..300, the drawable covers 92..308 vertically.
        drawShadow.setBounds(left - shadowWidth, top - shadowWidth, right + shadowWidth, bottom + shadowWidth);
        drawShadow.draw(canvas);
    }

    private boolean isShadowedViewType(int viewType) {
        // view types that are drawn without the shared shadow background
        switch (viewType) {
            case 4:
            case 6:
            case 15:
            case 19:
                return false;
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int top = 0;
        int bottom = 0;

        // True while a run of shadowed children is open; top and bottom then hold that run's span.
        boolean drawNow = false;

        int childCount = layoutManager.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);

            if (isShadowedViewType(layoutManager.getItemViewType(child))) {
                if (drawNow) {
                    // max keeps the bottom from shrinking if a later child ends higher than an
                    // earlier one.
                    bottom = Math.max(bottom, child.getBottom());
                } else {
                    top = child.getTop();
                    bottom = child.getBottom();
                    drawNow = true;
                }
            } else {
                if (drawNow) {
                    drawShadowArea(canvas, left, top, right, bottom);
                    drawNow = false;
                }
            }
        }

        // Closes a run that lasts to the last child; for view types 1, 1, 4, 1 the 4 closes the
        // first shadow and this call paints the second.
        if (drawNow) {
            drawShadowArea(canvas, left, top, right, bottom);
        }
    }

}
