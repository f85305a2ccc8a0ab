/*
 * Traffic informer element for the widget, built on BaseInformerWidgetElement with fixed traffic
 * resources. The tap action opens the traffic informer deep link with parameters added from the
 * traffic data. Rendering goes to a renderer that maps semaphore colors to widget drawables.
 */
package ru.yandex.searchlib.widget.ext.elements;

import android.app.PendingIntent;
import android.content.Context;

import ru.yandex.searchlib.deeplinking.DefaultMainInformerDeepLinkBuilder;
import ru.yandex.searchlib.deeplinking.WidgetDeepLinkBuilder;
import ru.yandex.searchlib.informers.InformerViewRenderer;
import ru.yandex.searchlib.informers.main.TrafficInformerData;
import ru.yandex.searchlib.informers.main.TrafficInformerViewRenderer;
import ru.yandex.searchlib.widget.ext.R;

public class TrafficElement extends BaseInformerWidgetElement<TrafficInformerData> {

    /**
     * The base class keeps this data and passes it to the renderer and the deep link builder on
     * every bind.
     */
    public TrafficElement(TrafficInformerData data) {
        super(data);
    }

    @Override
    protected final PendingIntent createPendingIntent(final Context context, final TrafficInformerData data, final int widgetId) {
        WidgetDeepLinkBuilder deepLinkBuilder = WidgetDeepLinkBuilder.informer("traffic", widgetId);
        // appendTrafficParams receives the same data object, held by the base class, that the
        // renderer displays.
        return new DefaultMainInformerDeepLinkBuilder().appendTrafficParams(deepLinkBuilder, data)
                .createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected final InformerViewRenderer createViewRenderer(final Context context, final TrafficInformerData data) {
        return new WidgetTrafficInformerViewRenderer(data);
    }

    @Override
    public String getName() {
        return "Traffic";
    }

    @Override
    public int getIconRes() {
        // The green semaphore drawable is reused as the element's icon.
        return R.drawable.searchlib_widget_informer_traffic_green;
    }

    @Override
    protected final int getBackgroundColorRes() {
        return R.color.searchlib_widget_preview_element_traffic_background;
    }

    @Override
    protected final int getTitleRes() {
        return R.string.searchlib_widget_preferences_element_traffic_title;
    }

    @Override
    protected final int getLayoutRes() {
        return R.layout.searchlib_widget_traffic_element;
    }

    @Override
    protected final int getContainerId() {
        return R.id.traffic_element_container;
    }

    /**
     * Renderer that only swaps the semaphore drawables for widget-specific ones.
     */
    static class WidgetTrafficInformerViewRenderer extends TrafficInformerViewRenderer {

        WidgetTrafficInformerViewRenderer(TrafficInformerData data) {
            super(data);
        }

        @Override
        protected int getSemaphoreDrawable(Context context, String semaphoreType) {
            // semaphoreType must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (semaphoreType) {
                case "GREEN": return R.drawable.searchlib_widget_informer_traffic_green;
                case "RED": return R.drawable.searchlib_widget_informer_traffic_red;
                case "YELLOW": return R.drawable.searchlib_widget_informer_traffic_yellow;
                // GREY and any unrecognized type share the grey drawable. Matching is
                // case-sensitive, so "green" also gets grey.
                case "GREY":
                default: return R.drawable.searchlib_widget_informer_traffic_grey;
            }
        }
    }
}
