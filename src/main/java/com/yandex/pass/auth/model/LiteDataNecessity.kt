/*
 * Records whether phone, name and password are unused, optional or required, and makes the set
 * Parcelable: writeToParcel stores each enum name and CREATOR rebuilds the object from those
 * names.
 */
package com.yandex.pass.auth.model

import android.os.Parcel
import android.os.Parcelable

class LiteDataNecessity(val phone: FieldRequirement, val name: FieldRequirement, val password: FieldRequirement) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Names are written in phone, name, password order, and createFromParcel reads them back
        // in that order with valueOf.
        dest.writeString(phone.name)
        dest.writeString(name.name)
        dest.writeString(password.name)
    }

    class CredentialsCreator : Parcelable.Creator<LiteDataNecessity> {
        override fun createFromParcel(`in`: Parcel): LiteDataNecessity {
            return LiteDataNecessity(FieldRequirement.valueOf(`in`.readString()!!),
                    FieldRequirement.valueOf(`in`.readString()!!),
                    FieldRequirement.valueOf(`in`.readString()!!))
        }

        override fun newArray(size: Int): Array<LiteDataNecessity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val EMPTY = LiteDataNecessity(FieldRequirement.NOT_USED, FieldRequirement.NOT_USED, FieldRequirement.NOT_USED)
        @JvmField
        val CREATOR: Parcelable.Creator<LiteDataNecessity> = CredentialsCreator()
    }
}
