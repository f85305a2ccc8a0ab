/*
 * Drives an AppCompat action mode from a ListSelectionHolder's check state. The helper registers
 * as the holder's selection listener. Each check change posts one coalesced handler message, which
 * calls toggleMode to open, refresh or leave the mode based on the selected count. The mode
 * callback passes menu work to the OptionsMenuController given to setCallbacks, takes its title
 * from the TitleProvider, switches the overflow button color, and restarts selection when the mode
 * is destroyed. saveState and restoreState keep whether the mode was open across recreation.
 */
package ru.yandex.blackwolf.ui;

import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import java.util.List;

import ru.yandex.blackwolf.ad.AppResources;
import ru.yandex.blackwolf.util.UiTools;

public class ActionModeHelper implements ListSelectionHolder.SelectionListener {

    /**
     * Set by startActionMode and cleared in onDestroyActionMode; isActive and saveState test it
     * for null.
     */
    private ActionMode actionMode;
    private ActionModeListener listener;
    /**
     * When true, an empty selection leaves an open mode in place and only invalidates it, instead
     * of running exitOrEnter; it is reset to false whenever the mode is destroyed.
     */
    private boolean fromAction;
    private final ListSelectionHolder selector;
    private final AppCompatActivity activity;
    private AdapterProvider collector;
    /**
     * True only while finishQuietly's finish() call runs, so onDestroyActionMode sees it only when
     * it is invoked inside that call.
     */
    private boolean isFinishing;
    /**
     * Set by markPending and consumed by the next exitOrEnter, which then ends selection instead
     * of starting it.
     */
    private boolean pendingOpen;
    private final Handler handler = new ActionModeHandler();
    private final ActionModeCallback actionModeCallback = new ActionModeCallback();
    private TitleProvider titleProvider = new DefaultTitleProvider();
    /**
     * Set when exitOrEnter consumes a pending open; after that, restoreState returns without doing
     * anything.
     */
    private boolean isRestoring;
    /**
     * When true, toggleMode also calls finish() whenever the selection ends up empty.
     */
    private boolean keepSelectionOnBack;

    public ActionModeHelper(AppCompatActivity activity, ListSelectionHolder selector) {
        this(activity, selector, false);
    }

    public ActionModeHelper(AppCompatActivity activity, ListSelectionHolder selector, boolean keepSelectionOnBack) {
        this.activity = activity;
        this.selector = selector;
        this.keepSelectionOnBack = keepSelectionOnBack;
        // This routes every check change reported by the holder into scheduleUpdate; the holder
        // keeps one listener, so any earlier listener is replaced.
        selector.setSelectionListener(this);
    }

    private void setOverflowColor(int overflowButtonColor) {
        // The argument is an index into the OverflowButton styleable. The color filter is applied
        // only if the theme resolves that attribute, and the TypedArray is recycled in both cases.
        TypedArray a = activity.getTheme().obtainStyledAttributes(AppResources.Styleable.OverflowButton);
        TypedValue value = new TypedValue();
        if (a.getValue(overflowButtonColor, value)) {
            UiTools.setOverflowColorFilter(activity, new PorterDuffColorFilter(
                    value.data, PorterDuff.Mode.SRC_IN));
        }
        a.recycle();
    }

    public interface ActionModeListener {
        void onActionModeChanged(boolean active);
    }

    /**
     * With any checked item, the mode is opened or refreshed. With none, exitOrEnter runs unless
     * fromAction is set; in that case an open mode is only invalidated, so its title shows zero.
     */
    public void toggleMode() {
        if (hasSelection()) {
            startActionMode();
        }
        else if (!fromAction) {
            exitOrEnter();
        }
        else if (actionMode != null) {
            actionMode.invalidate();
        }
        if (keepSelectionOnBack && !hasSelection()) {
            finish();
        }
    }

    /**
     * "is_from_action" is written only when true, so a missing key reads as false here.
     */
    public void restoreState(Bundle state) {
        if (isRestoring) return;
        if (state.getBoolean("is_edit")) {
            fromAction = state.getBoolean("is_from_action");
            startActionMode();
        }
    }

    public void saveState(Bundle state) {
        if (isActive()) {
            state.putBoolean("is_edit", true);
            if (fromAction) {
                state.putBoolean("is_from_action", true);
            }
        }
    }

    public void setCollector(AdapterProvider collector) {
        this.collector = collector;
    }

    @Override
    public void onItemChecked(ListSelectionHolder helper, int position, boolean checked) {
        scheduleUpdate();
    }

