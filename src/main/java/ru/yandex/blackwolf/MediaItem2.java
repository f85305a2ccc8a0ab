package ru.yandex.blackwolf;

/**
 * Read-only view of login, OAuth token, base URL and a testing flag.
 */
public interface MediaItem2 {

    String getLogin();

    String getOauthToken();

    String getBaseUrl();

    boolean isTestingEnabled();

}
