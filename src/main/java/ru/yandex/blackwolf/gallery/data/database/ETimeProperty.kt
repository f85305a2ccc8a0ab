/*
 * Property reference for MediaItemModel.eTime; get throws ClassCastException for any other
 * receiver type.
 */
package ru.yandex.blackwolf.gallery.data.database

import kotlin.jvm.internal.PropertyReference1Impl

internal object ETimeProperty : PropertyReference1Impl(
    MediaItemModel::class,
    "eTime",
    "getETime()J",
) {
    override fun get(receiver: Any?): Any = (receiver as MediaItemModel).eTime
}
