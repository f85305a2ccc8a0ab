/*
 * Command carrying a screen key and data; ScreenStackRouter handles it by replacing its back stack
 * with that screen.
 */
package ru.yandex.blackwolf.routers

import ru.zenvinex.command.RouterCommand

class ScreenCommand(val screenKey: String, val data: Any) : RouterCommand
