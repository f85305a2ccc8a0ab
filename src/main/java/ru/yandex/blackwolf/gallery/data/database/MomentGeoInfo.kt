/*
 * Groups a date range with an optional locality name and a list of places.
 */
package ru.yandex.blackwolf.gallery.data.database

data class MomentGeoInfo(val fromDate: Long, val toDate: Long, val locality: String?, val places: List<String>)
