package ru.yandex.blackwolf.purchase.ui.alerts

import ru.a.a.b.c_2

/**
 * The key must be one that PurchaseRouter.createFragment accepts, or routing throws.
 */
class OpenScreenCommand(val key: String) : c_2
