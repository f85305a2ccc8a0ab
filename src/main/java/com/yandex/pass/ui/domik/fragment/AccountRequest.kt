package com.yandex.pass.ui.domik.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.yandex.pass.account.Environment
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.api.PassportLoginAction
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.BaseTrack
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Track of the social registration flow: a social account gets a login, password, name and phone
 * of its own. The account and the login action it signed in with travel along, so skipping ends
 * the flow with that account.
 */
class AccountRequest(
    override val properties: LoginProperties,
    val masterAccount: MasterAccount?,
    val loginAction: PassportLoginAction,
    override val trackId: String?,
    override val login: String?,
    override val password: String?,
    override val phoneNumber: String?,
    val firstName: String?,
    val lastName: String?,
    /** Logins the backend suggested for the name entered. */
    override val loginSuggestions: List<String> = emptyList()
) : BaseTrack(properties, trackId, login, password, phoneNumber, null) {

    override val environment: Environment
        get() = masterAccount?.uid?.environment ?: properties.filter.primaryEnvironment

    /** Skipping finishes with the social account itself, so the filter must let social accounts through. */
    fun isSkipAllowed(): Boolean = !properties.filter.excludeSocial

    /** A login chosen on an earlier step stays; only a password is asked for it. */
    fun isLoginHidden(): Boolean = login != null

    fun requireLogin(): String = login ?: throw IllegalStateException("login is required")

    fun requirePassword(): String = password ?: throw IllegalStateException("password is required")

    /** Sign-in with the login and password chosen here; the lookup starts a track of its own. */
    fun toAuthTrack(): AuthTrack = AuthTrack.create(properties).withLogin(login).withPassword(password)

    fun withTrackId(trackId: String?) = copy(trackId = trackId)

    fun withLogin(login: String?) = copy(login = login)

    fun withPassword(password: String?) = copy(password = password)

    fun withPhoneNumber(phoneNumber: String?) = copy(phoneNumber = phoneNumber)

    fun withName(firstName: String?, lastName: String?) = copy(firstName = firstName, lastName = lastName)

    private fun copy(
        trackId: String? = this.trackId,
        login: String? = this.login,
        password: String? = this.password,
        phoneNumber: String? = this.phoneNumber,
        firstName: String? = this.firstName,
        lastName: String? = this.lastName,
        loginSuggestions: List<String> = this.loginSuggestions
    ) = AccountRequest(properties, masterAccount, loginAction, trackId, login, password, phoneNumber, firstName, lastName,
        loginSuggestions)

    fun withLoginSuggestions(loginSuggestions: List<String>) = copy(loginSuggestions = loginSuggestions)

    override fun describeContents(): Int = 0

    /** Read back in the same order by AccountRequestCreator. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        properties.writeToParcel(dest, 0)
        dest.writeBundle(masterAccount?.let { MasterAccount.Factory.toBundle(it) } ?: Bundle())
        dest.writeString(loginAction.name)
        dest.writeString(trackId)
        dest.writeString(login)
        dest.writeString(password)
        dest.writeString(phoneNumber)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeStringList(loginSuggestions)
    }

    class AccountRequestCreator : Parcelable.Creator<AccountRequest> {
        override fun createFromParcel(parcel: Parcel): AccountRequest {
            return AccountRequest(
                LoginProperties.CREATOR.createFromParcel(parcel),
                MasterAccount.Factory.fromBundleOrNull(parcel.readBundle(AccountRequest::class.java.classLoader)!!),
                PassportLoginAction.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<AccountRequest?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = AccountRequestCreator()

        @JvmStatic
        fun create(properties: LoginProperties, masterAccount: MasterAccount?, loginAction: PassportLoginAction): AccountRequest {
            return AccountRequest(properties, masterAccount, loginAction, null, null, null, null, null, null)
        }
    }
}
