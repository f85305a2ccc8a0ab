/*
 * Stand-in for ru.yandex.common.clid.DefaultClidManagerBehavior of the maker's search-clid library (not
 * served). Written from its caller (ru.yandex.searchlib.BaseSearchLibImpl): the manifest's clids are used.
 */
package ru.yandex.common.clid;

public class DefaultClidManagerBehavior implements ClidManagerBehavior {

    @Override
    public boolean useManifestClids() {
        return true;
    }
}
