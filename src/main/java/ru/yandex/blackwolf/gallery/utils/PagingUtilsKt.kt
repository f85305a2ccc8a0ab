/*
 * Reports whether a PagedList's data source has not been invalidated yet.
 */
package ru.yandex.blackwolf.gallery.utils

import androidx.paging.PagedList

fun PagedList<*>.isValid() = !this.dataSource.isInvalid
