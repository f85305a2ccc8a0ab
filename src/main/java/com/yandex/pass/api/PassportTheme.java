package com.yandex.pass.api;

/**
 * The look of the sign-in screens the host app asks for.
 */
public enum PassportTheme {
    LIGHT,
    DARK,
    LIGHT_CUSTOM,
    FOLLOW_SYSTEM
}
