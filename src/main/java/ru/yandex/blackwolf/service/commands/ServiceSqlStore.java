package ru.yandex.blackwolf.service.commands;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.service.jobstore.JobDatabaseCallback;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

/**
 * The command scheduler's database (CoreModule.bindServiceSqlStore): the "tasks" table of
 * TaskStore, one row a request tag (inserted with CONFLICT_REPLACE), date first because
 * TaskStore.getDateByTag reads column 0; JobDatabaseCallback adds the "work" table of JobStore
 * from version 2 on.
 */
@Singleton
public class ServiceSqlStore extends SqlOpenHelper {

    @Inject
    public ServiceSqlStore(Context context, JobDatabaseCallback jobDatabaseCallback) {
        super(context, "commands", 3);
        addListener(jobDatabaseCallback);
    }

    @Override
    public void onCreateDb(DatabaseWrapper db) {
        db.execSql("CREATE TABLE tasks (date INTEGER, type INTEGER, args TEXT, tag TEXT UNIQUE)");
    }
}
