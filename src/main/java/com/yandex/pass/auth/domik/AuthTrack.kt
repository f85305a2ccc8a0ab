package com.yandex.pass.auth.domik

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.yandex.pass.account.Environment
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.analytics.AuthMappers
import com.yandex.pass.auth.model.AccountType
import com.yandex.pass.auth.model.AuthMethod
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Track of the sign-in flow: the login the user entered, what the lookup of that login answered
 * (track id, auth methods, magic link email) and, on a relogin, the account it is for.
 */
class AuthTrack(
    override val properties: LoginProperties,
    override val trackId: String?,
    override val login: String?,
    override val password: String?,
    override val phoneNumber: String?,
    val authMethods: List<AuthMethod>?,
    val magicLinkEmail: String?,
    val masterAccount: MasterAccount?,
    val analyticsFrom: AuthMappers
) : BaseTrack(properties, trackId, login, password, phoneNumber, null) {

    override val environment: Environment
        get() = masterAccount?.uid?.environment ?: properties.filter.primaryEnvironment

    /** The relogin account's names, shown above the password. */
    val primaryDisplayName: String?
        get() = masterAccount?.primaryDisplayName

    val secondaryDisplayName: String?
        get() = masterAccount?.secondaryDisplayName

    /** The relogin account's type, if it is one the sign-in knows. */
    val accountType: AccountType?
        get() = AccountType.fromCode(masterAccount?.accountType)

    /** The lookup offered a magic link for this login. */
    val isMagicLinkSupported: Boolean
        get() = authMethods.orEmpty().contains(AuthMethod.MAGIC_LINK)

    /** The link can be sent: the lookup gave the address it goes to. */
    val isMagicLinkAvailable: Boolean
        get() = magicLinkEmail != null

    /** The login as shown to the user; the language is the screen's. */
    fun getFormattedLogin(language: String): String = login.orEmpty()

    fun withLogin(login: String?) = copy(login = login)

    fun withPassword(password: String?) = copy(password = password)

    fun withTrackId(trackId: String?) = copy(trackId = trackId)

    fun withPhoneNumber(phoneNumber: String?) = copy(phoneNumber = phoneNumber)

    fun withAccount(masterAccount: MasterAccount?) = copy(masterAccount = masterAccount)

    fun withAnalyticsFrom(analyticsFrom: AuthMappers) = copy(analyticsFrom = analyticsFrom)

    /** Takes what the lookup of the login answered. */
    fun withLookup(trackId: String?, authMethods: List<AuthMethod>?, magicLinkEmail: String?, phoneNumber: String?) =
        copy(trackId = trackId, authMethods = authMethods, magicLinkEmail = magicLinkEmail, phoneNumber = phoneNumber ?: this.phoneNumber)

    private fun copy(
        trackId: String? = this.trackId,
        login: String? = this.login,
        password: String? = this.password,
        phoneNumber: String? = this.phoneNumber,
        authMethods: List<AuthMethod>? = this.authMethods,
        magicLinkEmail: String? = this.magicLinkEmail,
        masterAccount: MasterAccount? = this.masterAccount,
        analyticsFrom: AuthMappers = this.analyticsFrom
    ) = AuthTrack(properties, trackId, login, password, phoneNumber, authMethods, magicLinkEmail, masterAccount, analyticsFrom)

    override fun describeContents(): Int = 0

    /** Read back in the same order by AuthTrackCreator. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        properties.writeToParcel(dest, 0)
        dest.writeString(trackId)
        dest.writeString(login)
        dest.writeString(password)
        dest.writeString(phoneNumber)
        dest.writeStringList(authMethods?.map { it.name })
        dest.writeString(magicLinkEmail)
        dest.writeBundle(masterAccount?.let { MasterAccount.Factory.toBundle(it) } ?: Bundle())
        dest.writeString(analyticsFrom.name)
    }

    class AuthTrackCreator : Parcelable.Creator<AuthTrack> {
        override fun createFromParcel(parcel: Parcel): AuthTrack {
            return AuthTrack(
                LoginProperties.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()?.map { AuthMethod.valueOf(it) },
                parcel.readString(),
                MasterAccount.Factory.fromBundleOrNull(parcel.readBundle(AuthTrack::class.java.classLoader)!!),
                AuthMappers.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<AuthTrack?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = AuthTrackCreator()

        /** A fresh track holds only the properties; the login hint, if any, is its login. */
        @JvmStatic
        fun create(properties: LoginProperties): AuthTrack {
            return AuthTrack(properties, null, properties.loginHint, null, null, null, null, null, AuthMappers.DEFAULT)
        }
    }
}
