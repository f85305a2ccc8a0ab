package com.yandex.pass.auth.domik

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pass.account.Environment
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.auth.model.FieldRequirement
import com.yandex.pass.auth.model.LiteDataNecessity
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Track of the lite (magic link) flow. It keeps the auth track it came from, so the flow can go
 * back to sign-in, and gathers what a lite registration asks for: name, password and phone, each
 * required, optional or not used as the server's requirements say.
 */
class LiteTrack(
    val authTrack: AuthTrack,
    override val trackId: String?,
    override val password: String?,
    override val phoneNumber: String?,
    val firstName: String?,
    val lastName: String?,
    val requirements: LiteDataNecessity?,
    val isRegistration: Boolean,
    val pollInterval: Int,
    val expiresIn: Int
) : BaseTrack(authTrack.properties, trackId, authTrack.login, password, phoneNumber, null) {

    override val properties: LoginProperties
        get() = authTrack.properties

    override val login: String?
        get() = authTrack.login

    override val environment: Environment
        get() = authTrack.environment

    /** The address the magic link went to, as the login lookup told it. */
    val authTrackEmail: String?
        get() = authTrack.magicLinkEmail

    val isPhoneSkippable: Boolean
        get() = requirements?.phone == FieldRequirement.OPTIONAL

    val isSkipAvailable: Boolean
        get() = isPhoneSkippable

    val isPasswordSkippable: Boolean
        get() = requirements?.password == FieldRequirement.OPTIONAL

    fun isUsernameSkipAvailable(): Boolean = requirements?.name == FieldRequirement.OPTIONAL

    fun needsLiteRegistration(): Boolean = isRegistration

    fun withRegistration(isRegistration: Boolean) = copy(isRegistration = isRegistration)

    fun withLiteData(requirements: LiteDataNecessity) = copy(requirements = requirements)

    fun withPassword(password: String?) = copy(password = password)

    fun withPhoneNumber(phoneNumber: String?) = copy(phoneNumber = phoneNumber)

    fun withName(firstName: String?, lastName: String?) = copy(firstName = firstName, lastName = lastName)

    private fun copy(
        password: String? = this.password,
        phoneNumber: String? = this.phoneNumber,
        firstName: String? = this.firstName,
        lastName: String? = this.lastName,
        requirements: LiteDataNecessity? = this.requirements,
        isRegistration: Boolean = this.isRegistration
    ) = LiteTrack(authTrack, trackId, password, phoneNumber, firstName, lastName, requirements, isRegistration, pollInterval, expiresIn)

    override fun describeContents(): Int = 0

    /** Read back in the same order by LiteTrackCreator. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        authTrack.writeToParcel(dest, flags)
        dest.writeString(trackId)
        dest.writeString(password)
        dest.writeString(phoneNumber)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeParcelable(requirements, flags)
        dest.writeInt(if (isRegistration) 1 else 0)
        dest.writeInt(pollInterval)
        dest.writeInt(expiresIn)
    }

    class LiteTrackCreator : Parcelable.Creator<LiteTrack> {
        override fun createFromParcel(parcel: Parcel): LiteTrack {
            return LiteTrack(
                AuthTrack.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(LiteDataNecessity::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LiteTrack?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = LiteTrackCreator()

        /** Starts from the auth track's track id and phone; nothing is required yet. */
        @JvmStatic
        fun from(authTrack: AuthTrack): LiteTrack {
            return LiteTrack(authTrack, authTrack.trackId, null, authTrack.phoneNumber, null, null, null, false, 0, 0)
        }
    }
}
