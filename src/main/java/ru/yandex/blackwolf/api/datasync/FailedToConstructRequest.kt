/*
 * Reported when settings.execute rejects the request as BadRequest, and carries its message.
 */
package ru.yandex.blackwolf.api.datasync

class FailedToConstructRequest(message: String) : RuntimeException(message)
