package com.yandex.pass.sso

/**
 * The accounts can't be handed to another SSO application.
 */
class SsoAccountsException(message: String) : Exception(message)
