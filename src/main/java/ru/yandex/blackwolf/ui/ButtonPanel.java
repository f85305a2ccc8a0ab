/*
 * Horizontal two-button bar whose layout is inflated under a theme chosen by the panelStyle
 * attribute and then adjusted from the other XML attributes. The left slot is the cancel button
 * and the right slot is the ok button. Each button can take a new id and new text from the
 * layout's attributes.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.blackwolf.widgets.UiResources.IconResources;
import ru.yandex.blackwolf.widgets.UiResources.IdResources;
import ru.yandex.blackwolf.widgets.UiResources.LayoutResources;
import ru.yandex.blackwolf.widgets.UiResources.StyleResources;
import ru.yandex.blackwolf.widgets.UiResources.StyleableResources;

public class ButtonPanel extends LinearLayout {

    public ButtonPanel(Context context) {
        this(context, null);
    }

    public ButtonPanel(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(IconResources.button_panel_background);
        // Only the top edge gets padding: one dp, converted to pixels.
        setPadding(0, UiTools.dpToPx(ctx, 1), 0, 0);

        TypedArray a = ctx.obtainStyledAttributes(attrs, StyleableResources.ButtonPanel);

        // Falls back to the default ButtonPanel style when no panelStyle is given, including the
        // null attrs of the one-argument constructor. The style must be known before inflating so
        // the buttons pick it up through the wrapper theme.
        int panelStyle = a.getResourceId(StyleableResources.ButtonPanel_panelStyle, StyleResources.ButtonPanel);
        inflate(new ContextThemeWrapper(ctx, panelStyle), LayoutResources.v_button_panel, this);

        TextView okButton = (TextView) findViewById(IdResources.ok_button);
        TextView cancelButton = (TextView) findViewById(IdResources.cancel_button);

        // Iterates only the attributes actually set, so unset ones keep the ids and text of the
        // inflated layout.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            if (attr == StyleableResources.ButtonPanel_leftId) {
                // After an id change, later lookups must use the new id instead of cancel_button;
                // the same holds for the ok button.
                cancelButton.setId(a.getResourceId(attr, IdResources.cancel_button));
            } else if (attr == StyleableResources.ButtonPanel_leftText) {
                cancelButton.setText(a.getText(attr));
            } else if (attr == StyleableResources.ButtonPanel_rightId) {
                okButton.setId(a.getResourceId(attr, IdResources.ok_button));
            } else if (attr == StyleableResources.ButtonPanel_rightText) {
                okButton.setText(a.getText(attr));
            } else if (attr == StyleableResources.ButtonPanel_panelStyle) {
                // already applied as the theme before inflating
            }
        }

        // A TypedArray must be recycled once it has been read.
        a.recycle();
    }
}
