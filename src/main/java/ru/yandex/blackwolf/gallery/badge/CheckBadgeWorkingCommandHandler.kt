package ru.yandex.blackwolf.gallery.badge

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.sync.CheckBadgeWorkingCommandRequest
import ru.yandex.blackwolf.service.Command

/**
 * The gallery sync's new files: while the badge is on, those it should have shown (recent, in a
 * camera folder, not checked yet) are kept in the badge settings for the check of its work.
 */
class CheckBadgeWorkingCommandHandler @Inject constructor(
    private val badgeShowStrategy: BadgeShowStrategy,
    private val badgeSettings: BadgeState
) : Command<CheckBadgeWorkingCommandRequest> {

    override fun execute(request: CheckBadgeWorkingCommandRequest) {
        if (badgeShowStrategy.shouldShowBadge()) {
            val now = System.currentTimeMillis()
            badgeSettings.setItems(request.filesToCheck.filter {
                badgeShowStrategy.shouldCheckFile(it.path, now - it.lastModificationTime)
            })
        }
    }
}
