/*
 * Stand-in for ru.yandex.common.clid.ClidManager of the maker's search-clid library (not served).
 * Written from its callers in ru.yandex.searchlib (BaseSearchLibImpl, InstallManager,
 * notification/NotificationStarterRunnable, NotificationController, NotificationPreferences,
 * SearchLibContentProvider, deeplinking/*, search/PopupSearchUi, search/engine/YandexSearchEngine,
 * preferences/NotificationPreferencesSyncHelper, util/SearchappPackageUtils, widget/ext/*):
 * keeps this app's clids, one per entry-point type, declared in the manifest as
 * {@code <meta-data android:name="clid.TYPE" android:value="..."/>} (TYPE: bar, launcher, widget),
 * and finds which app carrying the search library holds the notification bar.
 * States: -1 the clids could not be read, 0 not read yet, 1 ready. The notification and local
 * preferences the callers pass are theirs; the stand-in keeps its own store.
 */
package ru.yandex.common.clid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class ClidManager {

    public interface OnReadyStateListener {
        void onReadyState();
    }

    static final int STATE_ERROR = -1;
    static final int STATE_NOT_READY = 0;
    static final int STATE_READY = 1;

    private static final String META_PREFIX = "clid.";
    private static final String PREF_CLID = "clid.";
    private static final String PREF_ENTRY_REGISTERED = "entry.registered.";
    private static final String PREF_ENTRY_USED = "entry.used.";

    /** The manager of this process, reached by ClidService. */
    static volatile ClidManager instance;

    private final Application application;
    private final String searchappPackage;
    private final Executor executor;
    private final ClidManagerBehavior behavior;
    private final ChooseHolderStrategy chooseHolderStrategy;
    private final SharedPreferences store;
    private final List<OnReadyStateListener> readyListeners = new CopyOnWriteArrayList<>();
    private final List<MaxVersionApplicationChangedListener> maxVersionListeners = new CopyOnWriteArrayList<>();

    private volatile int state = STATE_NOT_READY;
    private volatile AppEntryPoint entryPoint = AppEntryPoint.launcher;
    private String lastHolder;

    public ClidManager(Application application, String searchappPackage, Executor executor,
                       Object notificationPreferences, Object localPreferencesHelper,
                       ClidManagerBehavior behavior, ChooseHolderStrategy chooseHolderStrategy) {
        this.application = application;
        this.searchappPackage = searchappPackage;
        this.executor = executor;
        this.behavior = behavior;
        this.chooseHolderStrategy = chooseHolderStrategy;
        this.store = application.getSharedPreferences("clid_manager", Context.MODE_PRIVATE);
        instance = this;
    }

    /** Reads the clids declared in the manifest; afterwards the manager is ready (or in error). */
    public void registerManifestClids() {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            SharedPreferences.Editor editor = store.edit();
            Bundle meta = info.metaData;
            if (meta != null && behavior.useManifestClids()) {
                for (String key : meta.keySet()) {
                    Object value = meta.get(key);
                    if (key.startsWith(META_PREFIX) && value != null) {
                        editor.putString(PREF_CLID + key.substring(META_PREFIX.length()), String.valueOf(value));
                    }
                }
            }
            editor.apply();
            setState(STATE_READY);
        } catch (PackageManager.NameNotFoundException e) {
            setState(STATE_ERROR);
        }
        String holder = findBarHolder();
        String previous;
        synchronized (this) {
            previous = lastHolder;
            lastHolder = holder;
        }
        if (previous != null && !previous.equals(holder)) {
            for (MaxVersionApplicationChangedListener listener : maxVersionListeners) {
                listener.onMaxVersionApplicationChanged(previous, holder);
            }
        }
    }

    void startUpdate() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                registerManifestClids();
            }
        });
    }

    private void setState(int newState) {
        state = newState;
        if (newState == STATE_READY) {
            for (OnReadyStateListener listener : readyListeners) {
                listener.onReadyState();
            }
        }
    }

    public int getClidState() throws InterruptedException {
        return state;
    }

    public void addReadyStateListener(OnReadyStateListener listener) {
        readyListeners.add(listener);
    }

    public void removeReadyStateListener(OnReadyStateListener listener) {
        readyListeners.remove(listener);
    }

    public void addMaxVersionListener(MaxVersionApplicationChangedListener listener) {
        maxVersionListeners.add(listener);
    }

    /** This app's clid for the entry point's type, or null. */
    public String getClid(AppEntryPoint entryPoint) throws InterruptedException {
        return getClidOrNull(entryPoint);
    }

    public String getClidOrNull(AppEntryPoint entryPoint) {
        return entryPoint != null ? store.getString(PREF_CLID + entryPoint.getClidType(), null) : null;
    }

    /** The clid the search UI opened from this entry point is started with. */
    public String getSearchUrl(AppEntryPoint entryPoint) {
        return getClidOrNull(entryPoint);
    }

    public String getCurrentClid() throws InterruptedException {
        return getClid(entryPoint);
    }

    public AppEntryPoint getEntryPoint() {
        return entryPoint;
    }

    public void setEntryPoint(AppEntryPoint entryPoint) {
        this.entryPoint = entryPoint;
    }

    public void onEntryPointUsed(AppEntryPoint entryPoint) {
        setEntryPoint(entryPoint);
        store.edit().putLong(PREF_ENTRY_USED + entryPoint.getKey(), System.currentTimeMillis()).apply();
    }

    public void register(AppEntryPoint entryPoint) throws InterruptedException {
        if (!store.contains(PREF_ENTRY_REGISTERED + entryPoint.getKey())) {
            store.edit().putLong(PREF_ENTRY_REGISTERED + entryPoint.getKey(), System.currentTimeMillis()).apply();
        }
    }

    /** The package of the app that holds the notification bar. */
    public String getBarClid() throws InterruptedException {
        return findBarHolder();
    }

    private String findBarHolder() {
        List<String> candidates = new ArrayList<>();
        candidates.add(application.getPackageName());
        try {
            candidates.addAll(ClidUtils.getClidApps(application));
        } catch (IncompatibleAppException e) {
            // Only this app is a candidate then.
        }
        return chooseHolderStrategy.chooseHolder(searchappPackage, candidates);
    }

    /** Whether the package is this app or another app carrying the search library. */
    public boolean hasClid(String packageName) {
        if (application.getPackageName().equals(packageName)) {
            return true;
        }
        try {
            return ClidUtils.getClidApps(application).contains(packageName);
        } catch (IncompatibleAppException e) {
            return false;
        }
    }

    /** "searchapp" for the search app, "searchlib" for another app carrying the library, else null. */
    public String detectSearchLibType(String packageName) {
        if (searchappPackage.equals(packageName)) {
            return "searchapp";
        }
        return hasClid(packageName) ? "searchlib" : null;
    }

    /** This app's clid items, one per type, in type order. */
    public List<ClidItem> getBarClidItems() throws InterruptedException {
        Map<String, ClidItem> items = new TreeMap<>();
        for (String key : store.getAll().keySet()) {
            if (key.startsWith(PREF_CLID)) {
                String type = key.substring(PREF_CLID.length());
                items.put(type, getClidItemForType(type));
            }
        }
        return Collections.unmodifiableList(new ArrayList<>(items.values()));
    }

    /** This app's clid item of the type, or null. */
    public ClidItem getClidItemForType(String type) throws InterruptedException {
        String clid = store.getString(PREF_CLID + type, null);
        if (clid == null) {
            return null;
        }
        String packageName = application.getPackageName();
        int version = 0;
        try {
            version = application.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Version 0 then.
        }
        long time = ClidUtils.getInstallTime(application.getPackageManager(), packageName, null);
        return new ClidItem(packageName + ":" + type, packageName, type, version, time, clid);
    }
}
