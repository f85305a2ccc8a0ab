package com.yandex.datasync;

/**
 * How much data counts as one unit when local and remote changes are compared for conflicts.
 */
public enum MergeAtomSize {
    VALUE,
    RECORD,
    COLLECTION
}
