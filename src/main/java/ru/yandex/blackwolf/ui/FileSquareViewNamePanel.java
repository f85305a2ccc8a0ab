/*
 * Horizontal, vertically centred panel that shows a file name over a background. The constructor
 * reads styled attributes, falling back to the NamePanelDark style. It then inflates the layout
 * from getPanelLayout, binds the views and applies the appearance. Subclasses override these hooks
 * and rely on that order. updateBackground reapplies the background before every layout pass.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ViewIds;

public class FileSquareViewNamePanel extends LinearLayout {

    @BindView(R.id.file_name)
    TextView fileNameView;

    protected int textAppearance;
    protected int backgroundRes;

    protected boolean clearName;

    public FileSquareViewNamePanel(Context context) {
        this(context, null);
    }

    public FileSquareViewNamePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The array is recycled right after reading, so readAttributes overrides must copy out
        // every value they need.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleable.FileSquareViewNamePanel, 0, R.style.NamePanelDark);
        readAttributes(context, a);
        a.recycle();
        inflateLayout(context);

        // Keeps any background read from attributes; without one the panel stays transparent.
        if (backgroundRes == 0) {
            backgroundRes = android.R.color.transparent;
        }
        updateAppearance();
    }

    private void inflateLayout(Context context) {
        inflate(context, getPanelLayout(), this);
        ButterKnife.bind(this);
    }


    protected void updateAppearance() {
        // fileNameView is null when the inflated layout has no file_name view, because the binding
        // uses findViewById.
        if (fileNameView != null) {
            if (clearName) {
                fileNameView.setText("");
            } else {
                fileNameView.setTextAppearance(getContext(), textAppearance);
            }
        }
        setBackgroundResource(backgroundRes);
    }

    protected void readAttributes(Context context, TypedArray a) {
        // Index 3 is read once up front, so the default text style applies even when the loop
        // below never meets that attribute.
        textAppearance = a.getResourceId(3, R.style.WhiteNormalText);

        final int count = a.getIndexCount();

        // The loop visits only attributes that are actually present. When no background is given,
        // backgroundRes stays 0 and the constructor falls back to transparent.
        for (int ix = 0; ix < count; ix++) {
            final int attr = a.getIndex(ix);

            switch (attr) {
                case 3:
                    textAppearance = a.getResourceId(attr, R.style.WhiteNormalText);
                    break;

                case 1:
                    // The overlay drawable is used only when the attribute is present but holds no
                    // resource id.
                    backgroundRes = a.getResourceId(attr, R.drawable.title_panel_background_overlay);
                    break;

                case 2:
                    clearName = a.getBoolean(attr, false);
                    break;
            }

        }
    }

    protected void updateBackground() {
        setBackgroundResource(backgroundRes);
    }

    protected int getPanelLayout() {
        return R.layout.v_file_name_panel;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        updateBackground();
        super.onLayout(changed, left, top, right, bottom);
    }
}
