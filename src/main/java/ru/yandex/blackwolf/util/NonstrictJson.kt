package ru.yandex.blackwolf.util

import kotlinx.serialization.json.Json

/**
 * The lenient reader the API responses are parsed with: unknown keys are skipped and unquoted
 * values are accepted.
 */
val NonstrictJson = Json { ignoreUnknownKeys = true; isLenient = true }
