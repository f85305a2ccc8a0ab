/*
 * Router command that carries the key of the screen PurchaseRouter should show.
 */
package ru.yandex.blackwolf.purchase.ui.alerts

import ru.zenvinex.command.RouterCommand

class OpenScreenCommand(val key: String) : RouterCommand
