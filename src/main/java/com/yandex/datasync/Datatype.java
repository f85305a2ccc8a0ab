package com.yandex.datasync;

/**
 * Type of a field value as the server names it in the "type" member of a value.
 */
public enum Datatype {
    BINARY,
    STRING,
    DOUBLE,
    DATETIME,
    INTEGER,
    BOOLEAN,
    NAN,
    NINF,
    INF,
    NULL,
    LIST
}
