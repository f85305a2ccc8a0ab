/*
 * Supplies one fragment page per screen factory, in list order. Tab titles are resolved from
 * string resources once, in the constructor. The fragment passed to setPrimaryItem is kept in
 * primaryFragment, which PreferencesViewPager reads while measuring. finishUpdate requests a
 * layout after each page transaction, so the pager measures again against the new primary page.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

class PreferencesViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<PreferencesScreenFactory> screenFactories;
    private final String[] tabTitles;
    /**
     * Package-visible so PreferencesViewPager can read it. It stays null until the first
     * setPrimaryItem call.
     */
    Fragment primaryFragment;

    @SuppressWarnings("WeakerAccess")
    public PreferencesViewPagerAdapter(FragmentManager fm, Resources resources,
                                       List<PreferencesScreenFactory> screenFactories) {
        super(fm);
        this.screenFactories = screenFactories;
        // Titles are fixed at construction, and getPageTitle indexes this array, so a position
        // must be below the factory count at that time.
        tabTitles = new String[screenFactories.size()];
        for (int i = 0; i < screenFactories.size(); i++) {
            tabTitles[i] = resources.getString(screenFactories.get(i).getTitleRes());
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment from its factory; FragmentStatePagerAdapter calls this
        // when a page has no live fragment.
        return screenFactories.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return screenFactories.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // This makes PreferencesViewPager.onMeasure run again after the primary fragment may have
        // changed.
        container.requestLayout();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // FragmentStatePagerAdapter's instantiateItem returns Fragment objects, so the object
        // handed back here is a Fragment.
        primaryFragment = (Fragment) object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
