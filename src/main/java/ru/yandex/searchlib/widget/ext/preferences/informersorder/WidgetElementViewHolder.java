/*
 * Binds a WidgetElement to a list row. The element's icon is bounded to the icon size and wrapped
 * in a circle filled with the element's background color, and that circle is given a larger full
 * size. The circle and the element title go to the base bind with a null third argument.
 */
package ru.yandex.searchlib.widget.ext.preferences.informersorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import ru.yandex.searchlib.ui.ColoredCircleIconDrawable;
import ru.yandex.searchlib.widget.ext.R;
import ru.yandex.searchlib.widget.ext.elements.WidgetElement;
import ru.yandex.searchlib.widget.ext.preferences.BaseListViewHolder;

class WidgetElementViewHolder extends BaseListViewHolder {
    public WidgetElementViewHolder(View itemView) {
        super(itemView);
    }

    final void bindElement(WidgetElement element) {
        Context context = itemView.getContext();
        int iconRes = element.getIconRes();
        int bgColor = element.getBackgroundColor(context);

        Drawable drawable = ContextCompat.getDrawable(context, iconRes);
        int offset = context.getResources().getDimensionPixelSize(
                R.dimen.searchlib_widget_preview_element_icon_size);
        // The inner icon gets explicit bounds at the smaller size, because the circle drawable
        // draws it inside its own, larger intrinsic size set below.
        drawable.setBounds(0, 0, offset, offset);

        ColoredCircleIconDrawable cd = new ColoredCircleIconDrawable(
                drawable, bgColor);
        final int size = context.getResources().getDimensionPixelSize(
                R.dimen.searchlib_widget_preview_element_full_icon_size);
        cd.setIntrinsicHeight(size);
        cd.setIntrinsicWidth(size);

        super.bind(cd, element.getTitle(context), null);
    }
}
