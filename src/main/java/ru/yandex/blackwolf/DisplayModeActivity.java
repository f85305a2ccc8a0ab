/*
 * Base activity that reads the theme's displayMode attribute once in onCreate and uses it to shape
 * every layout-id setContentView call. Plain mode passes the layout straight through. Dialog and
 * narrowed modes nest it inside a container layout and paint the inner view with a theme
 * background. Dialog mode also dims the window and sizes it as a floating box, and
 * onConfigurationChanged resizes it again. Subclasses must call setContentView after
 * super.onCreate, or the mode is still 0 and the layout shows plain.
 */
package ru.yandex.blackwolf;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ru.yandex.blackwolf.res.R;
import ru.yandex.blackwolf.ui.PinLockActivity;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.UiTools;

public abstract class DisplayModeActivity extends PinLockActivity {
    // 0 = plain, 1 = dialog, 2 = narrowed
    private int displayMode;

    /**
     * Both inflations pass a null parent, so the root layout_ attributes of each XML are not
     * applied. The container layout must hold a ViewGroup with id activity_container, or the cast
     * or addView fails.
     */
    private void wrapInContainer(int containerId, int contentId) {
        LayoutInflater layoutInflater = getLayoutInflater();
        ViewGroup container = (ViewGroup) layoutInflater.inflate(
                containerId, null);
        ViewGroup contentContainer = (ViewGroup) container.findViewById(
                R.id.activity_container);
        contentContainer.addView(layoutInflater.inflate(
                contentId, null));

        applyRootBackground(contentContainer);
        // Calls the superclass View overload, so the wrapped tree is installed without going back
        // through this class's mode switch.
        super.setContentView(container);
    }

    /**
     * Falls back to app_white_background when the theme leaves rootViewBackground unset, and
     * recycles the TypedArray once the colour is read.
     */
    private void applyRootBackground(View root) {
        TypedArray ta = getTheme().obtainStyledAttributes(
                R.styleable.StretchActivity);
        int background = ta.getColor(
                R.styleable.StretchActivity_rootViewBackground,
                getResources().getColor(R.color.app_white_background));
        root.setBackgroundColor(background);
        ta.recycle();
    }

    // Reads the displayMode attribute of the current theme.
    private int readLightStatusBarAttr() {
        TypedArray ta = getTheme()
                .obtainStyledAttributes(new int[]{R.attr.displayMode});
        // A theme without the attribute yields 0, the plain mode.
        int mode = ta.getInt(0, 0);

        ta.recycle();
        return mode;
    }

    // Sizes the window as a dimmed floating dialog.
    private void showError() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);

        if(UiTools.isTablet(this)) {
            getWindow().setLayout(
                    getResources().getDimensionPixelSize(
                            R.dimen.stretch_activity_width),
                    getResources().getDimensionPixelSize(
                            R.dimen.stretch_activity_height));
        } else {
            // On phones the box keeps a padding on each side; for example, a 1080x1920 display
            // with 16px horizontal and 24px vertical padding gives a 1048x1872 window.
            Point size = refreshStatusBar();
            int displayWidth = size.x;
            int displayHeight = size.y;
            int padHor = (int) getResources().getDimension(
                    R.dimen.popupPadHor);
            int padVer = (int) getResources().getDimension(
                    R.dimen.popupPadVer);
            getWindow().setLayout(displayWidth - 2 * padHor,
                    displayHeight - 2 * padVer);
        }
    }

    // Returns the size of the default display.
    private Point refreshStatusBar() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if(displayMode == 1) {
            showError();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayMode = readLightStatusBarAttr();

        if(displayMode == 1) {
            showError();
        }
    }

    @Override
    public void setContentView(int layoutId) {
        switch (displayMode) {
            case 0:
                super.setContentView(layoutId);
                break;
            case 1:
                wrapInContainer(R.layout.dialog_mode_activity, layoutId);
                break;
            case 2:
                wrapInContainer(R.layout.narrowed_mode_activity, layoutId);
                break;
            default:
                // Reached only if the theme sets a value other than 0, 1 or 2.
                Throwables.fail("Unsupported display mode");
        }
    }
}
