package com.yandex.datasync.internal.database.helpers;

import android.content.Context;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.sql.SchemaStep;
import com.yandex.datasync.internal.database.sql.b.RecursiveTriggersPragma;
import com.yandex.datasync.internal.database.sql.c.FieldTable;
import com.yandex.datasync.internal.database.sql.c.RecordTable;
import com.yandex.datasync.internal.database.sql.c.SnapshotViewTable;
import com.yandex.datasync.internal.database.sql.c.ValueTable;
import com.yandex.datasync.internal.database.sql.d.DeleteDeletedRecordTrigger;
import com.yandex.datasync.internal.database.sql.d.DeleteFieldTrigger;
import com.yandex.datasync.internal.database.sql.d.DeleteRecordTrigger;
import com.yandex.datasync.internal.database.sql.d.ListItemDeleteTrigger;
import com.yandex.datasync.internal.database.sql.d.ListItemInsertTrigger;
import com.yandex.datasync.internal.database.sql.d.ListItemMoveTrigger;
import com.yandex.datasync.internal.database.sql.d.RecordDeletedAgainTrigger;
import com.yandex.datasync.internal.database.sql.d.RecordInsertAlreadyExistsTrigger;
import com.yandex.datasync.internal.database.sql.d.RecordInsertToDeleteTrigger;
import com.yandex.datasync.internal.database.sql.d.RecordInsertToUpdateTrigger;
import com.yandex.datasync.internal.database.sql.d.RecordNotExistsTrigger;
import com.yandex.datasync.internal.database.sql.d.RecordSetToUpdateTrigger;
import com.yandex.datasync.internal.database.sql.d.RecordToDeleteTrigger;
import com.yandex.datasync.internal.database.sql.d.RecordToSetTrigger;
import com.yandex.datasync.internal.database.sql.e.ValuesSchema;

import java.util.LinkedList;
import java.util.List;

public class UserDatabaseHelper extends DatabaseHelper {

    /**
     * Order matters because onCreate runs these steps top to bottom. The three table steps come
     * first, so every later trigger and view step runs after the tables exist. Moving a trigger
     * above its table would make its creation run before the table is there. The list is static,
     * so the same step objects serve every helper instance.
     */
    private static final List<SchemaStep> migrations = new LinkedList<SchemaStep>() {{
        add(new FieldTable());
        add(new RecordTable());
        add(new ValueTable());
        add(new DeleteFieldTrigger());
        add(new DeleteRecordTrigger());
        add(new ValuesSchema());
        // The move trigger is split into two nested step classes, one for moving down and one for
        // moving up. Both are registered.
        add(new ListItemMoveTrigger.ListItemMoveDownTrigger());
        add(new ListItemMoveTrigger.ListItemMoveUpTrigger());
        add(new ListItemInsertTrigger());
        add(new ListItemDeleteTrigger());
        add(new RecordDeletedAgainTrigger());
        add(new DeleteDeletedRecordTrigger());
        add(new RecordNotExistsTrigger());
        add(new RecordInsertAlreadyExistsTrigger());
        add(new RecordInsertToDeleteTrigger());
        add(new RecordInsertToUpdateTrigger());
        add(new RecordSetToUpdateTrigger());
        add(new RecordToSetTrigger());
        add(new RecordToDeleteTrigger());
        add(new RecursiveTriggersPragma());
        add(new SnapshotViewTable());
    }};

    public UserDatabaseHelper(Context context,
                               YDSContext ydsContext,
                               String account,
                               String databaseId) {
        // For example, account "acc" and id "db1" give <context>_acc_db1.db.
        super(context,
                String.format("%s_%s_%s.db",
                        ydsContext.name(),
                        account,
                        databaseId),
                migrations);
    }
}
