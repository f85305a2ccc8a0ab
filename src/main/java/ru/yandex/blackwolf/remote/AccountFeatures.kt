/*
 * Moshi model read from the "advertising" and "disk_pro" JSON keys.
 */
package ru.yandex.blackwolf.remote

import com.squareup.moshi.Json

class AccountFeatures(
    @field:Json(name = "advertising") val advertising: EnabledFlag,
    @field:Json(name = "disk_pro") val isPro: EnabledFlag
)
