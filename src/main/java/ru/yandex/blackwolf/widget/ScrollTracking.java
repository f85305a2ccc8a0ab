/*
 * Base adapter and holder pair that reports analytics events as rows come and go. Binding a holder
 * reports its scroll-to event and passes the position to a ScrollTracker. Recycling reports its
 * scroll-from event. The holder supplies the event names and parameters. The tracker is created in
 * onAttachedToRecyclerView, so binds that come before the adapter is attached have no tracker to
 * receive them.
 */
package ru.yandex.blackwolf.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Базовые классы адаптера и ViewHolder, отправляющие события прокрутки к ячейке и от нее.
 */
public class ScrollTracking {
    public abstract static class TrackedViewHolder extends RecyclerView.ViewHolder {

        public TrackedViewHolder(View itemView) {
            super(itemView);
        }

        protected String getScrollToEventName() {
            return "scroll_to_cell";
        }

        /**
         * Null by default, and then logEvent sends nothing; a subclass returns a map to turn
         * reporting on for that holder.
         */
        protected Map<String, Object> getEventParams() {
            return null;
        }

        protected String getScrollFromEventName() {
            return "scroll_from_cell";
        }
    }

    public static abstract class TrackedAdapter<H extends TrackedViewHolder> extends RecyclerView.Adapter {
        private final int screenId;
        private final AnalyticsAgent statsReporter;
        /**
         * Replaced on each attach to a RecyclerView, and it uses that view's analytics context.
         */
        private ScrollTracker tracker;

        public TrackedAdapter(AnalyticsAgent statsReporter, int screenId) {
            this.statsReporter = statsReporter;
            this.screenId = screenId;
        }

        private void logEvent(String scrollFromEventName, Map<String, Object> eventParams) {
            if (eventParams != null) {
                statsReporter.reportEvent(scrollFromEventName, eventParams);
            }
        }

        protected void trackPosition(int position) {
            // Runs on every bind, even when the holder's null parameters meant no event was sent.
            tracker.onItemBound(position);
        }

        public void logScrollFrom(H viewHolder) {
            logEvent(viewHolder.getScrollFromEventName(), viewHolder.getEventParams());
        }

        public void logScrollTo(H viewHolder, int position) {
            logEvent(viewHolder.getScrollToEventName(), viewHolder.getEventParams());
            trackPosition(position);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            tracker = new ScrollTracker(statsReporter, ViewAnalytics.getViewContext(recyclerView), screenId);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Unchecked cast: every holder this adapter creates must be an H. A subclass
            // overriding this should call super, or binds will no longer be reported or tracked.
            logScrollTo((H) holder, position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            logScrollFrom((H) holder);
        }

    }
}
