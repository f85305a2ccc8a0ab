/*
 * Holds back loader results until every registered id has one, then delivers them together, and
 * afterwards passes each new result straight through. Slots are keyed by loader id. A
 * LoaderCallbacks subclass sends onLoadFinished into onResult, which stores the result, and sends
 * onLoaderReset into unregister, which clears it. Each id must be registered, through the
 * constructor or register, before its loader finishes, or storeResult throws.
 */
package ru.yandex.blackwolf.ui;

import androidx.collection.SparseArrayCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * Lets several loaders cooperate: it keeps the results of all registered loaders
 * and calls each listener's {@link LoaderResultListener#deliverResult(Loader, Object)}
 * at the same time, after all loaders have delivered their results.
 */
public class LoaderResultCollector {

    private final SparseArrayCompat<LoaderSlot> slots;
    /**
     * Becomes true the first time all slots hold a result and is never reset. Later results, even
     * after an unregister, therefore skip the waiting step.
     */
    private boolean allRegistered;

    public LoaderResultCollector(int... loaderIds) {
        this.slots = new SparseArrayCompat<>(loaderIds.length);
        for (int loaderId :loaderIds){
            register(loaderId);
        }
    }

    private void deliverPending() {
        int count = slots.size();
        // Delivery follows SparseArrayCompat's key order, which is ascending by id rather than the
        // order in which results arrived.
        for (int i = 0; i < count; i++) {
            LoaderSlot slot = slots.valueAt(i);
            //noinspection unchecked
            slot.callback.deliverResult(slot.loader, slot.result);
        }
    }

    private <D> void storeResult(LoaderResultListener<D> callback, Loader<D> loader, D result) {
        LoaderSlot slot = slots.get(loader.getId());
        if (slot == null) {
            throw new IllegalArgumentException("unregistered loader id " + loader.getId() + " (" + loader + ")");
        }
        //noinspection unchecked
        slot.callback = (LoaderResultListener<Object>) callback;
        //noinspection unchecked
        slot.loader = (Loader<Object>) loader;
        slot.result = result;
        // Readiness is tracked by hasResult rather than a null check, so a null result still
        // counts as delivered.
        slot.hasResult = true;
    }

    private boolean allReady() {
        int count = slots.size();
        for (int i = 0; i < count; i++) {
            if (!slots.valueAt(i).hasResult) {
                return false;
            }
        }
        return true;
    }

    public void register(int id) {
        // Registering an id that already has a slot replaces it with an empty one and drops any
        // stored result.
        slots.put(id, new LoaderSlot());
    }

    public void unregister(Loader<?> loader) {
        LoaderSlot slot = slots.get(loader.getId());
        slot.loader = null;
        slot.result = null;
        slot.hasResult = false;
    }

    /**
     * collects loader result until all registered loaders deliver their results.
     */
    public <D> void onResult(LoaderResultListener<D> callback, Loader<D> loader, D result) {
        storeResult(callback, loader, result);
        if (!allRegistered) {
            // Example: with ids 1 and 2 registered, a result for 1 is only stored. When 2 arrives,
            // both callbacks fire, 1 first.
            if (allReady()) {
                allRegistered = true;
                deliverPending();
            }
        } else {
            callback.deliverResult(loader, result);
        }
    }

    private static class LoaderSlot {
        LoaderResultListener<Object> callback;
        Loader<Object> loader;
        Object result;
        boolean hasResult;
    }

    public interface LoaderResultListener<D> extends LoaderManager.LoaderCallbacks<D> {
        void deliverResult(Loader<D> loader, D result);
    }

    /**
     * base class that forwards loader callbacks to the owning collector
     */
    public static abstract class LoaderCallbacks<D> implements LoaderResultListener<D> {

        private final LoaderResultCollector owner;

        public LoaderCallbacks(LoaderResultCollector owner) {
            this.owner = owner;
        }

        @Override
        public void onLoadFinished(Loader<D> loader, D result) {
            owner.onResult(this, loader, result);
        }

        @Override
        public void onLoaderReset(Loader<D> loader) {
            owner.unregister(loader);
        }
    }
}
