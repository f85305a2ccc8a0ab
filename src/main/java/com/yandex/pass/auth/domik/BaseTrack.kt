package com.yandex.pass.auth.domik

import android.os.Bundle
import android.os.Parcelable
import com.yandex.pass.account.Environment
import com.yandex.pass.account.LoginProperties

/**
 * The state one sign-in or registration flow carries from screen to screen: the request's login
 * properties, the server's track id and what the user has entered so far. Each kind of flow
 * (auth, registration, lite, phone binding) is a subclass; screens get it under "track".
 */
abstract class BaseTrack(
    open val properties: LoginProperties,
    open val trackId: String?,
    open val login: String?,
    open val password: String?,
    open val phoneNumber: String?,
    open val countryCode: String?
) : Parcelable {

    abstract val environment: Environment

    /** The legal text the track brings; none, so the screens show their own terms. */
    open val legalInfo: String?
        get() = null

    /** Logins the backend suggested for the name entered; none unless the track keeps them. */
    open val loginSuggestions: List<String>
        get() = emptyList()

    fun requireTrackId(): String {
        return trackId ?: throw IllegalStateException("trackId is required")
    }

    fun requireEnvironment(): Environment {
        return environment
    }

    fun toBundle(): Bundle {
        return Bundle().apply { putParcelable("track", this@BaseTrack) }
    }
}
