package ru.yandex.searchlib.informers.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.informers.BaseInformerViewRenderer;

/**
 * TrafficInformer view renderer. You may use this renderer instance or extended instance.
 */
public class TrafficInformerViewRenderer extends BaseInformerViewRenderer {

    /**
     * May be null; every read in updateViews checks for null first.
     */
    private final TrafficInformerData project;

    /**
     * @param project Data to use for informer view inflating. May be null, the informer
     *             will be degraded.
     */
    public TrafficInformerViewRenderer(final TrafficInformerData project) {
        this.project = project;
    }

    /**
     * Hides the traffic informer views from the informer layout.
     *
     * @param remoteViews RemoteViews to hide traffic informer views in.
     */
    public static void hideViews(final RemoteViews remoteViews) {
        // Hides every view that updateViews may make visible, so both methods must list the same
        // ids.
        remoteViews.setViewVisibility(R.id.yandex_bar_traffic_value, View.GONE);
        remoteViews.setViewVisibility(R.id.yandex_bar_traffic_semaphore, View.GONE);
        remoteViews.setViewVisibility(R.id.yandex_bar_traffic_description, View.GONE);
        remoteViews.setViewVisibility(R.id.yandex_bar_traffic_right_divider, View.GONE);
    }

    /**
     * @param colorName Semaphore color name.
     * @return Resource id for drawable representing the semaphore.
     */
    protected int getSemaphoreDrawable(final Context context, final String colorName) {
        // Any name outside the four known colors falls through to the grey drawable. A null
        // colorName would throw here, since switch on a String calls hashCode.
        switch (colorName) {
            case "GREEN":
                return R.drawable.searchlib_bar_informer_traffic_green;
            case "YELLOW":
                return R.drawable.searchlib_bar_informer_traffic_yellow;
            case "RED":
                return R.drawable.searchlib_bar_informer_traffic_red;
            case "GREY":
                return R.drawable.searchlib_bar_informer_traffic_grey;
            default:
                return R.drawable.searchlib_bar_informer_traffic_grey;
        }
    }

    /**
     * @param traffic Traffic score value.
     * @return String to use for the informer view representing the score.
     */
    protected String formatValue(final int traffic) {
        // Levels that MainInformers.isValidLevel rejects show an em dash instead of a number.
        return !MainInformers.isValidLevel(traffic)
                ? "\u2014"
                : Integer.toString(traffic);
    }

    @Override
    public void updateViews(final Context context, final RemoteViews rv, final boolean displayDescription) {
        final boolean haveData = project != null
                && !"GREY".equals(project.getColor());
        // A null project or a "GREY" color both count as no data; -1 is passed so formatValue
        // renders the dash, assuming isValidLevel rejects it.
        final int traffic = haveData ? project.getLevel() : -1;
        rv.setViewVisibility(R.id.yandex_bar_traffic_value, View.VISIBLE);
        rv.setTextViewText(R.id.yandex_bar_traffic_value, formatValue(traffic));
        rv.setTextColor(R.id.yandex_bar_traffic_value,
                ContextCompat.getColor(context, R.color.searchlib_bar_text));

        // A null project maps to "UNKNOWN", which getSemaphoreDrawable sends to the grey default.
        final String color = project != null
                ? project.getColor()
                : "UNKNOWN";

        rv.setViewVisibility(R.id.yandex_bar_traffic_semaphore, View.VISIBLE);
        rv.setImageViewResource(R.id.yandex_bar_traffic_semaphore, getSemaphoreDrawable(context, color));

        final String description = project != null ? project.getDescription() : null;
        // The description and the right divider are exclusive: showing the description hides the
        // divider, and otherwise the divider is shown.
        if (displayDescription && !TextUtils.isEmpty(description)) {
            rv.setViewVisibility(R.id.yandex_bar_traffic_description, View.VISIBLE);
            rv.setTextViewText(R.id.yandex_bar_traffic_description, description);
            rv.setTextColor(R.id.yandex_bar_traffic_description, ContextCompat.getColor(context, R.color.searchlib_bar_text));
            rv.setViewVisibility(R.id.yandex_bar_traffic_right_divider, View.GONE);
        } else {
            rv.setViewVisibility(R.id.yandex_bar_traffic_description, View.GONE);
            rv.setViewVisibility(R.id.yandex_bar_traffic_right_divider, View.VISIBLE);
        }
    }

    protected TrafficInformerData getData() {
        return project;
    }
}
