/*
 * Loads and keeps the upload screen state, split into a primary list and a secondary list for
 * autoupload items. loadState runs in the background, reads the upload queue and builds a new
 * UploadState, which deliverState stores as the current state. Event handlers then patch that
 * state and publish copies, or request a full reload, through two subjects merged into one
 * throttled stream. Handler timers end a refresh when no completion arrives, and a moment count
 * taken at load time lets the secondary list finish early.
 */
package ru.yandex.blackwolf.upload;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.yandex.blackwolf.ImmutablePhotoMetadata;
import ru.yandex.blackwolf.events.ConnectivityMessages;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.photoslice.SyncPhotosliceCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.uploadsession.ItemList;
import ru.yandex.blackwolf.uploadsession.ItemListChange;

import rx.Single;

@AutoFactory
public class UploadLoader extends MultiObserverLoader implements Subscriber2 {
    private String currentQuery;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the loader, so the
     * refresh timers run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Moment count taken at the first load after a reset, where -1 means unset. It is volatile
     * because loadState writes it and an io thread reads it in on(Toggled).
     */
    private volatile int baseCount = -1;
    /**
     * Both runnables call onRefreshTimeout; the forced one ends the secondary list's refresh.
     */
    private final Runnable refreshRunnable = createRefreshRunnable(false);
    private final Runnable forcedRefreshRunnable = createRefreshRunnable(true);
    /**
     * Emits null to request a full reload, while stateSubject emits state copies.
     */
    private final rx.subjects.BehaviorSubject<UploadState> clearSubject;
    private final rx.subjects.BehaviorSubject<UploadState> stateSubject;
    private final DiskUploader itemsHolder;
    private final UploadQueue uploadRequester;
    private final NetworkState connectivity;
    private final FeedBlockDao queryRepository;
    private final AutoUploadSettings preferences;
    private final RequestListener service;
    private final MomentsStore photosliceCounter;
    /**
     * The last state delivered by the loader. It stays null until the first delivery, and handlers
     * check it before patching.
     */
    private UploadState state;

    @Inject
    public UploadLoader(@Provided Context context, @Provided UserSettings userSettings, @Provided EventRegistrar eventRegistrar, @Provided DiskUploader itemsHolder, @Provided UploadQueue uploadRequester, @Provided NetworkState connectivity, @Provided FeedBlockDao queryRepository, @Provided RequestListener service, @Provided MomentsStore photosliceCounter) {
        super(context);
        this.itemsHolder = itemsHolder;
        this.uploadRequester = uploadRequester;
        this.connectivity = connectivity;
        this.queryRepository = queryRepository;
        preferences = userSettings.getPromoSettings();
        this.service = service;
        this.photosliceCounter = photosliceCounter;
        stateSubject = rx.subjects.BehaviorSubject.create();
        clearSubject = rx.subjects.BehaviorSubject.create();
        // State updates and reload requests share one stream, throttled to one second
        rx.Observable.merge(stateSubject, clearSubject).throttleLast(1L, TimeUnit.SECONDS).onBackpressureLatest().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((emitted) -> {
            // throttleLast keeps only the newest item in each one-second window. For example, a
            // state published at 0.2 s and a reload requested at 0.7 s yield just the reload at 1
            // s. onBackpressureLatest drops older items if the main thread falls behind, and
            // stream errors go to Throwables::unwrap.
            onStateEmitted(emitted);

        }, (rx.functions.Action1<Throwable>) Throwables::unwrap);
        addObserver(new MultiObserverLoader.ValueHolder());
        addObserver(new MultiObserverLoader.ServiceTask(this, eventRegistrar));
    }

    /**
     * True when the number of moments added since the base count equals the list's finished count.
     */
    private static Boolean isCountReached(ItemListChange data, Integer count) {
        return Boolean.valueOf(count.intValue() == data.getFinishedCount());
    }

    private Integer subtractBaseCount(Integer count) {
        // Gives the number of moments added since the base count was taken, for example 120 - 100
        // = 20.
        // An unset base gives -1, which matches no completed count.
        int base = baseCount;
        return Integer.valueOf(base == -1 ? -1 : count.intValue() - base);
    }

    /**
     * The flag selects which list the timeout ends: false for primary, true for secondary.
     */
    private Runnable createRefreshRunnable(boolean secondary) {
        return () -> {
            onRefreshTimeout(secondary);

        };
    }

