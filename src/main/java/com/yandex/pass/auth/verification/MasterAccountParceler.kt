/*
 * Converts a MasterAccount to and from a Parcel through a Bundle built by MasterAccount.Factory,
 * so the Bundle format decides the parcel layout.
 */
package com.yandex.pass.auth.verification

import android.os.Parcel
import com.yandex.pass.account.MasterAccount
import kotlinx.android.parcel.Parceler

object MasterAccountParceler : Parceler<MasterAccount> {

    override fun create(parcel: Parcel): MasterAccount {
        val bundle = parcel.readBundle(MasterAccount::class.java.classLoader)!!
        return MasterAccount.Factory.fromBundle(bundle)
    }

    override fun MasterAccount.write(parcel: Parcel, flags: Int) {
        parcel.writeBundle(MasterAccount.Factory.toBundle(this))
    }
}
