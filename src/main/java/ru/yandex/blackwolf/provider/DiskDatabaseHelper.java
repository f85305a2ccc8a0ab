/*
 * Opens the database named "disk" at schema version 52, passing the upgrade latch on to
 * SqlOpenHelper. It registers DiskMigration as a listener during construction. onOpenDb logs the
 * current process name and then hands the database to the base implementation.
 */
package ru.yandex.blackwolf.provider;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.util.ProcessNames;

public class DiskDatabaseHelper extends SqlOpenHelper {

    private final Context context;

    public DiskDatabaseHelper(Context context, CountDownLatch upgradeLatch) {
        super(context, "disk", 52, upgradeLatch);
        this.context = context;
        addListener(new DiskMigration());
    }

    @Override
    public void onOpenDb(DatabaseWrapper db) {
        AppLog.info("DatabaseHelper", "process is " + ProcessNames.currentProcessName(context));
        super.onOpenDb(db);
    }
}
