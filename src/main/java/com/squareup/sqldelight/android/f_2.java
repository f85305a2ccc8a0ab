/*
 * Extends the SQL prepared-statement contract with three argumentless methods, one returning a
 * cursor.
 */
package com.squareup.sqldelight.android;

public interface f_2 extends com.squareup.sqldelight.db.SqlPreparedStatement {
    com.squareup.sqldelight.db.SqlCursor b();

    void c();

    void d();
}
