/*
 * Fills a FragmentPager's pager, tab layout and coordinator fields from its view, and clears them
 * again on unbind.
 */
package ru.yandex.blackwolf;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import ru.yandex.blackwolf.view.tabs.TabsCoordinatorLayout;
import ru.yandex.blackwolf.widget.BetterViewPager;

public class FragmentPager_ViewBinding implements Unbinder {
    private FragmentPager target;

    public FragmentPager_ViewBinding(FragmentPager target, View source) {
        this.target = target;

        // There are no casts here: a view of another type under these ids fails at the assignment
        // through findViewById's generic return.
        target.pager = source.findViewById(R.id.content_frame);
        target.tabLayout = source.findViewById(R.id.tab_layout);
        target.tabsCoordinator = source.findViewById(R.id.pager_root);
    }

    @Override
    public void unbind() {
        FragmentPager target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
        target.tabLayout = null;
        target.tabsCoordinator = null;
    }
}