    /**
     * Runs on the main thread after the io lookup, and only a positive answer resets the state.
     */
    private void onFileChecked(Boolean exists) {
        if (exists.booleanValue()) {
            resetState();
        }
    }

    /**
     * Removing the callback first means a repeated call restarts the delay instead of queuing a
     * second run.
     */
    private void schedule(Runnable runnable, int delayMillis) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Completes the list's current item and clears the base count so the next load takes a fresh
     * one. It then publishes a copy of the state, which must already be set.
     */
    private void finishRefresh(ItemListChange data) {
        data.completeCurrentItem();
        baseCount = -1;
        publishState(Preconditions2.checkNotNull(state));
    }

    /**
     * Cancels the 30 s forced timeout only when the count matched. Otherwise that timeout still
     * ends the refresh later.
     */
    private void onCountChecked(ItemListChange data, Boolean reached) {
        if (reached.booleanValue()) {
            handler.removeCallbacks(forcedRefreshRunnable);
            finishRefresh(data);
        }
    }

    /**
     * Builds a new ItemList from the loaded items, merges the previous list into it, swaps it in
     * and marks the data paused.
     */
    private void updateItems(ItemListChange data, List<ImmutablePhotoMetadata> items) {
        ItemList previous = data.getDiffCallback();
        ItemList updated = new ItemList(items);
        updated.mergeFrom(previous);
        data.setDiffCallback(updated);
        data.setPaused(true);
    }

    /**
     * An item in state 2 counts as done; null is never done.
     */
    private boolean isDone(UploadItem item) {
        return item != null && item.getState() == 2;
    }

    private void requestReload() {
        clearSubject.onNext(null);
    }

    /**
     * Publishes a copy, so later setter calls on state do not change a snapshot already sent. The
     * ItemListChange lists are still shared with that copy.
     */
    private void publishState(UploadState data) {
        stateSubject.onNext(data.copy());
    }

    /**
     * secondary selects the autoupload list. After the pending count advances, work still pending
     * makes the secondary path ask the service for a moment sync and wait up to 30 s, while the
     * primary path waits 10 s. In both cases the current item shows as fully uploaded. With
     * nothing pending, the list is paused, a done item resets the state, and a reload follows.
     */
    private void updateQueue(boolean secondary) {
        if (state == null) {
            requestReload();
        } else {
            ItemListChange data;
            if (secondary) {
                data = state.getSecondaryData();
            } else {
                data = state.getPrimaryData();
            }

            data.advancePending();
            if (data.getPendingCount() > 0) {
                if (secondary) {
                    service.onRequest(new SyncPhotosliceCommandRequest());
                    schedule(forcedRefreshRunnable, 30000);
                } else {
                    schedule(refreshRunnable, 10000);
                }

                UploadItem current = data.getCurrentItem();
                if (current != null) {
                    current.setUploadedSize(current.getSize());
                }

                data.setPaused(false);
                publishState(state);
            } else {
                ItemList items = data.getDiffCallback();
                items.mergeFrom(items);
                data.setPaused(true);
                if (isDone(data.getCurrentItem())) {
                    resetState();
                }

                requestReload();
            }
        }

    }

    /**
     * Cancels both timeouts and publishes a copy flagged as refreshing, with the primary item
     * completed. It then keeps a copy with refreshing cleared as the new state and forgets the
     * query and the base count.
     */
    private void resetState() {
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(forcedRefreshRunnable);
        UploadState current = Preconditions2.checkNotNull(state);
        current.setRefreshing(true);
        finishRefresh(current.getPrimaryData());
        state = current.copy();
        state.setRefreshing(false);
        currentQuery = null;
        baseCount = -1;
    }

    /**
     * A null from clearSubject triggers a reload through onContentChanged. A real state is copied
     * again before delivery.
     */
    private void onStateEmitted(UploadState data) {
        if (data != null) {
            deliverState(data.copy());
        } else {
            onContentChanged();
        }
    }

    /**
     * Runs from the Handler once 10 s or 30 s pass without completion, and does nothing before the
     * first state exists.
     */
    private void onRefreshTimeout(boolean secondary) {
        if (state != null) {
            finishRefresh(secondary ? state.getSecondaryData() : state.getPrimaryData());
            currentQuery = null;
        }
    }

