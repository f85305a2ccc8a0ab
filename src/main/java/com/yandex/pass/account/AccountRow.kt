/*
 * Holds one stored account's fields as nullable strings, moves them across a Parcel, and turns
 * them into either an Android Account or a MasterAccount. toAuthAccount chooses between a full and
 * a lite account by which fields are present. writeToParcel and AccountRowCreator must use the
 * same field order, because a Parcel has no field names. equals and hashCode cover all nine
 * fields, while toString masks the master token.
 */
package com.yandex.pass.account

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable
import com.yandex.pass.app.util.TokenMasker

/**
 * A serialized representation of stored account data
 */
class AccountRow(
    val name: String,
    val masterTokenValue: String?,

    // Full account part
    val uidString: String?,
    val userInfoBody: String?,
    val userInfoMeta: String?,
    val stashBody: String?,

    // Lite account part
    val legacyAccountType: String?,
    val legacyAffinity: String?,
    val legacyExtraDataBody: String?
) : Parcelable {

    fun toAccount(): Account {
        // Only the name varies here; the account type is always the same constant.
        return Account(name, AccountTypeConstants.AccountTypeValues.accountType)
    }

    fun toAuthAccount(): MasterAccount? {
        val uidString = this.uidString
        val userInfoBody = this.userInfoBody
        // The full path wins whenever uidString and userInfoBody are both set, even if legacy
        // fields are also present. For example, uidString set, userInfoBody null and
        // legacyExtraDataBody set gives a lite account.
        return if (uidString != null && userInfoBody != null) {
            // full account
            MasterAccountImpl.fromStrings(name, masterTokenValue, uidString, userInfoBody, userInfoMeta,
                stashBody, legacyExtraDataBody)
        } else if (legacyExtraDataBody != null) {
            // lite account
            LiteAccountFactory.create(name, masterTokenValue, legacyExtraDataBody, legacyAccountType,
                legacyAffinity)
        } else {
            // A row with neither full nor lite data gives no account rather than throwing.
            null
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AccountRow> = AccountRowCreator()
    }

    class AccountRowCreator : Parcelable.Creator<AccountRow> {
        /**
         * Reads the nine strings in the order writeToParcel writes them. A null name in the parcel
         * fails on the non-null assertion.
         */
        override fun createFromParcel(source: Parcel): AccountRow = AccountRow(
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<AccountRow?> = arrayOfNulls(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountRow) return false

        if (name != other.name) return false
        if (masterTokenValue != other.masterTokenValue) return false
        if (uidString != other.uidString) return false
        if (userInfoBody != other.userInfoBody) return false
        if (userInfoMeta != other.userInfoMeta) return false
        if (stashBody != other.stashBody) return false
        if (legacyAccountType != other.legacyAccountType) return false
        if (legacyAffinity != other.legacyAffinity) return false
        if (legacyExtraDataBody != other.legacyExtraDataBody) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier chain, with each null field adding 0. It matches equals field
     * for field, so equal rows hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (masterTokenValue?.hashCode() ?: 0)
        result = 31 * result + (uidString?.hashCode() ?: 0)
        result = 31 * result + (userInfoBody?.hashCode() ?: 0)
        result = 31 * result + (userInfoMeta?.hashCode() ?: 0)
        result = 31 * result + (stashBody?.hashCode() ?: 0)
        result = 31 * result + (legacyAccountType?.hashCode() ?: 0)
        result = 31 * result + (legacyAffinity?.hashCode() ?: 0)
        result = 31 * result + (legacyExtraDataBody?.hashCode() ?: 0)
        return result
    }

    /**
     * Only masterTokenValue goes through TokenMasker; every other field, including userInfoBody
     * and stashBody, is printed as stored.
     */
    override fun toString() = "AccountRow(" +
        "name='$name', " +
        "masterTokenValue=${TokenMasker.mask(masterTokenValue)}, " +
        "uidString=$uidString, " +
        "userInfoBody=$userInfoBody, " +
        "userInfoMeta=$userInfoMeta, " +
        "stashBody=$stashBody, " +
        "legacyAccountType=$legacyAccountType, " +
        "legacyAffinity=$legacyAffinity, " +
        "legacyExtraDataBody=$legacyExtraDataBody)"

    override fun describeContents() = 0

    /**
     * The order here is the wire format read by AccountRowCreator, so a new field must be added at
     * the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(masterTokenValue)
        dest.writeString(uidString)
        dest.writeString(userInfoBody)
        dest.writeString(userInfoMeta)
        dest.writeString(stashBody)
        dest.writeString(legacyAccountType)
        dest.writeString(legacyAffinity)
        dest.writeString(legacyExtraDataBody)
    }
}
