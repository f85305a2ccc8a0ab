package com.yandex.datasync.internal.database.helpers;

import android.content.Context;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.sql.SchemaStep;
import com.yandex.datasync.internal.database.sql.c.FieldTable;
import com.yandex.datasync.internal.database.sql.c.RecordTable;
import com.yandex.datasync.internal.database.sql.c.ValueTable;

import java.util.LinkedList;
import java.util.List;

public class BackupDatabaseHelper extends DatabaseHelper {

    /**
     * The double-brace initializer creates an anonymous LinkedList subclass. Its order is the
     * order in which the steps are applied.
     */
    private static final List<SchemaStep> migrations = new LinkedList<SchemaStep>() {{
        add(new FieldTable());
        add(new RecordTable());
        add(new ValueTable());
    }};

    public BackupDatabaseHelper(Context context,
                                YDSContext ydsContext,
                                String account,
                                String databaseId) {
        // The context name, account and database id are joined with a "backup_" prefix. For
        // example, account "acc" and id "db1" give backup_<context>_acc_db1.db, which keeps it
        // apart from the user file for the same database.
        super(context,
                String.format("backup_%s_%s_%s.db",
                        ydsContext.name(),
                        account,
                        databaseId),
                migrations);
    }

}