    private Integer loadMomentCount() throws Exception {
        return Integer.valueOf(photosliceCounter.countMomentItems());
    }

    private Boolean checkQueryFile() throws Exception {
        return Boolean.valueOf(queryRepository.hasFile(currentQuery));
    }

    /**
     * Takes the base count only while it is unset, so it survives reloads until a refresh finishes
     * or the state resets. The existing ItemListChange objects are reused so their counters carry
     * over.
     */
    public UploadState loadState() {
        if (baseCount == -1) {
            baseCount = photosliceCounter.countMomentItems();
        }

        ItemListChange primaryData;
        if (state == null) {
            primaryData = new ItemListChange();
        } else {
            primaryData = state.getPrimaryData();
        }

        ItemListChange secondaryData;
        if (state == null) {
            secondaryData = new ItemListChange();
        } else {
            secondaryData = state.getSecondaryData();
        }

        UploadItem lastItem = uploadRequester.getLastCandidate();
        List<ImmutablePhotoMetadata> primaryItems = new LinkedList<>();
        List<ImmutablePhotoMetadata> secondaryItems = new LinkedList<>();

        try {
            Iterator<ImmutablePhotoMetadata> iterator = uploadRequester.queryItems().iterator();

            while (iterator.hasNext()) {
                ImmutablePhotoMetadata item = iterator.next();
                // An upload item type of 1 marks an autoupload item; these go to the secondary list.
                if (item.getUploadItemType() == 1) {
                    secondaryItems.add(item);
                } else {
                    primaryItems.add(item);
                }
            }
        } catch (RemoteException e) {
            // The RemoteException goes to Throwables.unwrap, and the items read before it are
            // still used.
            Throwables.unwrap(e);
        }

        // The last candidate becomes the current item of the list matching its virtual-album flag.
        // The other list's current item is found with findVirtual.
        UploadItem primaryCurrent;
        UploadItem secondaryCurrent;
        if (lastItem == null) {
            primaryCurrent = uploadRequester.findVirtual(false);
            secondaryCurrent = uploadRequester.findVirtual(true);
        } else {
            boolean mediaType = lastItem.isVirtualAlbum();
            if (mediaType) {
                primaryCurrent = uploadRequester.findVirtual(false);
            } else {
                primaryCurrent = lastItem;
            }

            if (mediaType) {
                secondaryCurrent = lastItem;
            } else {
                secondaryCurrent = uploadRequester.findVirtual(true);
            }
        }

        updateItems(secondaryData, secondaryItems);
        updateItems(primaryData, primaryItems);
        primaryData.start(primaryItems.size(), primaryCurrent);
        secondaryData.start(secondaryItems.size(), secondaryCurrent);
        // Arguments are positional: wifi goes to local, connected goes to hidden, and whether the
        // last candidate is done goes to refreshing. finished carries over only when the old state
        // was finished and the primary total is not 0.
        return new UploadState(primaryData, secondaryData, preferences.getPhotoUpload(), itemsHolder.isDiskFull(),
                connectivity.isWifiConnected(),
                connectivity.isConnected(),
                isDone(lastItem),

                state != null && state.isFinished() && primaryData.getTotalCount() != 0);
    }

    /**
     * Stores the delivered state before passing it on, so the handlers patch the object that was
     * delivered.
     */
    public void deliverState(UploadState newState) {
        state = newState;
        super.deliverResult(newState);
    }

    @Override
    public void deliverResult(Object result) {
        deliverState((UploadState) result);
    }

    @Override
    public Object loadInBackground() {
        return loadState();
    }

    /**
     * Adds the new count to the matching list's total and publishes without a reload. Before the
     * first state exists, it reloads instead.
     */
    @Subscribe
    public void on(Events.ItemsAdded event) {
        if (state == null) {
            requestReload();
        } else {
            ItemListChange data;
            if (event.isFromAutoUpload()) {
                data = state.getSecondaryData();
            } else {
                data = state.getPrimaryData();
            }

            data.addTotal(event.getAddedCount());
            ItemList items = data.getDiffCallback();
            items.mergeFrom(items);
            data.setPaused(true);
            publishState(state);
        }
    }

    @Subscribe
    public void on(Events.Stopped event) {
        if (state == null) {
            requestReload();
        } else {
            resetState();
        }
    }

