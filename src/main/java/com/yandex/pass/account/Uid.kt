/*
 * Identifies an account by an environment plus a positive long value. Every construction path,
 * including parcel reads, runs the init check. The companion builds values from a raw long, from a
 * PassportUid, from an "environment:value" string written by serialize, or from a Bundle under the
 * key "passport-uid".
 */
package com.yandex.pass.account

import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFormatException
import android.os.Parcelable
import com.yandex.pass.app.util.AppIconUtils
import com.yandex.pass.api.PassportUid
import app.logging.Helpers

data class Uid(
    override val environment: Environment,
    override val value: Long
) : Parcelable, PassportUid {

    init {
        // Zero and negative values throw here, so fromString checks its value first and returns
        // null instead.
        if (value <= 0) {
            throw IllegalArgumentException("uid value must be a positive number")
        }
    }

    val isPdd: Boolean
        get() {
            // This is a pure range test on value and does not depend on environment.
            return value >= 1130000000000000
        }

    fun serialize(): String {
        // For example, an environment whose getInteger is 1 with value 42 gives "1:42".
        return "${environment.getInteger()}:$value"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The environment is written before the value, and CREATOR reads them in the same order.
        dest.writeParcelable(environment, flags)
        dest.writeLong(value)
    }

    fun toBundle(): Bundle {
        return Helpers.parcelableBundle("passport-uid", this)
    }

    override fun toString(): String = "Uid(environment=$environment, value=$value)"

    companion object FACTORY {

        @JvmField
        val CREATOR: Parcelable.Creator<Uid> = object : Parcelable.Creator<Uid> {
            override fun createFromParcel(source: Parcel): Uid = Uid(
                environment = source.readParcelable(Uid::class.java.getClassLoader())!!,
                value = source.readLong()
            )

            override fun newArray(size: Int): Array<Uid?> = arrayOfNulls(size)
        }

        fun fromValue(value: Long): Uid {
            // For example, 1120000000000005 maps to TEAM_PRODUCTION. Any value outside both
            // ranges, including the isPdd range, maps to PRODUCTION.
            val environment = when (value) {
                in 1100000000000000..1109999999999999 -> Environment.TEAM_TESTING
                in 1120000000000000..1129999999999999 -> Environment.TEAM_PRODUCTION
                else -> Environment.PRODUCTION
            }
            return create(environment, value)
        }

        fun from(passportUid: PassportUid): Uid {
            return Uid(Environment.from(passportUid.environment), passportUid.value)
        }

        fun create(environment: Environment, value: Long): Uid {
            return Uid(environment, value)
        }

        fun fromString(serialized: String): Uid? {
            val colonPosition = serialized.indexOf(':')
            // This returns null for a missing colon (-1), an empty environment (":5") or an empty
            // value ("1:").
            if (colonPosition < 1 || colonPosition == serialized.length - 1) {
                return null
            }
            val integerValue = serialized.substring(0, colonPosition)
            // A non-numeric or overflowing value such as "1:abc" gives null instead of an
            // exception.
            val uidValue = try {
                serialized.substring(colonPosition + 1).toLong()
            } catch (e: NumberFormatException) {
                return null
            }
            if (uidValue <= 0) {
                return null
            }
            // The text before the colon goes to Environment.from as is.
            val environment = Environment.from(integerValue)
            return create(environment, uidValue)
        }

        fun fromBundle(bundle: Bundle): Uid {
            return readFromBundle(bundle)
                ?: throw ParcelFormatException("Invalid parcelable ${Uid::class.java.getSimpleName()} in the bundle")
        }

        fun readFromBundle(bundle: Bundle): Uid? {
            // The class loader is set on the caller's bundle before unparcelling so the Uid class
            // can be resolved. The key matches the one toBundle writes.
            bundle.classLoader = AppIconUtils.getClassLoader()
            return bundle.getParcelable("passport-uid")
        }
    }
}
