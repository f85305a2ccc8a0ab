/*
 * Base for context menus that offer three sync modes: wifi only, any network and off.
 * onCreateContextMenu adds one item per mode, using the mode constant as item id. A click hands
 * that id to the subclass's applySelection on AppExecutors.seldomExecutor, while updateLabel
 * reports the subclass's analytics event name on the calling thread. Subclasses supply the event
 * names, the enable switch and applySelection, and may notify listener, which detach() clears.
 */
package ru.yandex.blackwolf.menu.sync;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.AppExecutors;

public abstract class BaseSyncContextMenuMode extends ContextMenuMode {
    protected final RequestListener syncService;
    /**
     * Not final because detach() sets it to null; the subclasses read it on the executor thread
     * and check it for null.
     */
    protected BaseSyncContextMenuMode.Listener listener;

    public BaseSyncContextMenuMode(Context context, RequestListener syncService, BaseSyncContextMenuMode.Listener listener) {
        super(context);
        this.listener = listener;
        this.syncService = syncService;
    }

    /**
     * Title resource for the current flags; for example syncEnabled false gives SYNC_OFF and so
     * R.string.settings_never.
     */
    public static int getTitleResId(boolean syncEnabled, boolean syncOnMobile) {
        return getTitleResIdForMode(getModeFor(syncEnabled, syncOnMobile));
    }

    /**
     * Analytics event names may be null, in which case nothing is reported.
     */
    private void logStat(String join) {
        if (join != null) {
            AnalyticsAgent.getInstance(context).reportEvent(join);
        }
    }

    /**
     * Maps the two flags to one of the three mode constants; SYNC_OFF whenever syncEnabled is
     * false, regardless of syncOnMobile.
     */
    protected static int getModeFor(boolean syncEnabled, boolean syncOnMobile) {
        return syncEnabled ? (syncOnMobile ? SYNC_ON_WIFI_ONLY : SYNC_ON_ANY_NETWORK) : SYNC_OFF;
    }

    /**
     * Throws IllegalArgumentException for any value other than the three mode constants.
     */
    public static int getTitleResIdForMode(int mode) {
        switch (mode) {
            case SYNC_ON_ANY_NETWORK:
                return R.string.settings_any_network;
            case SYNC_ON_WIFI_ONLY:
                return R.string.settings_wifi;
            case SYNC_OFF:
                return R.string.settings_never;
            default:
                throw new IllegalArgumentException();
        }
    }

    protected abstract String getWifiOnlyLabel();

    protected abstract void setSyncEnabled(boolean enabled);

    protected abstract String getAnyNetworkLabel();

    protected abstract String getOffLabel();

    protected abstract void applySelection(int selectedItemId);

    /**
     * Item ids here are the mode constants themselves, so each id maps straight to its label
     * resource.
     */
    @Override
    protected int getLabelResId(int itemId) {
        switch (itemId) {
            case SYNC_ON_WIFI_ONLY:
                return R.string.offline_sync_on_wifi_only;
            case SYNC_ON_ANY_NETWORK:
                return R.string.offline_sync_on_any_network;
            case SYNC_OFF:
                return R.string.offline_sync_off;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void detach() {
        listener = null;
    }

    /**
     * Only reports the analytics event for the chosen mode; ids other than the three constants
     * report nothing.
     */
    public void updateLabel(int selectedMode) {
        switch (selectedMode) {
            case ContextMenuMode.SYNC_ON_WIFI_ONLY:
                logStat(getWifiOnlyLabel());
                break;
            case ContextMenuMode.SYNC_ON_ANY_NETWORK:
                logStat(getAnyNetworkLabel());
                break;
            case ContextMenuMode.SYNC_OFF:
                logStat(getOffLabel());
                break;
        }
    }

    /**
     * Both network modes enable sync, SYNC_OFF disables it, and any other id leaves it unchanged.
     */
    public void setSyncState(int selectedItemId) {
        switch (selectedItemId) {
            case SYNC_ON_WIFI_ONLY:
            case SYNC_ON_ANY_NETWORK:
                setSyncEnabled(true);
                break;
            case SYNC_OFF:
                setSyncEnabled(false);
                break;
        }
    }

    protected boolean isWifiOnly(int selectedItemId) {
        return selectedItemId == SYNC_ON_WIFI_ONLY;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        addMenuItem(SYNC_ON_WIFI_ONLY);
        addMenuItem(SYNC_ON_ANY_NETWORK);
        addMenuItem(SYNC_OFF);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final int id = item.getItemId();
        // applySelection runs off the click thread, so updateLabel below may run before the
        // selection has been applied.
        AppExecutors.seldomExecutor.execute(new Runnable() {
            @Override
            public void run() {
                applySelection(id);
            }

            @Override
            public String toString() {
                return "BaseSyncContextMenuMode.submit";
            }
        });

        updateLabel(id);
        // Returning true marks the click as consumed.
        return true;
    }

    public interface Listener {
        void onSyncStateChanged();
    }
}
