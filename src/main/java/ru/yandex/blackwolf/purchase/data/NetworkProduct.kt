/*
 * Carries a product identifier alone, compared by that id.
 */
package ru.yandex.blackwolf.purchase.data

data class NetworkProduct(val id: String)
