/*
 * Builds the title and message TextViews of a dialog: each starts from createPadded, which adds 24
 * dp on the left, top and right and none at the bottom, and then gets its own text appearance, the
 * title a line limit and the message a fixed id and clickable links.
 */
package ru.yandex.blackwolf.util;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import ru.yandex.blackwolf.ui.R;

/**
 * Builds the title and message views of the app's alert dialogs, padded like the platform's
 * dialog content.
 */
public final class DialogViewFactory {
    private static final int PADDING_DP = 24;

    private DialogViewFactory() {
    }

    public static TextView createDialogTitle(Context context, Spanned title, int maxLines) {
        TextView view = createPadded(context);
        TextViewCompat.setTextAppearance(view, androidx.appcompat.R.style.TextAppearance_AppCompat_Title);
        view.setMaxLines(maxLines);
        // A title longer than maxLines is cut at the end of its last shown line with an ellipsis.
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(title);
        return view;
    }

    /**
     * The message keeps the spans of its HTML, and its links can be clicked.
     */
    public static TextView createDialogMessage(Context context, Spanned message) {
        TextView view = createPadded(context);
        view.setId(R.id.custom_dialog_message);
        TextViewCompat.setTextAppearance(view, androidx.appcompat.R.style.TextAppearance_AppCompat_Subhead);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(message);
        return view;
    }

    private static TextView createPadded(Context context) {
        TextView view = new TextView(context);
        // Converts dp to pixels for the screen's density, e.g. 24 dp at density 2.0 gives 48 px;
        // the cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
                context.getResources().getDisplayMetrics());
        // No bottom padding.
        view.setPadding(padding, padding, padding, 0);
        return view;
    }
}
