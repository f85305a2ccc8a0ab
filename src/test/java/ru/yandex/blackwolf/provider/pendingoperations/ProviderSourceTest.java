/*
 * Each test opens its own database file with PendingOperationsSchema as listener, stores delete
 * operations through ProviderSource, then changes the status of one of them. Setting status 2
 * drops that operation from getAll and leaves the other one. Setting status 1 keeps the operation
 * listed, and getStatus reads it back as 1.
 */
package ru.yandex.blackwolf.provider.pendingoperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.test.core.app.ApplicationProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.offline.operations.AbstractOperation;
import ru.yandex.blackwolf.offline.operations.ImmutableOperation;
import ru.yandex.blackwolf.offline.operations.delete.DeleteResourcePayload;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class ProviderSourceTest {

    @Test
    public void statusChangeTouchesOnlyThatOperation() {
        // Each test uses a different file name, so its rows do not mix with the other test's.
        SqlOpenHelper database = new SqlOpenHelper(ApplicationProvider.getApplicationContext(), "pending.db", 1);
        database.addListener(new PendingOperationsSchema());
        ProviderSource store = new ProviderSource(database);
        store.add(deleteOperation("first"));
        store.add(deleteOperation("second"));
        // The operation is read back before its status changes, so its stored id is known.
        AbstractOperation done = store.getAll().get(0);

        // Status 2 is the value this test expects to take an operation out of getAll.
        store.setStatus(done, 2);

        List<AbstractOperation> pending = store.getAll();
        assertEquals(1, pending.size());
        // The remaining operation has a different id, so the status change reached only the
        // operation it was given.
        assertNotEquals(done.getId(), pending.get(0).getId());
    }

    @Test
    public void restoredOperationKeepsItsStatus() {
        SqlOpenHelper database = new SqlOpenHelper(ApplicationProvider.getApplicationContext(), "status.db", 1);
        database.addListener(new PendingOperationsSchema());
        ProviderSource store = new ProviderSource(database);
        store.add(deleteOperation("polled"));

        // Status 1 leaves the operation in getAll, which lets the next line read its status back.
        store.setStatus(store.getAll().get(0), 1);

        assertEquals(1, store.getAll().get(0).getStatus());
    }

    /**
     * Builds a delete operation for one resource id, with up to 3 attempts; the type string names
     * the payload kind.
     */
    private static AbstractOperation deleteOperation(String resourceId) {
        return ImmutableOperation.builder().setType("delete_resource_payload")
                .setPayload(new DeleteResourcePayload(resourceId)).setMaxAttempts(3).build();
    }
}
