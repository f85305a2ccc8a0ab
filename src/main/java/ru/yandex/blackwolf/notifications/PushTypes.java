/*
 * A shared constant list of push type names; Arrays.asList makes it fixed-size, so adding or
 * removing throws.
 */
package ru.yandex.blackwolf.notifications;

import java.util.Arrays;
import java.util.List;

/**
 * Типы push-сообщений.
 */
public interface PushTypes {

    List<String> pushTypes = Arrays.asList(
            "share_invite_new",
            "space_is_low",
            "space_is_full",
            "photoslice_updated",
            "diff"
    );
}
