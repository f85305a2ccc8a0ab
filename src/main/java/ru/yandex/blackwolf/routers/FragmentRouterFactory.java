/*
 * Builds a BaseFragmentRouter bound to a given fragment activity.
 */
package ru.yandex.blackwolf.routers;

public interface FragmentRouterFactory {
    BaseFragmentRouter createRouter(androidx.fragment.app.FragmentActivity fragmentActivity);
}
