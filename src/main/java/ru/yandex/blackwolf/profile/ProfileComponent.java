/*
 * Injects a ProfileActivity and builds the fragment injector from a ProfileNavigator.
 */
package ru.yandex.blackwolf.profile;

public interface ProfileComponent {
    void inject(ProfileActivity activity);

    ProfileFragment.ProfileInjector buildFragmentComponent(ProfileFragment.ProfileNavigator module);
}
