/*
 * A single unit of work, run with no arguments and no result.
 */
package com.yandex.datasync.internal.operation;

public interface Operation {
    void execute();
}
