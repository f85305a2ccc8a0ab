package ru.yandex.blackwolf.utils

/**
 * The value held within min..max; NaN, which has no place in the range, gives min.
 */
fun clamp(value: Float, min: Float, max: Float): Float = if (value.isNaN()) min else value.coerceIn(min, max)
