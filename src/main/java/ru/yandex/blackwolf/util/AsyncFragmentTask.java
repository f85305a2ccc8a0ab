/*
 * Runs background work for a fragment without holding on to it: the task keeps the fragment's id
 * or tag and finds the current instance again through a retained, view-less binder fragment in the
 * same FragmentManager. The constructor records that identity, finds or adds the binder, and keeps
 * the fragment only until onPreExecute hands it to onFragmentReady. If the binder is not present
 * yet, a static handler fills in binderFragment from a queued message. getFragment, callable only
 * on the main thread, then resolves the fragment through the binder's manager. It throws
 * FragmentDeattachedException when the binder or the fragment is gone.
 */
package ru.yandex.blackwolf.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class AsyncFragmentTask<T, F extends Fragment> extends SmartAsyncTask<T> {
    private final Context appContext;
    private F pendingFragment;
    // Binds the task to the retained binder fragment after the transaction adding it has run
    private static Handler fragmentHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            ManagerTaskPair pair = (ManagerTaskPair) msg.obj;
            FragmentManager manager = pair.fragmentManager;
            AsyncFragmentTask<?, ?> task = pair.task;
            task.binderFragment = manager.findFragmentByTag("AsyncBinderFragment");
            Preconditions2.checkNotNull(task.binderFragment);
        }
    };

    private int fragmentId;
    private String fragmentTag;
    private Fragment binderFragment;

    public static class FragmentDeattachedException extends Exception {

    }

    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("call olny from main thread");
        }
    }

    /**
     * Identity is read first, so a fragment with neither id nor tag is rejected before any binder
     * transaction is committed.
     */
    public AsyncFragmentTask(F fragment) {
        readFragmentIdentity(fragment);
        attachBinderFragment(fragment);
        appContext = fragment.requireActivity().getApplicationContext();
        pendingFragment = fragment;
    }

    private void attachBinderFragment(F fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        binderFragment = manager.findFragmentByTag("AsyncBinderFragment");
        if (binderFragment == null) {
            // A pending message means another task has already committed a binder that has not
            // been looked up yet, so a second binder is not added; this task only queues its own
            // lookup.
            if (!fragmentHandler.hasMessages(0)) {
                AsyncBinderFragment asyncBinderFragment = new AsyncBinderFragment();
                manager.beginTransaction().add(asyncBinderFragment, "AsyncBinderFragment").commit();
            }
            ManagerTaskPair pair = new ManagerTaskPair(manager, this);
            fragmentHandler.sendMessage(fragmentHandler.obtainMessage(0, pair));
        }
    }

    private static class ManagerTaskPair {
        public final FragmentManager fragmentManager;
        public final AsyncFragmentTask<?, ?> task;

        public ManagerTaskPair(FragmentManager fragmentManager, AsyncFragmentTask<?,?> task) {
            this.fragmentManager = fragmentManager;
            this.task = task;
        }
    }

    /**
     * Retained across configuration changes, so lookups through its FragmentManager keep working
     * while the task's fragment is recreated.
     */
    public static class AsyncBinderFragment extends Fragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }

    private void readFragmentIdentity(F fragment) {
        fragmentId = fragment.getId();
        // 0 is the id of a fragment added without one; the tag must then identify it.
        if (fragmentId == 0) {
            fragmentTag = fragment.getTag();
            if (fragmentTag == null) {
                throw new IllegalArgumentException("use AsyncFragmentTask only with fragment has id or tag");
            }
        }
    }

    protected void onFragmentReady(F fragment) {

    }

    public Context getAppContext() {
        return appContext;
    }

    public F getFragment() throws FragmentDeattachedException {
        checkMainThread();
        FragmentManager fragmentManager = binderFragment.getFragmentManager();
        if (fragmentManager == null) {
            throw new FragmentDeattachedException();
        }
        Fragment fragment;
        if (fragmentId != 0) {
            fragment = fragmentManager.findFragmentById(fragmentId);
        } else {
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
        }
        if (fragment == null) {
            throw new FragmentDeattachedException();
        }
        return (F) fragment;
    }

    @Override
    protected final void onPreExecute() {
        onFragmentReady(pendingFragment);
        pendingFragment = null;
    }
}
