/*
 * Maps an SQLException from a local write to a typed database exception by searching its message
 * for a known error code. It also logs updates that changed no row. handleError never returns
 * normally: it always throws whatever toException builds. The logger is the only state, and the
 * class never touches the database itself.
 */
package com.yandex.datasync.internal.database;

import android.content.ContentValues;
import android.database.SQLException;

import com.yandex.datasync.internal.database.excpetions.BaseDatabaseException;
import com.yandex.datasync.internal.database.excpetions.RecordAlreadyExistsException;
import com.yandex.datasync.internal.database.excpetions.RecordNotExistsException;
import com.yandex.datasync.internal.database.excpetions.SetToUpdateException;
import com.yandex.datasync.internal.database.excpetions.UnknownDatabaseError;
import com.yandex.datasync.internal.database.sql.DatabaseErrors;
import com.yandex.datasync.internal.log.Logger;

import java.util.Arrays;

/**
 * Turns the failures of local writes into typed exceptions. The change triggers abort a write with
 * the message "datatasync_error_code:CODE" (DatabaseErrors). Updates that touch no row are logged.
 */
public class ChangeLogger {

    private final Logger logger = Logger.getLogger(ChangeLogger.class);

    private static final String ERROR_CODE_PREFIX = "datatasync_error_code:";

    /**
     * Only a zero count is logged, at debug level, with the table, where clause, arguments and
     * values, so the missed row can be identified.
     */
    public void checkUpdated(int updated, String table, String where, String[] whereArgs,
                             ContentValues values) {
        if (updated == 0) {
            logger.debug("nothing updated in " + table + " where " + where + " "
                    + Arrays.toString(whereArgs) + ": " + values);
        }
    }

    public void handleError(SQLException ex, String table, ContentValues values, String where,
                            String[] whereArgs) {
        // The method is declared void, but every path throws, so callers can treat a call to it as
        // the end of their method.
        throw toException(ex, table, values, where, whereArgs);
    }

    private BaseDatabaseException toException(SQLException ex, String table, ContentValues values,
                                              String where, String[] whereArgs) {
        DatabaseErrors error = parseError(ex.getMessage());
        // A message that is null or holds no known code keeps the original SQLException as the
        // cause.
        if (error == null) {
            return new UnknownDatabaseError(table, where, whereArgs, values, ex);
        }
        switch (error) {
            case RECORD_ALREADY_EXISTS:
                return new RecordAlreadyExistsException(table, values);
            case RECORD_NOT_EXISTS:
                return new RecordNotExistsException(table, where, whereArgs, values);
            // Any other recognized code becomes a SetToUpdateException.
            default:
                return new SetToUpdateException(table, where, whereArgs, values);
        }
    }

    private static DatabaseErrors parseError(String message) {
        if (message == null) {
            return null;
        }
        // Codes are tried in enum order, and the first whose prefixed name appears anywhere in the
        // message wins; a message containing "datatasync_error_code:RECORD_NOT_EXISTS" gives
        // RECORD_NOT_EXISTS.
        for (DatabaseErrors error : DatabaseErrors.values()) {
            if (message.contains(ERROR_CODE_PREFIX + error.name())) {
                return error;
            }
        }
        return null;
    }
}
