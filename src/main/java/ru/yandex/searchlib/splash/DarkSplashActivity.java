/*
 * Dark splash screen: it supplies dark button layouts and a widget or bar content layout, and
 * paints a gradient glow behind the preview. start packs the opt-in flag and the components into
 * an intent and launches it in a new task.
 */
package ru.yandex.searchlib.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.component.splash.R;
import ru.yandex.searchlib.util.GradientGlowBackground;
import ru.yandex.searchlib.util.ViewUtils;

public class DarkSplashActivity
  extends CommonSplashActivity
  implements SplashView
{
  public static void start(Context context, SplashComponents components, boolean optInMode)
  {
    Intent intent = createIntent(context, DarkSplashActivity.class, optInMode);
    components.saveToIntent(intent, "splash_components");
    startNewTaskActivity(context, intent);
  }
  
  @Override
  final int getOptInLayout()
  {
    return R.layout.searchlib_splashscreen_dark_opt_in_buttons;
  }
  
  @Override
  final int getOptOutLayout()
  {
    return R.layout.searchlib_splashscreen_dark_opt_out_buttons;
  }
  
  @Override
  final int getOptOutSettingsLayout()
  {
    return R.layout.searchlib_splashscreen_dark_opt_out_prefs_buttons;
  }
  
  @Override
  final int getLayoutId()
  {
    // The widget flag read here may already have been cleared by CommonSplashActivity.onCreate.
    if (this.components.hasWidget()) {
      return R.layout.searchlib_splashscreen_widget_dark;
    }
    return R.layout.searchlib_splashscreen_bar_dark;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Runs before super.onCreate, so it happens even when the activity finishes there.
    DiskApplication.tryMarkFirstComponentUse(this);
    super.onCreate(savedInstanceState);
    View glowView = ViewUtils.findViewById(this, R.id.preview_glow_container);
    ViewUtils.setViewBackground(glowView, GradientGlowBackground.createBackground(this.components.hasWidget(), getResources()));
    // Layer type 1 is the software layer, so the glow view's background is drawn in software.
    glowView.setLayerType(1, null);
  }
}
