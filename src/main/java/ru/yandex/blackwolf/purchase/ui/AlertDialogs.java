/*
 * Stateless singleton that builds message dialogs for purchase outcomes from paired title and
 * message string resources.
 */
package ru.yandex.blackwolf.purchase.ui;

import ru.yandex.blackwolf.purchase.R;
import ru.yandex.blackwolf.purchase.ui.dialog.MessageDialogFragment;

public final class AlertDialogs {

    public static final AlertDialogs INSTANCE = new AlertDialogs();

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private AlertDialogs() {
    }

    /**
     * Every public method funnels here, forwarding the resource ids and the cancelable flag to
     * MessageDialogFragment.Companion.newInstance.
     */
    private MessageDialogFragment buildAlert(int title, int message, boolean cancelable) {
        return MessageDialogFragment.Companion.newInstance(title, message, cancelable);
    }

    /**
     * The restored and store-error alerts pass false for cancelable; the deferred,
     * married-with-another and unauthorized alerts pass true.
     */
    public final MessageDialogFragment restoredAlert() {
        return buildAlert(R.string.alert_restored_title, R.string.alert_restored_message, false);
    }

    public final MessageDialogFragment storeErrorAlert() {
        return buildAlert(R.string.alert_store_error_title, R.string.alert_store_error_message, false);
    }

    public final MessageDialogFragment deferredAlert() {
        return buildAlert(R.string.alert_deferred_title, R.string.alert_deferred_message, true);
    }

    public final MessageDialogFragment marriedWithAnotherAlert() {
        return buildAlert(R.string.alert_married_with_another_title, R.string.alert_married_with_another_message, true);
    }

    public final MessageDialogFragment unauthorizedAlert() {
        return buildAlert(R.string.alert_unauthorized_title, R.string.alert_unauthorized_message, true);
    }
}
