/*
 * Declares one inject method for each class that receives purchase dependencies: two fragments,
 * two activities and PurchaseAction. Each method takes the object to fill in.
 */
package ru.yandex.blackwolf.purchase.di;

import ru.yandex.blackwolf.purchase.action.PurchaseAction;
import ru.yandex.blackwolf.purchase.ui.BuySpaceActivity;
import ru.yandex.blackwolf.purchase.ui.BuySpaceFragment;
import ru.yandex.blackwolf.purchase.ui.SubscriptionSettingsActivity;
import ru.yandex.blackwolf.purchase.ui.SubscriptionsFragment;

public interface PurchaseComponent {

    void inject(BuySpaceFragment fragment);

    void inject(BuySpaceActivity activity);

    void inject(SubscriptionsFragment fragment);

    void inject(SubscriptionSettingsActivity activity);

    void inject(PurchaseAction action);
}
