/*
 * Strategy for starting and cancelling notification updates, named by getName. Params carries an
 * optional target package and two flags. Params is immutable, and its Builder exposes
 * package-private fields that callers set directly before build.
 */
package ru.yandex.searchlib.notification;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface NotificationStarter {

    void start(@NonNull Context context, @NonNull Params params);

    void cancel(@NonNull Context context);

    String getName();

    final class Params {

        /**
         * No package (the current app), preferences update on, no forced update.
         */
        public static final Params DEFAULT = new Params(null, true, false);

        final String packageName;
        final boolean updatePreferences;
        final boolean forceUpdateNotification;

        Params(@Nullable String packageName, boolean updatePreferences, boolean forceUpdateNotification) {
            this.packageName = packageName;
            this.updatePreferences = updatePreferences;
            this.forceUpdateNotification = forceUpdateNotification;
        }

        public static final class Builder {

            @Nullable
            String packageName;
            boolean updatePreferences;
            boolean forceUpdateNotification;

            /**
             * Copies the current builder fields; fields never set keep Java defaults, null and
             * false.
             */
            final Params build() {
                return new Params(packageName, updatePreferences, forceUpdateNotification);
            }

        }

    }

}
