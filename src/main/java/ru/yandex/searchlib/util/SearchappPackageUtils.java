/*
 * Keeps only the package names that ClidManager reports as the "searchapp" library type.
 */
package ru.yandex.searchlib.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.yandex.common.clid.ClidManager;

public class SearchappPackageUtils {

    /**
     * packageNames must not be null; an exception while classifying a package skips that package.
     * The result set is allocated only on the first match, otherwise an immutable empty set is
     * returned.
     */
    public static Collection<String> filterSearchAppPackages(ClidManager clidManager, Set<String> packageNames) {
        Set<String> result = null;
        for (String packageName : packageNames) {
            try {
                if ("searchapp".equals(clidManager.detectSearchLibType(packageName))) {
                    if (result == null) {
                        result = new HashSet<>();
                    }
                    result.add(packageName);
                }
            } catch (Exception ignored) {
            }
        }
        return (result != null) ? result : Collections.<String>emptySet();
    }
}
