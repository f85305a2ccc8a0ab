package com.yandex.datasync;

/**
 * Whose change survives when a local and a remote change touch the same data.
 */
public enum MergeWinner {
    MINE,
    THEIRS
}
