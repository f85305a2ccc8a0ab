/*
 * Carries the data of an external authorization request across a Parcel: the environment, URL,
 * code verifier, state, redirect URL and an optional target package. writeToParcel and CREATOR
 * must handle the fields in the same order.
 */
package com.yandex.pass.auth.verification

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.yandex.pass.account.Environment

data class SberbankAuthData(
    val environment: Environment,
    val url: Uri,
    val codeVerifier: String,
    val state: String,
    val redirectUrl: String,
    val targetPackageName: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in constructor order, and createFromParcel reads them back in exactly
        // this order, so reordering either side corrupts the result.
        dest.writeParcelable(environment, flags)
        dest.writeParcelable(url, flags)
        dest.writeString(codeVerifier)
        dest.writeString(state)
        dest.writeString(redirectUrl)
        dest.writeString(targetPackageName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SberbankAuthData> = object : Parcelable.Creator<SberbankAuthData> {
            override fun createFromParcel(source: Parcel): SberbankAuthData = SberbankAuthData(
                source.readParcelable(Environment::class.java.classLoader)!!,
                source.readParcelable(Uri::class.java.classLoader)!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()
            )

            override fun newArray(size: Int): Array<SberbankAuthData?> = arrayOfNulls(size)
        }
    }
}
