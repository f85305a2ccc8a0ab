/*
 * Router command that shows a given fragment inside the given fragment activity host.
 */
package ru.yandex.blackwolf.routers;

import androidx.fragment.app.Fragment;

public interface FragmentNavigator extends ru.zenvinex.command.RouterCommand {
    void showFragment(androidx.fragment.app.FragmentActivity fragmentHost, Fragment fragment);
}
