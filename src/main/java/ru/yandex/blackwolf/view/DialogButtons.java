package ru.yandex.blackwolf.view;

import androidx.appcompat.app.AlertDialog;

/**
 * Buttons of an AlertDialog for an InputBinder.
 */
public final class DialogButtons {

    private DialogButtons() {
    }

    /**
     * The dialog button named by its DialogInterface.BUTTON_* id; the enabled state set before
     * attach is applied once the dialog is attached.
     */
    public static class DialogButton implements InputBinder.Button {
        private final int which;
        private boolean enabled = true;
        private AlertDialog dialog;

        public DialogButton(int which) {
            this.which = which;
        }

        public void attach(AlertDialog dialog) {
            this.dialog = dialog;
            // The buttons exist only once the dialog is created.
            if (dialog.getButton(which) == null) {
                dialog.create();
            }
            apply();
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            apply();
        }

        private void apply() {
            if (dialog != null && dialog.getButton(which) != null) {
                dialog.getButton(which).setEnabled(enabled);
            }
        }
    }
}
