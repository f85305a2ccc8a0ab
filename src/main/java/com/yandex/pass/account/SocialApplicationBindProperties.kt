/*
 * Holds the settings for a social application bind (filter, theme, optional uid, application name
 * and optional client id) as an immutable Parcelable. Callers fill a Builder, whose build checks
 * the required fields and turns the public filter into a FilterConfig. The result travels inside a
 * Bundle and fromBundle reads it back. writeToParcel and ParcelCreator.createFromParcel must keep
 * the same field order: filter, theme name, a uid presence int with the uid, application name,
 * then client id.
 */
package com.yandex.pass.account

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.yandex.pass.api.PassportFilter
import com.yandex.pass.api.PassportTheme
import com.yandex.pass.api.PassportUid
import com.yandex.pass.app.util.AppIconUtils

class SocialApplicationBindProperties(
    filter: FilterConfig,
    theme: PassportTheme,
    uid: Uid?,
    applicationName: String,
    clientId: String?
) : Parcelable {
    val filter: FilterConfig = filter
    val theme: PassportTheme = theme
    val uid: Uid? = uid
    val applicationName: String = applicationName
    val clientId: String? = clientId

    override fun describeContents(): Int = 0

    /**
     * Fields are written in exactly the order createFromParcel reads them. Changing one side
     * without the other misreads every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        filter.writeToParcel(parcel, 0)
        // The theme is stored by its enum name and read back with valueOf, so renaming a
        // PassportTheme constant makes earlier parcels fail to read.
        parcel.writeString(theme.name)
        // Presence flag for the optional uid
        if (uid != null) {
            parcel.writeInt(1)
            uid.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(applicationName)
        parcel.writeString(clientId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SocialApplicationBindProperties) return false
        val that = other
        // Compares all five fields, which matches hashCode so equal instances hash alike.
        return (filter == that.filter
                && theme == that.theme
                && this.uid == that.uid
                && applicationName == that.applicationName
                && this.clientId == that.clientId)
    }

    override fun hashCode(): Int {
        // Combines fields with the usual multiply-by-31 scheme; a null uid or clientId contributes
        // 0.
        var result = filter.hashCode()
        result = 31 * result + theme.hashCode()
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + applicationName.hashCode()
        result = 31 * result + (clientId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return buildString {
            append("SocialApplicationBindProperties(")
            append("filter=").append(filter)
            append(", theme=").append(theme)
            append(", uid=").append(this@SocialApplicationBindProperties.uid)
            append(", applicationName=").append(applicationName)
            append(", clientId=").append(clientId)
            append(")")
        }
    }

    /**
     * theme starts as LIGHT and has no setter here, so callers change it only through the public
     * field.
     */
    class Builder {
        @JvmField
        var filter: PassportFilter? = null
        @JvmField
        var theme: PassportTheme = PassportTheme.LIGHT
        @JvmField
        var uid: Uid? = null
        @JvmField
        var applicationName: String? = null
        @JvmField
        var clientId: String? = null

        fun setFilter(filter: PassportFilter): Builder {
            this.filter = filter
            return this
        }

        fun setUid(uid: PassportUid?): Builder {
            // A PassportUid is converted through Uid.FACTORY, and passing null clears any uid set
            // earlier.
            this.uid = uid?.let { Uid.FACTORY.from(it) }
            return this
        }

        fun setApplicationName(applicationName: String?): Builder {
            this.applicationName = applicationName
            return this
        }

        fun setClientId(clientId: String?): Builder {
            this.clientId = clientId
            return this
        }

        fun build(): SocialApplicationBindProperties {
            // filter and applicationName are required, and a missing one throws
            // IllegalStateException; uid and clientId may stay null.
            val publicFilter = filter ?: throw IllegalStateException("You must set filter")
            val name = applicationName ?: throw IllegalStateException("You must set applicationName")
            val filterConfig = FilterConfig.fromPublicFilter(publicFilter)
            return SocialApplicationBindProperties(
                filter = filterConfig,
                theme = theme,
                uid = uid,
                applicationName = name,
                clientId = clientId
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialApplicationBindProperties> = ParcelCreator()

        fun fromBundle(bundle: Bundle): SocialApplicationBindProperties {
            // Sets the bundle's class loader before unparceling, because getParcelable uses it to
            // resolve the parceled classes.
            bundle.classLoader = AppIconUtils.getClassLoader()
            // A missing key or a null value throws IllegalStateException naming this class.
            return bundle.getParcelable<SocialApplicationBindProperties>("passport-application-bind-properties")
                ?: throw IllegalStateException(
                    "Bundle has no ${SocialApplicationBindProperties::class.java.simpleName}"
                )
        }
    }

    class ParcelCreator : Parcelable.Creator<SocialApplicationBindProperties> {
        override fun createFromParcel(source: Parcel): SocialApplicationBindProperties {
            return SocialApplicationBindProperties(
                filter = FilterConfig.CREATOR.createFromParcel(source),
                theme = source.readString()!!.let { PassportTheme.valueOf(it) },
                uid = if (source.readInt() != 0) Uid.CREATOR.createFromParcel(source) else null,
                applicationName = source.readString()!!,
                clientId = source.readString()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<SocialApplicationBindProperties?> {
            return arrayOfNulls(size)
        }
    }
}
