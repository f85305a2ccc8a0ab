/*
 * Property reference for PhotosliceItemData.photosliceTime; get throws ClassCastException for any
 * other receiver type.
 */
package ru.yandex.blackwolf.gallery.data.database

import kotlin.jvm.internal.PropertyReference1Impl

internal object PhotosliceTimeProperty : PropertyReference1Impl(
    PhotosliceItemData::class,
    "photosliceTime",
    "getPhotosliceTime()J",
) {
    override fun get(receiver: Any?): Any = (receiver as PhotosliceItemData).photosliceTime
}
