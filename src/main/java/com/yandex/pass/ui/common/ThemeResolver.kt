/*
 * Maps a PassportTheme to concrete style resources. FOLLOW_SYSTEM is first resolved to LIGHT or
 * DARK through the device's night-mode setting, then a style is picked. Each mapper recurses once
 * for FOLLOW_SYSTEM, and the recursion ends because resolveSystemTheme never returns
 * FOLLOW_SYSTEM.
 */
package com.yandex.pass.ui.common

import android.content.Context
import android.content.res.Configuration
import com.yandex.pass.R
import com.yandex.pass.api.PassportTheme

internal fun resolveSystemTheme(context: Context): PassportTheme {
    // Only the night bits of uiMode matter; an undefined night mode falls through to LIGHT.
    val themeColors = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return when (themeColors) {
        Configuration.UI_MODE_NIGHT_YES -> PassportTheme.DARK
        Configuration.UI_MODE_NIGHT_NO -> PassportTheme.LIGHT
        else -> PassportTheme.LIGHT
    }
}

internal fun PassportTheme.resolveSystem(context: Context) = when (this) {
    PassportTheme.FOLLOW_SYSTEM -> resolveSystemTheme(context)
    // Every other theme is already concrete and comes back unchanged, including LIGHT_CUSTOM.
    PassportTheme.LIGHT, PassportTheme.LIGHT_CUSTOM, PassportTheme.DARK -> this
}

internal fun PassportTheme.toImmersiveTheme(context: Context): Int = when (this) {
    PassportTheme.LIGHT -> R.style.PassportNext_Theme_Light_Immersive
    PassportTheme.DARK -> R.style.PassportNext_Theme_Dark_Immersive
    PassportTheme.FOLLOW_SYSTEM -> resolveSystemTheme(context).toImmersiveTheme(context)
    PassportTheme.LIGHT_CUSTOM -> R.style.PassportNext_Theme_Custom_Immersive
}

internal fun PassportTheme.toParanjaTheme(context: Context): Int = when (this) {
    PassportTheme.LIGHT -> R.style.PassportNext_Theme_Light_Transparent_Paranja
    PassportTheme.DARK -> R.style.PassportNext_Theme_Dark_Transparent_Paranja
    PassportTheme.FOLLOW_SYSTEM -> resolveSystemTheme(context).toParanjaTheme(context)
    PassportTheme.LIGHT_CUSTOM -> R.style.PassportNext_Theme_Custom_Transparent_Paranja
}

internal fun PassportTheme.toAutoLoginTheme(context: Context): Int = when (this) {
    PassportTheme.LIGHT -> R.style.Passport_Theme_AutoLoginDialog_Light
    PassportTheme.DARK -> R.style.Passport_Theme_AutoLoginDialog_Dark
    PassportTheme.FOLLOW_SYSTEM -> resolveSystemTheme(context).toAutoLoginTheme(context)
    // LIGHT_CUSTOM reuses the light auto-login style, since no custom auto-login style is mapped
    // here.
    PassportTheme.LIGHT_CUSTOM -> R.style.Passport_Theme_AutoLoginDialog_Light
}