    @Subscribe
    public void on(Events.TimedFlag event) {
        if (state == null) {
            // Acts only when the event is enabled and a last uploaded item is known. With primary
            // items pending, it checks on an io thread whether that file exists and resets when it
            // does. Otherwise it clears the primary list and reloads.
            requestReload();
        } else if (event.isEnabled() && currentQuery != null) {
            ItemListChange data = state.getPrimaryData();
            if (data.getPendingCount() > 0) {
                Single.fromCallable(() -> {
                    return checkQueryFile();

                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((exists) -> {
                    onFileChecked(exists);

                }, Throwables::unwrap);
            } else {
                data.reset();
                requestReload();
            }
        }
    }

    @Subscribe
    public void on(Events.UploadStarted event) {
        updateQueue(event.getUpload().isVirtualAlbum());
    }

    @Subscribe
    public void on(Events.FileSizeExceeded event) {
        if (state != null) {
            ItemListChange itemListChange;
            if (event.getUpload().isVirtualAlbum()) {
                itemListChange = state.getSecondaryData();
            } else {
                itemListChange = state.getPrimaryData();
            }

            ItemList items = itemListChange.getDiffCallback();
            items.mergeFrom(items);
            itemListChange.setPaused(true);
            // Reason 5 only flags a full disk and republishes. Reason 6 marks the item and the
            // state finished, then falls through to the reload that every other reason gets.
            switch (event.getErrorReason()) {
                case 5:
                    state.setDiskFull(true);
                    publishState(state);
                    break;
                case 6:
                    itemListChange.markItemFinished();
                    state.setFinished(true);
                default:
                    requestReload();
            }
        }

    }

    @Subscribe
    public void on(Events.LoadProgress event) {
        // The cast throws if the upload is not a FileUploadItem.
        FileUploadItem item = (FileUploadItem) event.getUpload();
        if (state == null) {
            requestReload();
        } else {
            ItemListChange itemListChange;
            if (item.isVirtualAlbum()) {
                itemListChange = state.getSecondaryData();
            } else {
                itemListChange = state.getPrimaryData();
            }

            UploadItem current = itemListChange.getCurrentItem();
            // Progress is applied only when the source name matches the current item, and
            // TextUtils.equals treats two nulls as a match. Any other progress triggers a reload.
            if (current != null && TextUtils.equals(current.getSrcName(), item.getSrcName())) {
                item.setUploadedSize(event.getLoaded());
                itemListChange.setCurrentItem(item);
                itemListChange.setPaused(false);
                publishState(state);
            } else {
                requestReload();
            }
        }

    }

    @Subscribe
    public void on(Events.MediaTypeSet event) {
        requestReload();
    }

    @Subscribe
    public void on(Events.UploadPaused event) {
        updateQueue(event.getUpload().isVirtualAlbum());
    }

    @Subscribe
    public void on(Events.CountCleared event) {
        // Only a count of 6 clears the pending primary items; a reload follows in every case.
        if (event.getCount() == 6 && state != null) {
            state.getPrimaryData().clearPending();
        }

        requestReload();
    }

    @Subscribe
    public void on(Events.Toggled event) {
        // Counts moments on an io thread, subtracts the base count and compares the result with
        // the secondary finished count. For example, base 50, a count of 53 and 3 finished give a
        // match and end the refresh early.
        if (state != null && event.isEnabled()) {
            final ItemListChange secondaryData = state.getSecondaryData();
            Single.fromCallable(() -> {
                return loadMomentCount();

            }).map(this::subtractBaseCount).map(count -> {
                return isCountReached(secondaryData, count);
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((reached) -> {
                onCountChecked(secondaryData, reached);

            }, Throwables::unwrap);
        }

    }

    @Subscribe
    public void on(Events.ModeSwitched event) {
        requestReload();
    }

    @Subscribe
    public void on(Events.Exporting event) {
        // Clears finished first, so the next loadState does not carry it over.
        if (state != null) {
            state.setFinished(false);
        }

        requestReload();
    }

    @Subscribe
    public void on(Events.LastUploadedChanged event) {
        // Kept for on(TimedFlag) and cleared again by resetState and onRefreshTimeout.
        currentQuery = event.getLastUploadedItem();
    }

    @Subscribe
    public void on(ConnectivityMessages.ConnectionStateMessage event) {
        requestReload();
    }
}
