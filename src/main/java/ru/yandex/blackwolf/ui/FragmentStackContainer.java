/*
 * Container whose children form a back stack inside a FrameLayout. The layout's id serves both as
 * the transaction container id and as the lookup key for the current fragment. Each back-stack
 * change aligns the top child's visibility hint and menu visibility with the container's, and
 * forwards any parked intent. Back navigation first asks the child, then pops this stack, but
 * never past its last entry. The back-stack listener is added in onCreate and removed in
 * onDestroy.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.yandex.blackwolf.ad.AppResources;

public class FragmentStackContainer extends FragmentContainer {

    private static final int contentFrameId = AppResources.IdResources.content_frame;

    private final FragmentManager.OnBackStackChangedListener backStackListener = this::onChildBackStackChanged;

    public FragmentStackContainer() {
    }

    /**
     * A posted call may run after the fragment was removed, so the hint is applied only while the
     * fragment is still added.
     */
    private static void setFragmentVisible(Fragment fragment, boolean visible) {
        if (fragment.isAdded()) {
            fragment.setUserVisibleHint(visible);
        }
    }

    private void onChildBackStackChanged() {
        syncFragmentState();
    }

    private void syncFragmentState() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            final boolean visible = getUserVisibleHint();
            if (fragment.getUserVisibleHint() != visible) {
                View view = getView();
                if (view != null) {
                    //неизвестно, в каком состоянии находится фрагмент, поэтому кладем в очередь
                    view.post(() -> setFragmentVisible(fragment, visible));
                } else {
                    // With no view there is no queue to post to, so the hint is set at once.
                    fragment.setUserVisibleHint(visible);
                }
            }
            fragment.setMenuVisibility(isMenuVisible());
            // Lets an intent parked earlier reach a newly shown child container.
            forwardPendingIntent(fragment);
        }
    }

    public void popBackStackTo(int stackIndex) {
        FragmentManager fm = getChildFragmentManager();
        // Pops entry stackIndex and every entry above it. For example, with 3 entries and index 1,
        // one entry remains. An index at or beyond the count does nothing.
        if (fm.getBackStackEntryCount() > stackIndex) {
            fm.popBackStack(fm.getBackStackEntryAt(stackIndex).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void showFragment(Fragment fragment) {
        Fragment existingFragment = getCurrentFragment();
        if (existingFragment != null) {
            // The outgoing fragment is hidden first; commit only schedules the replace, which runs
            // later.
            existingFragment.setUserVisibleHint(false);
        }

        FragmentManager fm = getChildFragmentManager();
        View view = getView();
        // Without a view the fragment is not shown and the stack stays unchanged.
        if (view != null) {
            int id = view.getId();
            fm.beginTransaction()
                    .replace(id, fragment, null)
                    .addToBackStack(null)
                    .commit();
        }
    }


    /**
     * Опорожняет back stack и делает переданный фрагмент текущим
     */
    protected void setRootFragment(Fragment fragment) {
        popBackStackTo(0);
        showFragment(fragment);
    }

    @Override
    public boolean canGoBack() {
        if (super.canGoBack()) {
            return true;
        }

        FragmentManager fm = getChildFragmentManager();
        // Root means at most one entry, so the last entry is never popped here. For example, 3
        // entries pop to 2 and the method returns true.
        if (!isRoot() && fm.popBackStackImmediate()) {
            int backStackCount = fm.getBackStackEntryCount();
            return backStackCount > 0 || isRoot();
        }

        return false;
    }

    public boolean isRoot() {
        return getChildFragmentManager().getBackStackEntryCount() <= 1;
    }

    @Override
    public Fragment getCurrentFragment() {
        View view = getView();
        if (view != null) {
            return getChildFragmentManager().findFragmentById(view.getId());
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a restore the child stack already exists, so it is aligned once here.
        if (savedInstanceState != null) {
            syncFragmentState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        fm.addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(contentFrameId);
        return layout;
    }

    @Override
    public void onDestroy() {
        FragmentManager fm = getChildFragmentManager();
        fm.removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    public void executePending() {
        getChildFragmentManager().executePendingTransactions();
    }

    public boolean isBackStackEmpty() {
        // Counts the fragments held by the child manager, not the back-stack entries.
        return getChildFragmentManager().getFragments().isEmpty();
    }
}
