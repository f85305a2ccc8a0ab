/*
 * Fans database lifecycle events out to the handlers registered in the URI router. For create and
 * upgrade, it strips any delegating wrappers from each handler and calls the schema hook on those
 * that are BaseContentProvider instances. Other handlers are skipped.
 */
package ru.yandex.blackwolf.provider;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public class CompositeDatabaseCallback extends UriRouter implements SqlOpenHelper.OpenHelperCallback {

    /**
     * Recurses through nested DelegatingProviderOperations until it reaches an object that is not
     * a delegate. For example, wrapper(wrapper(p)) yields p.
     */
    private ProviderOperations unwrap(ProviderOperations operations) {
        if (operations instanceof DelegatingProviderOperations) {
            return unwrap(((DelegatingProviderOperations) operations).getDelegate());
        } else {
            return operations;
        }
    }

    @Override
    public void onCreate(DatabaseWrapper db) {
        for (ProviderOperations operations : getHandlers()) {
            operations = unwrap(operations);
            if (operations instanceof BaseContentProvider<?>) {
                ((BaseContentProvider<?>) operations).onCreate(db);
            }
        }
    }

    @Override
    public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
        // Each provider gets the same old and new versions and decides for itself which steps to
        // run.
        for (ProviderOperations operations : getHandlers()) {
            operations = unwrap(operations);
            if (operations instanceof BaseContentProvider<?>) {
                ((BaseContentProvider<?>) operations).onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    /**
     * Nothing is done when the database opens.
     */
    @Override
    public void onOpen(DatabaseWrapper db) {

    }
}
