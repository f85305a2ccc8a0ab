/*
 * Combines the receipt, card, product and subscription request interfaces into one type, so a
 * single object can expose every purchase request.
 */
package ru.yandex.blackwolf.api.purchase

import ru.yandex.blackwolf.api.purchase.method.GetIAPCardsAPI
import ru.yandex.blackwolf.api.purchase.method.GetProductsAPI
import ru.yandex.blackwolf.api.purchase.method.GetSubscriptionsApi
import ru.yandex.blackwolf.api.purchase.method.SendReceiptAPI

interface PurchaseApi : SendReceiptAPI, GetIAPCardsAPI, GetProductsAPI, GetSubscriptionsApi
