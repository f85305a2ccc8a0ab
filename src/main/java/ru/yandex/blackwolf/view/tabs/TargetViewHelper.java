package ru.yandex.blackwolf.view.tabs;

import android.view.View;

import javax.inject.Inject;

import ru.yandex.blackwolf.ActionBarController;

/**
 * Gives a fragment's scrolling view to its ActionBarController as the view the bars and tabs
 * follow while the fragment is shown to the user, its content has loaded, and neither action mode
 * nor search is on. When any of these stops, the controller is left without a target, so the bars
 * stay where they are.
 */
public class TargetViewHelper {
    private View targetView;
    private ActionBarController controller;
    private boolean enabled = true;
    private boolean userVisible;
    private boolean contentLoaded;
    private boolean actionModeActive;
    private boolean searchVisible;
    private boolean targetSet;

    @Inject
    public TargetViewHelper() {
    }

    public void attach(View targetView, ActionBarController controller) {
        this.targetView = targetView;
        this.controller = controller;
        update();
    }

    /**
     * Takes the target back from the controller and forgets both; content counts as not loaded
     * until the next onContentLoaded.
     */
    public void detach() {
        if (targetSet) {
            controller.setTargetView(null);
            targetSet = false;
        }
        targetView = null;
        controller = null;
        contentLoaded = false;
    }

    public void onContentLoaded(boolean userVisible) {
        this.contentLoaded = true;
        this.userVisible = userVisible;
        update();
    }

    /**
     * An opened item, or a jump to the last one, changes what the list shows: the controller loses
     * the target until the next onContentLoaded.
     */
    public void onItemClicked() {
        contentLoaded = false;
        update();
    }

    public void onLastItemFocused() {
        onItemClicked();
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
        update();
    }

    public void setActionModeActive(boolean actionModeActive) {
        this.actionModeActive = actionModeActive;
        update();
    }

    public void setSearchVisible(boolean searchVisible) {
        this.searchVisible = searchVisible;
        update();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        update();
    }

    private void update() {
        if (controller == null) {
            return;
        }
        boolean active = enabled && userVisible && contentLoaded && !actionModeActive && !searchVisible;
        if (active && !targetSet) {
            controller.setTargetView(targetView);
            targetSet = true;
        } else if (!active && targetSet) {
            controller.setTargetView(null);
            targetSet = false;
        }
    }
}
