/*
 * Event carrying a list of DiskFileItem objects and a Boolean flag, both exposed as public Java
 * fields through @JvmField.
 */
package ru.yandex.blackwolf.gallery.data.legacy

import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.events.Event

class ItemsEvent : Event {
    @JvmField
    val items: List<DiskFileItem>

    @JvmField
    val flag: Boolean

    constructor(items: List<DiskFileItem>, flag: Boolean) {
        this.items = items
        this.flag = flag
    }
}
