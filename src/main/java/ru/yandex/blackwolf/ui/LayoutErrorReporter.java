/*
 * Reports an index-out-of-bounds failure from RecyclerView layout: it logs the failure, sends an
 * analytics event with three flags describing the layout state, and in debug builds logs those
 * flags again as text.
 */
package ru.yandex.blackwolf.ui;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Throwables;

public class LayoutErrorReporter {

    public static void reportLayoutError(final IndexOutOfBoundsException exception,
                                         final RecyclerView.Recycler lm, final RecyclerView.State state,
                                         final AnalyticsAgent analyticsAgent, final String statsEvent) {
        AppLog.error("SafeLayoutManager", "onLayoutChildren", exception);
        final boolean isStateEmpty = state.getItemCount() == 0;
        final boolean hasTargetScrollPosition = state.hasTargetScrollPosition();
        // False whenever there is no target; with 5 items, a target of 7 gives false and 4 gives
        // true.
        final boolean isTargetScrollPositionInsideItemCount = hasTargetScrollPosition &&
                state.getTargetScrollPosition() < state.getItemCount();
        final Map<String, Boolean> map = new ArrayMap<>();
        map.put("is_empty", isStateEmpty);
        map.put("has_target_scroll", hasTargetScrollPosition);
        map.put("is_valid_target_scroll", isTargetScrollPositionInsideItemCount);
        // The event name is supplied by the caller; the flag map is its only payload.
        analyticsAgent.reportEvent(statsEvent, map);

        if (DebugFlags.DEBUG) {
            final StringBuilder builder = new StringBuilder();
            // Entries are appended as key=value pairs with no separator between pairs, in the
            // map's iteration order.
            rx.Observable.from(map.entrySet())
                    .subscribe(entry -> {
                                builder.append(entry.getKey());
                                builder.append("=");
                                builder.append(entry.getValue());
                            },
                            Throwables::unwrap
                    );
            AppLog.error("SafeLayoutManager", builder.toString(), exception);
        }
    }
}
