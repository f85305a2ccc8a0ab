/*
 * Shows the unlimited-campaign start notification only while the promo settings report photounlim
 * as not enabled. The request carries nothing and is ignored.
 */
package ru.yandex.blackwolf.campaign.photounlim.command;

import javax.inject.Inject;

import ru.yandex.blackwolf.notifications.UnlimitedCampaignStartMessageHandler;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.settings.UserSettings;

public class ShowPhotounlimPushCommand implements Command<ShowPhotounlimPushCommandRequest> {

    private final UnlimitedCampaignStartMessageHandler notifier;
    private final UserSettings settings;

    @Inject
    public ShowPhotounlimPushCommand(UnlimitedCampaignStartMessageHandler notifier,
                                     UserSettings settings) {
        this.notifier = notifier;
        this.settings = settings;
    }

    @Override
    public void execute(ShowPhotounlimPushCommandRequest request) {
        // Settings are read at each execution, so a change made after injection still takes
        // effect.
        if (!settings.getPromoSettings().isPhotoUnlimEnabled()) {
            notifier.show();
        }
    }
}
