/*
 * Base fragment that shows child fragments as tabbed pages of a view pager; subclasses supply the
 * page count, each page's fragment and its title resource. Once the activity exists it attaches a
 * page adapter, links the tabs to the pager on a later main-thread pass, and listens for tab
 * visibility changes. Each time the pager settles on a page, the adapter syncs the activity's
 * stack and forwards pending intents. On a real page change it also refreshes the menu and the
 * action bar.
 */
package ru.yandex.blackwolf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.util.WeakHashMap;

import ru.yandex.blackwolf.app.ActionBarUtils;
import ru.yandex.blackwolf.ui.FragmentContainer;
import ru.yandex.blackwolf.view.tabs.TabsCoordinatorLayout;
import ru.yandex.blackwolf.view.tabs.TabsVisibilityListener;
import ru.yandex.blackwolf.widget.BetterViewPager;

public abstract class FragmentPager extends FragmentContainer implements ActionBarController, TabsVisibilityListener {
    @BindView(R.id.content_frame)
    BetterViewPager pager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager_root)
    TabsCoordinatorLayout tabsCoordinator;
    private PageAdapter adapter;
    private WeakHashMap<Integer, Fragment> fragmentCache = new WeakHashMap<>();

    /**
     * Posting defers the action to a later main-thread pass. If the view is gone by then,
     * runIfViewAttached drops the action, and with no view at all nothing is posted.
     */
    private void runWhenViewReady(final Runnable action) {
        final View view = getView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    runIfViewAttached(action);
                }
            });
        }
    }

    private void runIfViewAttached(Runnable action) {
        if (getView() != null) {
            action.run();
        }
    }

    private class PageAdapter extends FragmentPagerAdapter {
        /**
         * The page whose menu is in use; setPrimaryItem compares against it to detect a page
         * change.
         */
        private Fragment currentFragment;
        private Fragment primaryFragment;

        public PageAdapter() {
            super(FragmentPager.this.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The parent may reuse a fragment that is already in the child manager instead of
            // calling getItem, so the cache is filled here to cover both paths.
            Fragment result = (Fragment)super.instantiateItem(container, position);
            fragmentCache.put(position, result);
            return result;
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            Fragment oldFragment = currentFragment;
            Fragment fragment = (Fragment)object;

            NavigationActivity a = (NavigationActivity) getActivity();
            a.syncStack();

            primaryFragment = fragment;

            if (primaryFragment != null) {
                forwardPendingIntent(primaryFragment);
            }

            // setPrimaryItem is called repeatedly for the same page, so the menu work runs only
            // when the object differs from the last page accepted.
            if (oldFragment != fragment) {
                if (fragment != null) {
                    // A container with no current child is not accepted. currentFragment keeps its
                    // old value, so a later call for the same page tries again.
                    if (resolveFragment(fragment) == null) {
                        return;
                    }

                    // The new page takes this pager's own menu visibility, so a hidden pager keeps
                    // its pages' menu items hidden.
                    fragment.setMenuVisibility(isMenuVisible());
                    currentFragment = fragment;

                    refreshOptionsMenu();
                    View actionBarView = ActionBarUtils.getActionBar(a)
                        .getCustomView();
                    if (actionBarView != null) {
                        actionBarView.requestLayout();
                    }
                }
            }
        }

        private Fragment resolveFragment(Fragment fragment) {
            if (fragment instanceof FragmentContainer) {
                final FragmentContainer c = (FragmentContainer) fragment;
                return c.getCurrentFragment();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(getPageTitleResId(position));
        }
    }

    public abstract Fragment createFragment(int i);

    public abstract int getPageTitleResId(int i);

    protected void refreshOptionsMenu() {
        getActivity().supportInvalidateOptionsMenu();
    }


    public abstract int getPageCount();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new PageAdapter();
        // The adapter is set before the tabs are linked, because setupWithViewPager reads the page
        // titles from the pager's adapter.
        pager.setAdapter(adapter);
        runWhenViewReady(new Runnable() {
            @Override
            public void run() {
                setupTabs();
            }
        });
        tabsCoordinator.setTabsVisibilityListener(this);
    }

    private void setupTabs() {
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onDestroyView() {
        // The adapter is cleared here, and a new one is built in the next onActivityCreated.
        pager.setAdapter(null);
        super.onDestroyView();
    }
}
