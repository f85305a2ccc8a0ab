package ru.yandex.blackwolf.smartrate

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.yandex.blackwolf.utils.ActivityResolver

object MarketIntentFactory {
    private fun buildMarketUri(context: Context): Uri {
        return Uri.Builder()
            .scheme("market")
            .authority("details")
            .appendQueryParameter("id", context.packageName)
            .build()
    }

    fun createMarketIntent(context: Context): Intent {
        val marketIntent: Intent = Intent(Intent.ACTION_VIEW)
            .setData(buildMarketUri(context))
            .setPackage("com.android.vending")

        // Вариант через пакет маркета предпочтительней, но, если он недоступен, то открываем market
        // ссылку любым приложением, которое может её обработать
        if (!ActivityResolver.isResolvable(context, marketIntent)) {
            // Clearing the package keeps the market URI but lets any app that handles it open the
            // link.
            marketIntent.setPackage(null)
        }
        return marketIntent
    }
}
