/*
 * Square, checkable file tile that inflates its layout under a theme taken from a styled attribute
 * and can inset its children by side and bottom margins. The margins apply only when both are
 * positive, and onFinishInflate raises the file name panel above its siblings.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ViewIds;

public class SimpleFileSquareView extends CheckableSquareFrameLayout {

    private boolean hasMargins;

    private int sideMargin = 0;
    private int extraBottomMargin = 0;

    public SimpleFileSquareView(Context context) {
        this(context, null);
    }

    public SimpleFileSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int panelStyle;

        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, ViewIds.SettingSectionStyleable.FileSquareView);
        // Attribute index 1 is the side margin and index 0 the extra bottom margin; index 2
        // selects the panel theme, which defaults to NamePanelLight.
        sideMargin = typedArray.getDimensionPixelOffset(1, 0);
        extraBottomMargin = typedArray.getDimensionPixelOffset(0, 0);
        panelStyle = typedArray.getResourceId(2, R.style.NamePanelLight);
        // Inflating through this wrapper makes the inflated views resolve their theme attributes
        // from panelStyle.
        Context panelContext = new ContextThemeWrapper(context, panelStyle);
        inflate(panelContext, getViewLayout(), this);
        hasMargins = sideMargin > 0 && extraBottomMargin > 0;
        typedArray.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (hasMargins) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            // Keeps the larger bottom margin. With extraBottomMargin 24, a child with 30 keeps 30
            // and one with 8 gets 24; the other three sides become sideMargin.
            int bottomMargin = Math.max(layoutParams.bottomMargin, extraBottomMargin);
            layoutParams.setMargins(sideMargin, sideMargin, sideMargin, bottomMargin);
        }
        super.addView(child, index, params);
    }

    protected int getViewLayout() {
        return R.layout.v_simple_file_square_view;
    }

    @Override
    protected void onFinishInflate() {
        findViewById(R.id.file_name_panel).bringToFront();
        super.onFinishInflate();
    }
}
