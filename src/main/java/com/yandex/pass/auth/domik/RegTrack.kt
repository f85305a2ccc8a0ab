package com.yandex.pass.auth.domik

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pass.account.Environment
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.auth.verification.VerificationMethod
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Track of the registration flow: the phone and how it is confirmed, the name, login and password
 * the user chooses, and the person label the server gave for the phone.
 */
class RegTrack @JvmOverloads constructor(
    override val properties: LoginProperties,
    override val trackId: String?,
    override val login: String?,
    override val password: String?,
    override val phoneNumber: String?,
    val firstName: String?,
    val lastName: String?,
    val personLabel: String?,
    val verificationMethod: VerificationMethod?,
    /** Only a phone account is made: the steps of a full registration are skipped. */
    val isRegistrationSkipped: Boolean = false,
    /** The user chose a phone account on the phone step. */
    val isPhonishChecked: Boolean = false,
    /** Logins the backend suggested for the name entered. */
    override val loginSuggestions: List<String> = emptyList()
) : BaseTrack(properties, trackId, login, password, phoneNumber, null) {

    override val environment: Environment
        get() = properties.filter.primaryEnvironment

    fun withTrackId(trackId: String?) = copy(trackId = trackId)

    fun withLogin(login: String?) = copy(login = login)

    fun withPassword(password: String?) = copy(password = password)

    fun withPhoneNumber(phoneNumber: String?) = copy(phoneNumber = phoneNumber)

    fun withName(firstName: String?, lastName: String?) = copy(firstName = firstName, lastName = lastName)

    fun withPersonLabel(personLabel: String?) = copy(personLabel = personLabel)

    fun withVerificationMethod(verificationMethod: VerificationMethod?) = copy(verificationMethod = verificationMethod)

    /** The name has to be entered (a full registration is suggested): the name step may not be skipped. */
    val isNameEntryRequired: Boolean
        get() = properties.visualProperties.isSuggestFullRegistration

    /** How the account suggestions were reached, for their event: the name was required or could be skipped. */
    val suggestionsMode: String
        get() = if (isNameEntryRequired) "name_required" else "name_optional"

    fun forPhonish() = copy(isRegistrationSkipped = true)

    fun withLoginSuggestions(loginSuggestions: List<String>) = copy(loginSuggestions = loginSuggestions)

    fun withPhonishChecked(isPhonishChecked: Boolean) = copy(isPhonishChecked = isPhonishChecked)

    private fun copy(
        trackId: String? = this.trackId,
        login: String? = this.login,
        password: String? = this.password,
        phoneNumber: String? = this.phoneNumber,
        firstName: String? = this.firstName,
        lastName: String? = this.lastName,
        personLabel: String? = this.personLabel,
        verificationMethod: VerificationMethod? = this.verificationMethod,
        isRegistrationSkipped: Boolean = this.isRegistrationSkipped,
        isPhonishChecked: Boolean = this.isPhonishChecked,
        loginSuggestions: List<String> = this.loginSuggestions
    ) = RegTrack(properties, trackId, login, password, phoneNumber, firstName, lastName, personLabel, verificationMethod,
        isRegistrationSkipped, isPhonishChecked, loginSuggestions)

    override fun describeContents(): Int = 0

    /** Read back in the same order by RegTrackCreator. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        properties.writeToParcel(dest, 0)
        dest.writeString(trackId)
        dest.writeString(login)
        dest.writeString(password)
        dest.writeString(phoneNumber)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(personLabel)
        dest.writeString(verificationMethod?.name)
        dest.writeInt(if (isRegistrationSkipped) 1 else 0)
        dest.writeInt(if (isPhonishChecked) 1 else 0)
        dest.writeStringList(loginSuggestions)
    }

    class RegTrackCreator : Parcelable.Creator<RegTrack> {
        override fun createFromParcel(parcel: Parcel): RegTrack {
            return RegTrack(
                LoginProperties.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()?.let { VerificationMethod.valueOf(it) },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<RegTrack?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = RegTrackCreator()

        /** Registration starts over: only the properties, login and phone of the auth track go on. */
        @JvmStatic
        fun from(authTrack: AuthTrack): RegTrack {
            return RegTrack(authTrack.properties, null, authTrack.login, null, authTrack.phoneNumber, null, null, null, null)
        }
    }
}
