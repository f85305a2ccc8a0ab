/*
 * Carries the uid and message of a social registration and moves them across Android parcels.
 * fromProperties turns any PassportSocialRegistrationProperties into this type, converting its
 * PassportUid with Uid.FACTORY. The builder applies the same conversion to a uid set on it.
 */
package com.yandex.pass.account

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pass.api.PassportSocialRegistrationProperties
import com.yandex.pass.api.PassportUid

data class SocialRegistrationProperties(
    override val uid: Uid?,
    override val message: String?
) : PassportSocialRegistrationProperties, Parcelable {

    @Override
    override fun describeContents(): Int {
        return 0
    }

    @Override
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 1/0 presence flag goes before the uid so the reader can tell a null uid from a written
        // one. The uid then writes its own fields into the same parcel.
        if (uid != null) {
            parcel.writeInt(1)
            uid.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(message)
    }

    class SocialRegistrationPropertiesCreator : Parcelable.Creator<SocialRegistrationProperties?> {
        @Override
        override fun createFromParcel(parcel: Parcel): SocialRegistrationProperties? {
            // Reads the flag first and then lets Uid.CREATOR consume the uid's fields. The message
            // string is read only after that, matching the write order.
            val uid: Uid? = if (parcel.readInt() != 0) {
                Uid.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            return SocialRegistrationProperties(
                uid,
                parcel.readString()
            )
        }

        @Override
        override fun newArray(size: Int): Array<SocialRegistrationProperties?> {
            return arrayOfNulls(size)
        }
    }

    companion object SocialRegistrationPropertiesFactory {

        @JvmField
        val CREATOR = SocialRegistrationPropertiesCreator()
    
        fun fromProperties(
            passportSocialRegistrationProperties: PassportSocialRegistrationProperties
        ): SocialRegistrationProperties {
            val passportUid = passportSocialRegistrationProperties.uid
            // A null uid stays null rather than being passed to Uid.FACTORY.
            val appUid = if (passportUid != null) Uid.FACTORY.from(passportUid) else null
            val message: String? = passportSocialRegistrationProperties.message
            return SocialRegistrationProperties(appUid, message)
        }
    }
    
    class SocialRegistrationPropertiesBuilder {
        /**
         * Stays null unless setUid runs before build.
         */
        private var uid: Uid? = null
        private var message: String? = null

        fun setUid(uid: PassportUid): SocialRegistrationPropertiesBuilder {
            this.uid = Uid.FACTORY.from(uid)
            return this
        }

        fun build(): SocialRegistrationProperties {
            return SocialRegistrationProperties(
                uid,
                message
            )
        }
    }
}
