/*
 * Carries the names of newly granted permissions as a command request.
 */
package ru.yandex.blackwolf.data.command

import ru.yandex.blackwolf.service.CommandRequest

class OnPermissionGrantedCommandRequest(val permissions: Array<String>) : CommandRequest()
