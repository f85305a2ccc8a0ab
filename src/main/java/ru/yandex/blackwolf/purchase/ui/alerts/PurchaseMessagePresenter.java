/*
 * Turns each purchase message request into a screen-opening command on the router. Every show
 * method passes a fixed key string to one private helper, so each message differs only in its key.
 */
package ru.yandex.blackwolf.purchase.ui.alerts;

import ru.zenvinex.command.RouterCommand;
import ru.zenvinex.Router;

public final class PurchaseMessagePresenter extends Router implements PurchaseMessages {
    /**
     * Wraps the key in an OpenScreenCommand and hands it to the inherited executeCommands. A new
     * message needs a new key here and a matching screen wherever keys are resolved.
     */
    private final void showMessage(String messageType) {
        executeCommands((RouterCommand) new OpenScreenCommand(messageType));
    }

    @Override
    public void showLoading() {
        showMessage("loading");
    }

    @Override
    public void showMarriedWithAnother() {
        showMessage("married_with_another");
    }

    @Override
    public void showUnauthorized() {
        showMessage("unauthorized");
    }

    @Override
    public void showPurchasedDeferredError() {
        showMessage("purchased_deferred_error");
    }

    @Override
    public void showBuySpace() {
        showMessage("buy_space");
    }

    @Override
    public void showSubscriptionSettings() {
        showMessage("subscription_settings");
    }
}
