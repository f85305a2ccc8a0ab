/*
 * Reported when execution yields an ErrorMessage failure, and carries that message.
 */
package ru.yandex.blackwolf.api.datasync

class HttpIoException(message: String) : RuntimeException(message)
