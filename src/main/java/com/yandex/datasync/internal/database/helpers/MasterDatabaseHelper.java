/*
 * Names a single master SQLite file per context and account, and gives it only the databases table
 * step.
 */
package com.yandex.datasync.internal.database.helpers;

import android.content.Context;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.sql.SchemaStep;
import com.yandex.datasync.internal.database.sql.c.DatabasesTable;

import java.util.Collections;
import java.util.List;

public class MasterDatabaseHelper extends DatabaseHelper {

    private static final List<SchemaStep> migrations = Collections.<SchemaStep>singletonList(
            new DatabasesTable());

    public MasterDatabaseHelper(Context context, YDSContext ydsContext, String account) {
        // The name has no database id, e.g. master_<context>_acc.db, so there is one master file
        // per context and account.
        super(context, String.format("master_%s_%s.db",
                ydsContext.name(),
                account),
                migrations);
    }
}