    private final class ActionModeCallback implements ActionMode.Callback {

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // A quiet finish restarts selection only when nothing is checked; any other destroy
            // always restarts it.
            if (isFinishing) {
                if (selector.getCheckedCount() == 0) {
                    selector.startSelection();
                }
            }
            else {
                selector.startSelection();
            }
            // Puts back the normal overflow color in place of the action-mode color set in
            // onCreateActionMode.
            setOverflowColor(AppResources.Styleable.OverflowButton_overflowButtonColor);
            fromAction = false;
            actionMode = null;
            // menuCallbacks must be set through setCallbacks before the mode is created, because
            // every callback here calls it.
            menuCallbacks.release();
            if (listener != null) {
                listener.onActionModeChanged(false);
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menuCallbacks.onCreateMenu(mode.getMenuInflater(), menu);
            setOverflowColor(AppResources.Styleable.OverflowButton_actionModeOverflowButtonColor);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            menuCallbacks.onItemSelected(item);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Runs on each invalidate, so the title follows the count; with the default provider,
            // 3 checked items give the title "3".
            menuCallbacks.prepareMenu(menu);
            int count = getSelectedCount();
            mode.setTitle(titleProvider.titleFor(count));
            return true;
        }

    }

    public void setListener(ActionModeListener listener) {
        this.listener = listener;
    }

    public static interface TitleProvider {

        String titleFor(int selectedCount);

    }

    public void setTitleProvider(TitleProvider titleProvider) {
        this.titleProvider = titleProvider;
    }

    private static final class DefaultTitleProvider implements TitleProvider {

        @Override
        public String titleFor(int selectedCount) {
            return String.valueOf(selectedCount);
        }

    }

    private OptionsMenuController menuCallbacks;

    public void setCallbacks(OptionsMenuController menuCallbacks, ComponentHolder component) {
        this.menuCallbacks = menuCallbacks;
        menuCallbacks.setHost(component);
    }

    public void setFromAction(boolean fromAction) {
        this.fromAction = fromAction;
    }

    /**
     * Only one update message is queued at a time, so several checks made before the handler runs
     * lead to a single toggleMode call.
     */
    public void scheduleUpdate() {
        if (handler.hasMessages(1)) {
            return;
        }
        Message.obtain(handler, 1, this).sendToTarget();
    }

    public boolean hasSelection() {
        return getSelectedCount() > 0;
    }

    /**
     * Only refreshes the selector; the action mode stays open.
     */
    public void finish() {
        selector.refresh();
    }

    /**
     * The mode is created once and then reused; later calls only invalidate it to refresh menu and
     * title, and the listener is told true on every call.
     */
    public void startActionMode() {
        finish();
        if (actionMode == null) {
            actionMode = activity.startSupportActionMode(actionModeCallback);
        }
        actionMode.invalidate();
        if (listener != null) {
            listener.onActionModeChanged(true);
        }
    }

    public void finishQuietly() {
        isFinishing = true;
        if (actionMode != null) {
            actionMode.finish();
        }
        isFinishing = false;
    }

    public void refreshMode() {
        if (hasSelection()) {
            startActionMode();
        }
    }

    /**
     * A message with what 1 carries the helper as obj and triggers toggleMode; any other what
     * throws.
     */
    private static class ActionModeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ActionModeHelper helper = (ActionModeHelper) msg.obj;
            switch (msg.what) {
                case 1: {
                    helper.toggleMode();
                    break;
                }
                default: {
                    throw new IllegalArgumentException();
                }
            }
        }
    }

    public int getSelectedCount() {
        return selector.getCheckedCount();
    }

    /**
     * collector must be set first. The adapter's item list is cleared and refilled, and entries
     * whose value is false are skipped. For {2:true, 5:false, 7:true} the copy holds the items at
     * positions 2 and 7, in ascending key order.
     */
    public <T> List<T> getSelectedItems() {
        SparseBooleanArray array = selector.getCheckedItems();
        final BaseItemList itemList = collector.getAdapter();
        itemList.clearItems();
        for (int i = 0, n = array.size(); i < n; ++i) {
            if (array.valueAt(i)) {
                final int pos = array.keyAt(i);
                itemList.addItem(selector.getItem(pos));
            }
        }
        return itemList.copyItems();
    }

    public boolean isActive() {
        return actionMode != null;
    }

    public void markPending() {
        pendingOpen = true;
    }

    /**
     * Closes any open mode, then either consumes the pending flag and ends selection, or starts
     * selection.
     */
    public void exitOrEnter() {
        if (actionMode != null) {
            actionMode.finish();
        }
        if (pendingOpen) {
            pendingOpen = false;
            isRestoring = true;
            selector.endSelection();
        } else {
            selector.startSelection();
        }
    }
}
