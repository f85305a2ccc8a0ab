package com.yandex.pass.api

/**
 * What a sign-in request asks of social registration: the account it is for, if any, and the
 * message shown on its screens.
 */
interface PassportSocialRegistrationProperties {
    val uid: PassportUid?
    val message: String?
}
