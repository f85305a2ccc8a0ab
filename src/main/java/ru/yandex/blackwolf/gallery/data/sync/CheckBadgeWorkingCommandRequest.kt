/*
 * Command request holding a reassignable filesToCheck list, empty by default.
 */
package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.service.CommandRequest

class CheckBadgeWorkingCommandRequest(var filesToCheck: List<MinFileBadgeInfo> = emptyList()) :
    CommandRequest()
