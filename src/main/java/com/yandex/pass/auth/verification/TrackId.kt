/*
 * Identifies a track by its string value, environment and optional display name, and is Parcelable
 * so it can travel in Bundles and Intents. writeToParcel and TrackIdCreator must use the same
 * field order: value, environment, then display name. Equality and hashing use all three fields.
 */
package com.yandex.pass.auth.verification

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.yandex.pass.account.Environment

class TrackId(val value: String,
    val environment: Environment,
    val displayName: String?) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeParcelable(environment, flags)
        parcel.writeString(displayName)
    }

    companion object {

        @JvmField
        val CREATOR = TrackIdCreator()

        /**
         * Expects a TrackId stored under "track_id"; if none is there, the !! throws
         * NullPointerException.
         */
        fun fromBundle(bundle: Bundle): TrackId = bundle.getParcelable<TrackId>("track_id")!!

    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is TrackId -> false
            value != other.value -> false
            environment != other.environment -> false
            displayName != other.displayName -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        // Each step multiplies by 31 before adding the next field's hash; a null display name adds
        // 0.
        result = 31 * result + environment.hashCode()
        result = 31 * result + (displayName?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "TrackId(value=$value, environment=$environment, displayName=$displayName)"

    class TrackIdCreator : Parcelable.Creator<TrackId> {
        /**
         * The environment is read with this class's loader so the Environment class can be found
         * when unparceling.
         */
        override fun createFromParcel(parcel: Parcel): TrackId = TrackId(
            parcel.readString(),
            parcel.readParcelable<Environment>(TrackId::class.java.classLoader),
            parcel.readString()
        )

        /**
         * Returns an array of nulls for the Parcelable framework to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<TrackId>(size)
    }
}
