/*
 * Base container for one partition of a fragment stack. It shows a root fragment when its child
 * stack is empty, routes back presses, and reacts to becoming visible by running
 * onPartitionVisible and setting the status bar colour. After the first show, a delayed
 * syncFragmentState runs one second later if the partition is still visible. Subclasses supply the
 * root fragment and may override the hooks for placeholder, visibility, sync and intents.
 */
package ru.yandex.blackwolf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.yandex.blackwolf.ad.AppResources;
import ru.yandex.blackwolf.injection.ServiceComponentLocator;

public abstract class Partition extends FragmentStackContainer {

    /**
     * Main-looper handler for the delayed sync; pending posts are removed whenever the visibility
     * hint changes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable delayedTask = () -> runDelayedShow();
    /**
     * When true, the next change to visible schedules the delayed sync. Every visible change sets
     * it, and onActivityCreated leaves it false only for a restored partition that is already
     * visible.
     */
    private boolean pendingFirstShow;

    /**
     * Walks down nested containers through their current fragment until it reaches a Partition,
     * returning null for null or any other fragment type.
     */
    public static Partition findPartition(Fragment fragment) {
        if (fragment == null) {
            return null;
        } else if (fragment instanceof Partition) {
            return (Partition) fragment;
        } else if (fragment instanceof FragmentContainer) {
            FragmentContainer container = (FragmentContainer) fragment;
            return findPartition(container.getCurrentFragment());
        }
        return null;
    }

    /**
     * Returns canScrollUp for Scrollable fragments; any other fragment is reported through the
     * common utilities and gives false.
     */
    private boolean isFragmentReset(Fragment f) {
        if (f instanceof Scrollable) {
            return ((Scrollable) f).canScrollUp();
        } else {
            ServiceComponentLocator.locate(requireActivity()).getCommonUtils()
                    .report("Fragment " + f.toString() + " should implement ResetableFragment");
            return false;
        }
    }

    private void runDelayedShow() {
        if (getActivity() != null && isVisible()) {
            syncFragmentState();
        }
    }

    /**
     * A PartitionHost can supply the root unless isAlwaysShowRoot insists on this partition's own;
     * otherwise createRootFragment is used.
     */
    private void showInitialFragment() {
        final FragmentActivity activity = requireActivity();
        Fragment f;
        if (activity instanceof PartitionHost) {
            PartitionHost host = (PartitionHost) activity;
            if (host.shouldShowRoot() && !isAlwaysShowRoot()) {
                f = host.getRootFragment();
            } else {
                f = createRootFragment();
            }
        } else {
            f = createRootFragment();
        }
        showFragment(f);
    }

    protected boolean isAlwaysShowRoot() {
        return false;
    }

    protected void showPlaceholder() {
        popBackStackTo(1);
    }

    public void showFragmentContent() {
        popBackStackTo(0);
        showInitialFragment();
    }

    protected void onPartitionVisible() {}

    public void refreshBackStackListener(FragmentManager.OnBackStackChangedListener listener) {
        FragmentManager fm = getChildFragmentManager();
        fm.removeOnBackStackChangedListener(listener);
        fm.addOnBackStackChangedListener(listener);
    }

    private void applyStatusBarColor(FragmentActivity activity) {
        if (activity instanceof BaseActionBarActivity) {
            ((BaseActionBarActivity) activity).setNormalStatusBarColor(getStatusBarColor());
        }
    }

    protected void syncFragmentState() {}

    public boolean handleIntent(Intent intent) {
        return false;
    }

    public abstract Fragment createRootFragment();

    public int getStatusBarColor() {
        return AppResources.Colors.white;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getChildFragmentManager();
        // Only an empty child stack gets the initial fragment, so a restored stack is kept as it
        // was.
        if (fm.getBackStackEntryCount() == 0) {
            showInitialFragment();
        }
        pendingFirstShow = savedInstanceState == null || !getUserVisibleHint();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()) {
            onPartitionVisible();
            applyStatusBarColor(getActivity());
        }
    }

    public void onBackPressed() {
        // With a current fragment, nothing happens if it can scroll up or the container is at its
        // root, and otherwise the placeholder is shown; with no current fragment the content is
        // rebuilt from the start.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            boolean isReset = isFragmentReset(fragment);
            if (isReset) {
                return;
            } else if (isRoot()) {
                return;
            } else {
                showPlaceholder();
            }
        } else {
            showFragmentContent();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only on real changes, so repeating the same hint neither reschedules the sync nor
        // repeats the visibility hooks.
        if (isVisibleToUser != getUserVisibleHint()) {
            super.setUserVisibleHint(isVisibleToUser);
            handler.removeCallbacks(delayedTask);
            if (isVisibleToUser) {
                if (pendingFirstShow) {
                    // After the 1000 ms delay, runDelayedShow checks again that the partition is
                    // attached and visible.
                    handler.postDelayed(delayedTask, 1000);
                }
                pendingFirstShow = true;
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    onPartitionVisible();
                    applyStatusBarColor(activity);
                }
            }
        }
    }

    public void popAllFragments() {
        getChildFragmentManager().executePendingTransactions();
    }

    public interface PartitionHost {

        boolean shouldShowRoot();

        Fragment getRootFragment();

    }

}
