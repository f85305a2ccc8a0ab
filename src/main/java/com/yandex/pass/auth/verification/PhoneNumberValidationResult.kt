/*
 * A formatted phone number with flags for call and flash-call use.
 */
package com.yandex.pass.auth.verification

data class PhoneNumberValidationResult(
    val formattedPhoneNumber: String,
    val validForCall: Boolean,
    val validForFlashCall: Boolean
)
