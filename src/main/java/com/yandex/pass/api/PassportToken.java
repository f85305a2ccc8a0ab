package com.yandex.pass.api;

/**
 * An access token the library hands out for an account.
 */
public interface PassportToken {
    String getValue();
}
