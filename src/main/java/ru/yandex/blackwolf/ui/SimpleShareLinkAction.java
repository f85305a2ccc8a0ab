/*
 * Share-link action that can run only when the source holds exactly one item, and returns null for
 * the many-photos event.
 */
package ru.yandex.blackwolf.ui;

public class SimpleShareLinkAction extends ShareLinkAction {
    public SimpleShareLinkAction() {
        super(false);
    }

    @Override
    protected boolean canRun() {
        return getSource().getItemCount() == 1;
    }

    @Override
    protected String getManyPhotosEvent() {
        return null;
    }
}
