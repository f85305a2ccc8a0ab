package com.yandex.pass.auth.common

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * When no exception is given, one is built whose message is the error code itself.
 */
@Parcelize
data class EventError @JvmOverloads constructor(
    val errorCode: String,
    val exception: Throwable = Throwable(errorCode)
) : Parcelable
