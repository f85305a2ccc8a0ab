/*
 * Builds the notification-bar renderer for the traffic informer by casting the generic data to
 * TrafficInformerData and pairing it with the config. render draws the inherited traffic layout
 * and, if deep links are enabled, attaches one click intent to the traffic container. isValid
 * returns true whenever the config does not require data; otherwise the data must be non-null with
 * a recognised color and a level in range.
 */
package ru.yandex.searchlib.informers.main;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.deeplinking.DefaultMainInformerDeepLinkBuilder;
import ru.yandex.searchlib.deeplinking.NotificationDeepLinkBuilder;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformerViewRenderer;
import ru.yandex.searchlib.informers.InformerViewRendererFactory;
import ru.yandex.searchlib.notification.NotificationConfig;
import ru.yandex.searchlib.util.RemoteViewsUtils;

public final class BarTrafficInformerViewRendererFactory implements InformerViewRendererFactory {

    @Override
    public final InformerViewRenderer createRenderer(Context context, NotificationConfig config, InformerData data) {
        // Throws ClassCastException if the data belongs to a different informer; null is passed on
        // unchanged.
        TrafficInformerData trfccInformerData = (TrafficInformerData) data;
        return new BarTrafficInformerViewRenderer(config, trfccInformerData);
    }

    static class BarTrafficInformerViewRenderer extends TrafficInformerViewRenderer {
        private final NotificationConfig config;

        BarTrafficInformerViewRenderer(NotificationConfig config, TrafficInformerData data) {
            super(data);
            this.config = config;
        }

        void addDeepLinks(Context context, RemoteViews views) {
            // The deep link carries traffic parameters taken from the same data the layout was
            // rendered from.
            PendingIntent pendingIntent = new DefaultMainInformerDeepLinkBuilder().appendTrafficParams(
                    NotificationDeepLinkBuilder.forInformer("traffic"),
                    getData()
            ).createPendingIntent(context, 0);
            RemoteViewsUtils.setOnClickIntent(
                    views, R.id.searchlib_yandex_bar_informer_traffic_container, pendingIntent
            );
        }

        @Override
        public void render(Context context, RemoteViews views, boolean isContractedView) {
            super.render(context, views, isContractedView);
            if (config.areDeepLinksEnabled()) {
                addDeepLinks(context, views);
            }
        }

        @Override
        public boolean isValid() {
            if (!config.isDataRequired()) {
                return true;
            }

            TrafficInformerData data = getData();
            // Example: color "RED" with level 4 passes. The "UNKNOWN" color that
            // BaseTrafficInformerData stores for a null color fails isValidColor, and level 11
            // fails isValidLevel.
            boolean isValid = data != null &&
                    MainInformers.isValidColor(data.getColor()) &&
                    MainInformers.isValidLevel(data.getLevel());

            return isValid;
        }
    }
}
