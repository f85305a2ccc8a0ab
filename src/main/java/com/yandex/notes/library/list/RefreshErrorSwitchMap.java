/*
 * Maps a RefreshError's ordinal to a case number, filled once at class load: NetworkError 1,
 * ServerError 2.
 */
package com.yandex.notes.library.list;

import com.yandex.notes.library.RefreshError;

public final class RefreshErrorSwitchMap {
    public static final int[] $SwitchMap$com$yandex$notes$library$RefreshError = new int[RefreshError.values().length];

    static {
        $SwitchMap$com$yandex$notes$library$RefreshError[RefreshError.NetworkError.ordinal()] = 1;
        $SwitchMap$com$yandex$notes$library$RefreshError[RefreshError.ServerError.ordinal()] = 2;
    }
}
