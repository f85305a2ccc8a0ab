package com.yandex.pass.api;

/**
 * When an automatic sign-in may pick an account: only when exactly one fits, or when at least one
 * does.
 */
public enum PassportAutoLoginMode {
    EXACTLY_ONE_ACCOUNT,
    ONE_OR_MORE_ACCOUNT
}
