/*
 * Error mapper that adds QR-specific messages to the base map for an unknown error and for the
 * account.invalid_type code.
 */
package com.yandex.pass.auth.common.authbytrack

import com.yandex.pass.R
import com.yandex.pass.auth.common.ErrorMapper

class QrErrorMessageMapper : ErrorMapper() {
    init {
        errorToMessage.put(
            "unknown error",
            R.string.passport_error_qr_unknown_error
        )
        errorToMessage.put(
            "account.invalid_type",
            R.string.passport_error_qr_2fa_account
        )
    }
}
