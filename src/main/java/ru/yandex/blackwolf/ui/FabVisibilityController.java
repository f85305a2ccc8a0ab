/*
 * Menu option bound to a floating action button view. On attach it prepares the view and gives the
 * target a FabTag, reusing the one stored as the view's tag. After binding it shows the button,
 * and later visibility requests show it only while the option is enabled.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.ad.AppResources;
import ru.yandex.blackwolf.utils.ViewUtils2;
import ru.yandex.blackwolf.view.FabTag;

public abstract class FabVisibilityController extends MenuOptions.OptionItem {
    public FabVisibilityController(MenuOptions.OptionTarget optionTarget) {
        super(optionTarget);
    }

    @Override
    protected void attachFragment(Fragment f) {
        super.attachFragment(f);
        View view = ((MenuOptions.ViewOption) this.target).getView();
        if (view != null) {
            ViewUtils2.prepareView(view);
            FabTag tag = getOrCreateFabTag(view);
            ((MenuOptions.ViewOption) this.target).setFabTag(tag);
        }
    }

    private FabTag getOrCreateFabTag(View view) {
        FabTag fabTag = (FabTag) view.getTag();
        // A tag created here stays on the view, so later attaches reuse it together with its slide
        // animations.
        if (fabTag == null) {
            fabTag = new FabTag(view);
            view.setTag(fabTag);
            fabTag.setShowAnimation(AppResources.Anim.fab_slide_in_bottom);
            fabTag.setHideAnimation(AppResources.Anim.fab_slide_out_bottom);
        }
        return fabTag;
    }

    @Override
    protected void afterBind() {
        setFabShown(true);
    }

    @Override
    public void setTargetVisible(boolean enabled) {
        // The request is ANDed with isEnabled, so a disabled option stays hidden.
        setFabShown(enabled && isEnabled());
    }

    protected void setFabShown(boolean shown) {
        if (shown) {
            showTarget();
        } else {
            hideTarget();
        }
    }
}
