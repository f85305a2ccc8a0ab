/*
 * Holds the state of the phone-binding flow: login properties, an optional track id and phone
 * number, and the DomikResult of the auth that came before. withPhoneNumber and withTrackId return
 * copies that differ in one field, so create starts with both null and later steps fill them in.
 * The uid and environment come from properties.bindPhoneProperties, while the account, master
 * token and client token come from domikResult. Parcelling writes properties, track id, phone
 * number and result in that order, and the creator reads them back in the same order.
 */
package com.yandex.pass.auth.track2

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pass.account.BindPhoneProperties
import com.yandex.pass.account.Environment
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.MasterToken
import com.yandex.pass.account.Uid
import com.yandex.pass.auth.domik.BaseTrack
import com.yandex.pass.auth.domik.DomikResult
import kotlin.jvm.JvmField

/**
 * Only the properties, track id and phone number reach BaseTrack; its other constructor slots get
 * null.
 */
class BindPhoneTrack(
    override val properties: LoginProperties,
    override val trackId: String?,
    override val phoneNumber: String?,
    val domikResult: DomikResult
) : BaseTrack(properties, trackId, null, null, phoneNumber, null), Parcelable {

    /**
     * Follows the bind-phone uid, so it carries the same non-null precondition as
     * bindPhoneProperties.
     */
    override val environment: Environment
        get() = uid.environment

    /**
     * Throws when the properties have no bind-phone settings. Every getter built on uid depends on
     * this.
     */
    val bindPhoneProperties: BindPhoneProperties
        get() = properties.bindPhoneProperties!!

    val uid: Uid
        get() = bindPhoneProperties.uid

    val masterAccount: MasterAccount
        get() = domikResult.masterAccount

    val masterToken: MasterToken
        get() = domikResult.masterAccount.masterToken

    /** The client token the preceding auth handed out, if any. */
    val oauthToken: String?
        get() = domikResult.authMode?.value

    /**
     * Returns a new track and leaves this one unchanged; withTrackId below does the same for the
     * track id.
     */
    fun withPhoneNumber(phoneNumber: String): BindPhoneTrack {
        return BindPhoneTrack(properties, trackId, phoneNumber, domikResult)
    }

    fun withTrackId(trackId: String): BindPhoneTrack {
        return BindPhoneTrack(properties, trackId, phoneNumber, domikResult)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The properties are written inline, with no class name, which is why createFromParcel
        // reads them through LoginProperties.CREATOR directly rather than readParcelable.
        properties.writeToParcel(dest, 0)
        dest.writeString(trackId)
        dest.writeString(phoneNumber)
        dest.writeParcelable(domikResult, flags)
    }

    class BindPhoneTrackCreator : Parcelable.Creator<BindPhoneTrack?> {
        override fun createFromParcel(parcel: Parcel): BindPhoneTrack {
            // The read order must match writeToParcel. A null DomikResult in the parcel makes the
            // !! throw.
            return BindPhoneTrack(
                LoginProperties.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(BindPhoneTrack::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<BindPhoneTrack?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = BindPhoneTrackCreator()

        fun create(properties: LoginProperties, domikResult: DomikResult): BindPhoneTrack {
            return BindPhoneTrack(properties, null, null, domikResult)
        }
    }
}
