/*
 * Wraps an activity's decor view and switches its system UI visibility between two flag sets.
 * Reveal applies the immersive, hide-navigation, fullscreen and low-profile flags together with
 * the stable layout flags; conceal sets only the three layout flags, which clears the hiding ones.
 * Each call replaces the whole flag set rather than adding to it.
 */
package ru.yandex.blackwolf.view.bar;

import android.app.Activity;
import android.view.View;

public class SystemUiConcealable implements Concealable {

    private final View decorView;

    public SystemUiConcealable(final Activity activity) {
        this(activity.getWindow().getDecorView());
    }

    private SystemUiConcealable(final View decorView) {
        this.decorView = decorView;
    }

    private void enterImmersive() {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void exitImmersive() {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void conceal() {
        exitImmersive();
    }

    @Override
    public void reveal() {
        enterImmersive();
    }

}
