/*
 * Declares the two operations badge onboarding calls: enabling an overlay with a
 * BadgeChangeListener, and requesting badge permissions with a result callback.
 */
package ru.yandex.blackwolf.onboarding.badge;

import ru.yandex.blackwolf.gallery.badge.BadgeChangeListener;
import ru.yandex.blackwolf.permission.PermissionsRequestAction;

public interface OnboardingBadgeHandler {
    void enableOverlay(BadgeChangeListener badgeChangeListener);
    void requestBadgePermissions(PermissionsRequestAction.PermissionResultCallback permissionResultCallback);
}
