package ru.yandex.blackwolf.util;

import java.util.Locale;
import java.util.Set;

/**
 * A file name split at the dot of its extension, so that a counter can go between the two parts.
 */
final class FileNameWithExt {

    private FileNameWithExt() {
    }

    /**
     * The name itself when no taken name has it, else "base(n).ext" with the lowest free n. The
     * result is added to taken, so calling again with the same name gives the next free one.
     */
    static String makeUnique(String name, Set<String> taken) {
        String unique = name;
        if (taken.contains(unique)) {
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot) : "";
            int counter = 0;
            do {
                unique = base + String.format(Locale.US, "(%d)", ++counter) + ext;
            } while (taken.contains(unique));
        }
        taken.add(unique);
        return unique;
    }
}
