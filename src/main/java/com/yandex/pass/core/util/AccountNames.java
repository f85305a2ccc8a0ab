package com.yandex.pass.core.util;

import androidx.annotation.NonNull;

/**
 * System account names as MasterAccountImpl.buildDisplayName decorates them.
 */
public final class AccountNames {

    private AccountNames() {
    }

    /**
     * The login an account's name was built from: the test environment prefix ("[TS] ", "[RC] ")
     * and the alias mark (" ✉", " \ufe6b") come off.
     */
    @NonNull
    public static String toLoginHint(@NonNull String accountName) {
        String hint = accountName;
        if (hint.startsWith("[TS] ") || hint.startsWith("[RC] ")) {
            hint = hint.substring(5);
        }
        if (hint.endsWith(" ✉") || hint.endsWith(" \ufe6b")) {
            hint = hint.substring(0, hint.length() - 2);
        }
        return hint;
    }
}
