/*
 * Stand-in for ru.yandex.common.clid.ClidManagerBehavior of the maker's search-clid library (not
 * served). Written from its callers (ru.yandex.searchlib.BaseSearchLibImpl passes one, or
 * DefaultClidManagerBehavior, to ClidManager): decides whether this app's own clids take part.
 */
package ru.yandex.common.clid;

public interface ClidManagerBehavior {

    /** Whether the clids declared in this app's manifest are registered. */
    boolean useManifestClids();
}
