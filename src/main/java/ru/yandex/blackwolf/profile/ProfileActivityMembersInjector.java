/*
 * Static helper that stores the given RequestListener in the activity's commandStarter field.
 */
package ru.yandex.blackwolf.profile;

import ru.yandex.blackwolf.service.RequestListener;

public final class ProfileActivityMembersInjector {
    public static void injectService(ProfileActivity instance, RequestListener profileService) {
        instance.commandStarter = profileService;
    }
}
