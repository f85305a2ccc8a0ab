/*
 * Hosts the subscription settings screen. In setupContent it injects itself from the purchase
 * component. In onCreate it marks first component use before super.onCreate and then sets the
 * a_subscriptions layout. IntentFactory.createIntent builds the explicit intent that opens it.
 */
package ru.yandex.blackwolf.purchase.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.purchase.R
import ru.yandex.blackwolf.purchase.di.PurchaseComponentHolder
import ru.yandex.blackwolf.ui.NavigatingActivity

class SubscriptionSettingsActivity : NavigatingActivity() {

    override fun setupContent() {
        PurchaseComponentHolder.instance.getFromContext(this).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_subscriptions)
    }


    companion object IntentFactory {

        fun createIntent(context: Context) = Intent(context, SubscriptionSettingsActivity::class.java)
    }
}
