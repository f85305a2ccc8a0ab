/*
 * Runtime-retained annotation; its nested SourceKindOptions singleton, exposed through the
 * constant defaultOption, lists two values, "server" and "local".
 */
package ru.yandex.blackwolf.gallery.ui.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SourceKind {

    final class SourceKindOptions {
        final static SourceKindOptions instance = new SourceKindOptions();

        private final static String[] values = new String[]{
                "server",
                "local"
        };

        private SourceKindOptions() {
        }

        /**
         * Returns the shared static array itself, so a write into it changes what every later
         * caller sees.
         */
        public final String[] getValues() {
            return values;
        }

    }

    SourceKindOptions defaultOption = SourceKindOptions.instance;
}
