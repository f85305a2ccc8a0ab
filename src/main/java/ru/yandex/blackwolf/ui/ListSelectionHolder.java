/*
 * Abstract holder of a list's check state. Subclasses store the checks and handle selection mode.
 * The base class keeps the host, a CheckPolicy that gates toggling, one SelectionListener that
 * subclasses notify through notifyItemChecked, and an analytics agent used by recordAndRefresh.
 * Holders are taken from a view's tag.
 */
package ru.yandex.blackwolf.ui;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListAdapter;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.widget.MergeAdapter;

public abstract class ListSelectionHolder {

    private final SelectionHost host;
    private CheckPolicy checkPolicy;
    private SelectionListener selectionListener;
    protected final AnalyticsAgent analytics;

    public static ListSelectionHolder getHolder(View view) {
        // The view's tag must be a ListSelectionHolder, or the cast throws; an untagged view gives
        // null.
        return (ListSelectionHolder) view.getTag();
    }

    public static ListSelectionHolder getHolderFor(View view, ListAdapter adapter) {
        // The tag must be a ListHolderBase; the result is a holder created for the given adapter.
        final ListHolderBase holder = (ListHolderBase) view.getTag();
        return holder.createHolder(adapter);
    }

    protected ListSelectionHolder(SelectionHost host, AnalyticsAgent analytics) {
        this.host = host;
        this.analytics = analytics;
        // The default policy allows every check and uncheck until setCheckPolicy replaces it.
        checkPolicy = DEFAULT_POLICY;
    }

    public void onBind() {
        // by default do nothing
    }

    public abstract void startSelection();

    public abstract void endSelection();

    public abstract void setItemChecked(int position, boolean checked);

    public void recordAndRefresh(String code) {
        // The event is tracked before the refresh.
        analytics.trackEvent(code);
        refresh();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setCheckPolicy(CheckPolicy checkPolicy) {
        this.checkPolicy = checkPolicy;
    }

    public abstract void setAllChecked(boolean checked);

    public abstract boolean isItemChecked(int index);

    public abstract int getCheckedCount();

    public abstract Object getItem(int index);

    protected void notifyItemChecked(int index, boolean checked) {
        // Does nothing when no listener is set; setSelectionListener replaces the single listener.
        if (selectionListener != null) {
            selectionListener.onItemChecked(this, index, checked);
        }
    }

    public void toggleItem(int index) {
        // Only canCheck gates toggling, in both directions; canUncheck is not consulted here.
        if (!canCheckItem(index)) {
            return;
        }
        setItemChecked(index, !isItemChecked(index));
    }

    public abstract boolean isAllChecked();

    public abstract SparseBooleanArray getCheckedItems();

    public boolean canCheckItem(int index) {
        // The policy receives the host's current adapter each time.
        return checkPolicy.canCheck(host.getListAdapter(), index);
    }

    public SelectionHost getHost() {
        return host;
    }

    protected abstract void resetCheckState();

    public CheckPolicy getCheckPolicy() {
        return checkPolicy;
    }

    protected abstract void refresh();

    public abstract boolean isSelectionMode();

    public interface SelectionListener {
        void onItemChecked(ListSelectionHolder helper, int position, boolean checked);
    }

    public interface SelectionHost {
        void onItemRangeChanged(int firstItemPosition, int itemCount);

        void onAllToggled(boolean checked);

        ListAdapter getListAdapter();

        MergeAdapter getChecker();
    }

    public interface SelectionAdapter extends ListAdapter {
    }

    public interface CheckPolicy {
        boolean canCheck(ListAdapter adapter, int position);

        boolean canUncheck(ListAdapter adapter, int position);
    }

    /**
     * Shared policy that allows every check and uncheck.
     */
    private static final CheckPolicy DEFAULT_POLICY = new CheckPolicy() {
        @Override
        public boolean canCheck(ListAdapter adapter, int position) {
            return true;
        }

        @Override
        public boolean canUncheck(ListAdapter adapter, int position) {
            return true;
        }
    };

    /**
     * Holder type that getHolderFor expects in a view's tag; it builds per-adapter holders.
     */
    public abstract static class ListHolderBase extends ListSelectionHolder {

        protected ListHolderBase(SelectionHost host, AnalyticsAgent analytics) {
            super(host, analytics);
        }

        protected abstract ListSelectionHolder createHolder(ListAdapter adapter);
    }

}
