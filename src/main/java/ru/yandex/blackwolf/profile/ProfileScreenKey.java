/*
 * Singleton ComponentProvider keyed by ProfileComponent.class; the private constructor leaves
 * INSTANCE as the only instance.
 */
package ru.yandex.blackwolf.profile;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class ProfileScreenKey extends ComponentProvider<ProfileComponent> {
    public static final ProfileScreenKey INSTANCE = new ProfileScreenKey();

    private ProfileScreenKey() {
        super(ProfileComponent.class);
    }
}
