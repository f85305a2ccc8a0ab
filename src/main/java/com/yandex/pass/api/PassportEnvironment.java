package com.yandex.pass.api;

/**
 * The sign-in environment as the public API sees it: one integer code per environment.
 */
public interface PassportEnvironment {
    int getInteger();
}
