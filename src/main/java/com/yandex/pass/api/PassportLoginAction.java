package com.yandex.pass.api;

/**
 * How the account of a finished sign-in was got.
 */
public enum PassportLoginAction {
    EMPTY,
    PASSWORD,
    CAROUSEL
}
