package com.yandex.pass.auth.verification

import android.net.Uri
import android.os.Parcelable
import com.yandex.pass.account.Environment
import kotlinx.android.parcel.Parcelize

/**
 * The codeVerifier and state must survive parceling unchanged so they can be matched later.
 */
@Parcelize
data class SberbankAuthData(
    val environment: Environment,
    val url: Uri,
    val codeVerifier: String,
    val state: String,
    val redirectUrl: String,
    val targetPackageName: String?
) : Parcelable
