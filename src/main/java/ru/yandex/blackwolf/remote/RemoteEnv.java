/*
 * Server environments; isProd is false only for TESTING.
 */
package ru.yandex.blackwolf.remote;

public enum RemoteEnv {

    PROD,
    QA,
    TESTING;

    public boolean isProd() {
        return this != TESTING;
    }

}
