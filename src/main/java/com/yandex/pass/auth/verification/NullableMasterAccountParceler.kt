/*
 * Parcels an optional MasterAccount. A null account is still written as a Bundle, so each parcel
 * carries exactly one Bundle for create to read.
 */
package com.yandex.pass.auth.verification

import android.os.Bundle
import android.os.Parcel
import com.yandex.pass.account.MasterAccount
import kotlinx.android.parcel.Parceler

object NullableMasterAccountParceler : Parceler<MasterAccount?> {

    override fun create(parcel: Parcel): MasterAccount? {
        val bundle = parcel.readBundle(MasterAccount::class.java.classLoader)!!
        return MasterAccount.Factory.fromBundleOrNull(bundle)
    }

    override fun MasterAccount?.write(parcel: Parcel, flags: Int) {
        if (this != null) {
            parcel.writeBundle(MasterAccount.Factory.toBundle(this))
        } else {
            // An empty Bundle stands for null, so the non-null read in create still succeeds.
            parcel.writeBundle(Bundle.EMPTY)
        }
    }
}
