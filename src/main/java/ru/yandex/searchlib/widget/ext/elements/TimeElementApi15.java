/*
 * Time element for devices below API 17 that fills the time and date text itself on each bind,
 * then passes to TimeElement for the tap action and alarm icon.
 */
package ru.yandex.searchlib.widget.ext.elements;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.yandex.searchlib.widget.ext.R;

class TimeElementApi15 extends TimeElement {

    private static final String[] amPmStrings = new String[] {"AM", "PM"};

    public TimeElementApi15(int variant) {
        super(variant);
    }

    @Override
    public void bindViews(final Context context, final RemoteViews views, final int widgetId) {
        views.setViewVisibility(R.id.timeView, View.VISIBLE);
        final CharSequence timeString;
        final Date currentDate = new Date();
        if (!DateFormat.is24HourFormat(context)) {
            // 12-hour time with a smaller AM/PM label
            final DateFormatSymbols symbols = DateFormatSymbols.getInstance();
            // Fixed AM/PM labels keep the suffix in English whatever the default locale is.
            symbols.setAmPmStrings(amPmStrings);
            final CharSequence hour = DateFormat.format("h:mm", currentDate);
            final String amPm = new SimpleDateFormat("a", symbols).format(currentDate);

            final SpannableStringBuilder timeSpannable = new SpannableStringBuilder();
            timeSpannable.append(hour);
            // index marks where the hour ends, so the span starts at the space. For 9:05 PM the
            // hour part is "9:05", index is 4, and the span covers " PM" from 4 to 7.
            final int index = timeSpannable.length();
            TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.Searchlib_TextAppearance_Widget_Text_Label_Small);
            timeSpannable.append(" ").append(amPm).setSpan(span, index, timeSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeString = timeSpannable;

        } else {
            // In 24-hour mode the system's locale time format is used, with no span.
            timeString = DateFormat.getTimeFormat(context).format(currentDate);
        }
        views.setTextViewText(R.id.timeView, timeString);

        final CharSequence dateString;
        // Variant 1 is named TimeBig, so it takes the big date format; every other variant takes
        // the regular one.
        if ("Time".equals(getName())) {
            dateString = DateFormat.format(context.getString(R.string.searchlib_widget_date_format), currentDate);
        } else {
            dateString = DateFormat.format(context.getString(R.string.searchlib_widget_big_date_format), currentDate);
        }
        views.setTextViewText(R.id.dateView, dateString);

        // The base call comes last and only touches the click target and the alarm icon, not the
        // text set above.
        super.bindViews(context, views, widgetId);
    }

}
