/*
 * Maps QR-login error codes to string resources by filling the errorToMessage table inherited from
 * ErrorMapper when the object is constructed.
 */
package com.yandex.pass.auth.track

import com.yandex.pass.R
import com.yandex.pass.auth.common.ErrorMapper

internal class QrErrorMessages : ErrorMapper() {
    init {
        errorToMessage["unknown error"] = R.string.passport_error_qr_unknown_error
        errorToMessage["account.invalid_type"] = R.string.passport_error_qr_2fa_account
    }
}
