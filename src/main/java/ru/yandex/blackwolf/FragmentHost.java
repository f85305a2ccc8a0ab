package ru.yandex.blackwolf;

import androidx.fragment.app.Fragment;

/**
 * Gives access to the shown fragment and to whether a back step can be taken.
 */
public interface FragmentHost {

    /**
     * Gets the current fragment.
     *
     * @return the current fragment
     */
    Fragment getCurrentFragment();

    /**
     * Can go back.
     *
     * @return whether going back is possible
     */
    boolean canGoBack();
}
