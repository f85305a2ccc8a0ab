/*
 * Base for fragments that host one current child and act as nodes in a tree of containers. Intents
 * are passed down to the current child container, or parked in pendingIntent until one can take
 * them. Back handling asks the child container. The user-visible hint and menu visibility set on a
 * container are mirrored onto its current child.
 */
package ru.yandex.blackwolf.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class FragmentContainer extends androidx.fragment.app.Fragment {

    private Intent pendingIntent;

    protected void forwardPendingIntent(Fragment fragment) {
        Intent intent = takePendingIntent();
        // The intent is put back when the fragment is not a container, so it waits for a later
        // forward.
        if (intent != null) {
            if (fragment instanceof FragmentContainer) {
                ((FragmentContainer) fragment).deliverIntent(intent);
            } else {
                pendingIntent = intent;
            }
        }
    }

    public void deliverIntent(Intent intent) {
        Fragment fragment = getCurrentFragment();
        // The intent travels down to the deepest reachable container; a missing or non-container
        // child leaves it parked here.
        if (fragment != null && fragment instanceof FragmentContainer) {
            ((FragmentContainer) fragment).deliverIntent(intent);
        } else {
            pendingIntent = intent;
        }
    }

    public boolean canGoBack() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof FragmentContainer) {
            return ((FragmentContainer) fragment).canGoBack();
        }
        // At this level, only a child container can report that back navigation is possible.
        return false;
    }

    public void noteStateNotSaved() {
        androidx.fragment.app.FragmentStates.noteStateNotSaved(getChildFragmentManager());
    }

    public abstract Fragment getCurrentFragment();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Copies this container's hint and menu visibility onto an existing child, changing only
        // values that differ.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            final boolean visible = getUserVisibleHint();
            if (fragment.getUserVisibleHint() != visible) {
                fragment.setUserVisibleHint(visible);
            }
            final boolean isMenuVisible = isMenuVisible();
            if (fragment.isMenuVisible() != isMenuVisible) {
                fragment.setMenuVisibility(isMenuVisible);
            }
        }
    }

    public Intent takePendingIntent() {
        Intent result = pendingIntent;
        // Clearing on read means each parked intent is handed out at most once.
        pendingIntent = null;
        return result;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            // A child that is itself a container overrides this method too, so the value keeps
            // passing down the tree.
            fragment.setMenuVisibility(isMenuVisible());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.setUserVisibleHint(getUserVisibleHint());
        }
    }

}
