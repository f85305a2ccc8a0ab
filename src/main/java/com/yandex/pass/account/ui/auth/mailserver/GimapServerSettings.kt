/*
 * Carries the mail server settings for one login: host, port, ssl flag, login and password. Every
 * field is nullable so a partly filled form can be held. The settings travel between Android
 * components as a Parcelable and are stored as JSON without the password. Missing host, port and
 * ssl can be taken from a LoginRequest.ServerConfig hint. isComplete tells when every field,
 * password included, is set.
 */
package com.yandex.pass.account.ui.auth.mailserver

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import com.yandex.pass.account.mailserver.LoginRequest

data class GimapServerSettings(
    val host: String?,
    val port: String?,
    val ssl: Boolean?,
    val login: String?,
    val password: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel. ssl goes through writeValue
     * so that a null Boolean survives the trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(host)
        dest.writeString(port)
        dest.writeValue(ssl)
        dest.writeString(login)
        dest.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GimapServerSettings> = object : Parcelable.Creator<GimapServerSettings> {
            override fun createFromParcel(source: Parcel): GimapServerSettings = GimapServerSettings(
                source.readString(),
                source.readString(),
                source.readValue(Boolean::class.java.classLoader) as Boolean?,
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int): Array<GimapServerSettings?> = arrayOfNulls(size)
        }

        fun empty(): GimapServerSettings {
            return GimapServerSettings(null, null, null, null, null)
        }

        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): GimapServerSettings {
            return GimapServerSettings(
                json.getString("host"),
                json.getString("port"),
                json.getBoolean("ssl"),
                json.getString("login"),
                null
            )
        }
    }

    fun isComplete(): Boolean {
        return (host != null && port != null && ssl != null
                && login != null && password != null
                )
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val settings = JSONObject()
        settings.put("host", host!!)
        settings.put("port", port!!)
        settings.put("ssl", ssl!!)
        settings.put("login", login!!)
        return settings
    }

    override fun toString(): String {
        return "GimapServerSettings(host=" + host +
                ", port=" + port +
                ", ssl=" + ssl +
                ", login=" + login +
                ", password=" + password +
                ")"
    }

    // Fills in host, port and ssl from the hint where they are missing
    fun withHint(hint: LoginRequest.ServerConfig): GimapServerSettings {
        // Only null fields take the hint, and login and password are kept. For example, port null
        // with a hint port of 993 becomes the string "993", while a port of "143" stays "143".
        return copy(
            host = host ?: hint.host,
            port = port ?: hint.port.toString(),
            ssl = ssl ?: hint.ssl
        )
    }
}
