/*
 * Edit action variant that turns on the editor's event tracking and also requires isAllowed before
 * it can run.
 */
package ru.yandex.blackwolf.ui;

public class SingleEditItemAction extends EditItemAction {
    @Override
    protected boolean trackActionEvent() {
        return true;
    }

    @Override
    protected boolean canRun() {
        return super.canRun() && isAllowed();
    }
}
