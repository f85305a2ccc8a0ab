package ru.yandex.blackwolf.routers

import ru.a.a.b.c_2

/**
 * Handled by ScreenStackRouter, which replaces the stack contents with this screen.
 */
class ScreenCommand(val screenKey: String, val data: Any) : c_2
