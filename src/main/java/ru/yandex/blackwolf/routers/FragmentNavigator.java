package ru.yandex.blackwolf.routers;

import androidx.fragment.app.Fragment;

/**
 * A fragment navigator that shows a fragment inside the given host.
 */
public interface FragmentNavigator extends ru.a.a.b.c_2 {
    void showFragment(androidx.fragment.app.e_2 fragmentHost, Fragment fragment);
}
