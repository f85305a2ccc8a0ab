/*
 * Mutable static defaults for the account type and the credentials-read permission;
 * PassportInitializer may overwrite both at startup.
 */
package com.yandex.pass.account;

public interface AccountTypeConstants {

    class AccountTypeValues {
        public static String accountType = "com.yandex.pass";
    }

    class Broadcast {
        public static String readCredentialsPermission = "com.yandex.permission.READ_CREDENTIALS_W";
    }
}
