/*
 * Shared base activity for the splash screens: it builds launch intents, inflates the preview and
 * one button row, chooses headline texts, and forwards back presses and clicks to the presenter.
 * Subclasses supply the presenter, the preview renderer and which components are enabled, and may
 * replace the three button layouts. setupViews must run after the content view is set, because it
 * looks up preview_container, opt_mode_buttons and both text views there. The nested bar renderer
 * draws a sample bar notification into RemoteViews for the preview.
 */
package ru.yandex.searchlib.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.UiConfig;
import ru.yandex.searchlib.component.splash.R;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.informers.SplashInformersData;
import ru.yandex.searchlib.notification.DefaultNotificationConfig;
import ru.yandex.searchlib.notification.SampleNotificationRenderer;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.ViewUtils;

abstract class BaseSplashActivity
  extends AppCompatActivity
{
  /**
   * The flag is stored under opt_in_mode, the key isOptInMode reads back.
   */
  protected static Intent createIntent(Context context, Class<? extends BaseSplashActivity> clazz, boolean optInMode)
  {
    return new Intent(context, clazz).putExtra("opt_in_mode", optInMode);
  }
  
  protected static void startNewTaskActivity(Context context, Intent intent)
  {
    // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application context,
    // not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.getApplicationContext().startActivity(intent);
  }
  
  protected static boolean isOreoWorkaroundNeeded(Context context)
  {
    // True only when the app targets an SDK above O and the device runs exactly O (API 26).
    return (context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.O) && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O);
  }
  
  @Override
  public void finish()
  {
    super.finish();
    // Passing zero for both animations removes the closing transition every time the activity
    // finishes, including from openConfig.
    overridePendingTransition(0, 0);
  }
  
  @Override
  public void onBackPressed()
  {
    Log.d("[YSearch:SplashActivity]", "BACK PRESSED");
    SplashPresenter presenter = getPresenter();
    // The presenter is null when CommonSplashActivity finished during creation; the back press
    // still reaches the framework.
    if (presenter != null) {
      presenter.onBackPressed();
    }
    super.onBackPressed();
  }
  
  @Override
  protected void onDestroy()
  {
    SplashPresenter presenter = getPresenter();
    if (presenter != null) {
      // Detach is the counterpart of the attach in CommonSplashActivity.onPostCreate and is
      // skipped when no presenter was created.
      presenter.detach();
    }
    super.onDestroy();
  }
  
  protected abstract SplashPresenter getPresenter();
  
  protected abstract SplashPreviewRenderer getPreviewRenderer();
  
  protected abstract boolean isBarEnabled();
  
  protected abstract boolean isWidgetEnabled();
  
  protected void openConfig(UiConfig uiConfig)
  {
    // The splash closes before the bar settings screen opens.
    finish();
    startActivity(uiConfig.getBarIntent(this));
  }
  
  protected void setupViews(boolean optInMode, UiConfig uiConfig)
  {
    SplashPreviewRenderer previewRenderer = getPreviewRenderer();
    if (previewRenderer != null)
    {
      // The renderer builds RemoteViews from the current informers settings, trend settings and
      // informer data. Those views are then inflated into preview_container like a notification or
      // widget view.
      RemoteViews remoteViews = previewRenderer.render(this, SearchLibInternalCommon.getInformersConfig(), SearchLibInternalCommon.getTrendSettings(), new SplashInformersData(this, SearchLibInternalCommon.getInformersProviders()).getInformers(), uiConfig);
      ViewGroup previewContainer = (ViewGroup)ViewUtils.findViewById(this, R.id.preview_container);
      View inflatedRemoteViews = remoteViews.apply(getApplicationContext(), previewContainer);
      previewContainer.addView(inflatedRemoteViews);
    }
    // A ViewStub inflates only once, so exactly one of three button rows is chosen. Opt-in mode
    // gets yes and not interested; a bar that is both a component and enabled in the UI config
    // gets positive and settings; any other case gets a single OK.
    ViewStub viewStub = (ViewStub)ViewUtils.findViewById(this, R.id.opt_mode_buttons);
    if (optInMode)
    {
      viewStub.setLayoutResource(getOptInLayout());
      View buttons = viewStub.inflate();
      ViewUtils.findViewById(buttons, R.id.button_positive).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // The presenter is fetched at click time, not captured, so these listeners need a
          // presenter to exist when the click happens.
          BaseSplashActivity.this.getPresenter().onPositiveButtonClicked();
        }
      });
      ViewUtils.findViewById(buttons, R.id.button_not_interested).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          BaseSplashActivity.this.getPresenter().onNegativeButtonClicked();
        }
      });
      ((Button)ViewUtils.findViewById(buttons, R.id.button_positive)).setText(R.string.searchlib_splashscreen_opt_in_btn_positive);
      ((Button)ViewUtils.findViewById(buttons, R.id.button_not_interested)).setText(R.string.searchlib_splashscreen_opt_in_btn_negative);
    }
    else if ((isBarEnabled()) && (uiConfig.isBarEnabled()))
    {
      viewStub.setLayoutResource(getOptOutSettingsLayout());
      View buttons = viewStub.inflate();
      Button positiveButton = (Button)ViewUtils.findViewById(buttons, R.id.button_positive);
      positiveButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          BaseSplashActivity.this.getPresenter().onPositiveButtonClicked();
        }
      });
      // The layout's not-interested button is reused here as the settings button.
      Button settingsButton = (Button)ViewUtils.findViewById(buttons, R.id.button_not_interested);
      settingsButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          BaseSplashActivity.this.getPresenter().onSettingsClicked();
        }
      });
      positiveButton.setText(R.string.searchlib_splashscreen_opt_out_settings_btn_positive);
      settingsButton.setText(R.string.searchlib_splashscreen_opt_out_btn_settings);
    }
    else
    {
      viewStub.setLayoutResource(getOptOutLayout());
      View buttons = viewStub.inflate();
      ViewUtils.findViewById(buttons, R.id.button_ok).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          BaseSplashActivity.this.getPresenter().onPositiveButtonClicked();
        }
      });
      ((Button)ViewUtils.findViewById(buttons, R.id.button_ok)).setText(R.string.searchlib_splashscreen_opt_out_btn_positive);
    }
    TextView headText = (TextView)ViewUtils.findViewById(this, R.id.head_text);
    TextView subText = (TextView)ViewUtils.findViewById(this, R.id.sub_text);
    // The bar-and-widget opt-in texts are the default. They stay in place when neither component
    // is enabled, in opt-in mode and in opt-out mode alike.
    int headResId = R.string.searchlib_splashscreen_bar_and_widget_opt_in_head;
    int subTextResId = R.string.searchlib_splashscreen_bar_and_widget_opt_in_description;
    boolean barEnabled = isBarEnabled();
    boolean widgetEnabled = isWidgetEnabled();
    if (optInMode)
    {
      if ((barEnabled) && (widgetEnabled))
      {
        headResId = R.string.searchlib_splashscreen_bar_and_widget_opt_in_head;
        subTextResId = R.string.searchlib_splashscreen_bar_and_widget_opt_in_description;
      }
      else if (barEnabled)
      {
        headResId = R.string.searchlib_splashscreen_opt_in_head;
        subTextResId = R.string.searchlib_splashscreen_opt_in_description;
      }
      else if (widgetEnabled)
      {
        headResId = R.string.searchlib_splashscreen_widget_opt_in_head;
        subTextResId = R.string.searchlib_splashscreen_widget_opt_in_description;
      }
    }
    else if ((barEnabled) && (uiConfig.isBarEnabled()))
    {
      headResId = R.string.searchlib_splashscreen_opt_out_settings_head;
      subTextResId = R.string.searchlib_splashscreen_opt_out_settings_description;
    }
    else if ((barEnabled) && (widgetEnabled))
    {
      headResId = R.string.searchlib_splashscreen_bar_and_widget_opt_out_head;
      subTextResId = R.string.searchlib_splashscreen_bar_and_widget_opt_out_description;
    }
    else if (barEnabled)
    {
      headResId = R.string.searchlib_splashscreen_opt_out_head;
      subTextResId = R.string.searchlib_splashscreen_opt_out_description;
    }
    else if (widgetEnabled)
    {
      headResId = R.string.searchlib_splashscreen_widget_opt_out_head;
      subTextResId = R.string.searchlib_splashscreen_widget_opt_out_description;
    }
    headText.setText(headResId);
    subText.setText(subTextResId);
  }
  
  protected final boolean isOptInMode()
  {
    // An opted-out install type overrides the intent extra; a missing extra means
    // opt-out.
    if (SearchLibInternalCommon.getLocalPreferencesHelper().getMigratedPreferences().isOptedOut()) {
      return false;
    }
    return getIntent().getBooleanExtra("opt_in_mode", false);
  }
  
  int getOptInLayout()
  {
    return R.layout.searchlib_splashscreen_opt_in_buttons;
  }
  
  int getOptOutLayout()
  {
    return R.layout.searchlib_splashscreen_opt_out_buttons;
  }
  
  /**
   * In the base class, the settings layout is the opt-in button layout; DarkSplashActivity
   * supplies its own.
   */
  int getOptOutSettingsLayout()
  {
    return R.layout.searchlib_splashscreen_opt_in_buttons;
  }
  
  protected static class BarPreviewRenderer
    implements SplashPreviewRenderer
  {
    @Override
    public RemoteViews render(Context context, InformersSettings informersSettings, TrendSettings trendSettings, Map<String, InformerData> informers, UiConfig uiConfig)
    {
      int notificationLayoutId;
      // When the UI config enables the bar, the preview uses the settings variant of the bar
      // layout.
      if (uiConfig.isBarEnabled()) {
        notificationLayoutId = R.layout.searchlib_yandex_bar_preview_settings;
      } else {
        notificationLayoutId = R.layout.searchlib_yandex_bar_preview;
      }
      RemoteViews rv = new RemoteViews(context.getPackageName(), notificationLayoutId);
      TrendChecker trendChecker = SearchLibInternalCommon.getInformersUpdater().getTrendChecker();
      // Fills rv with sample informers through the notification renderer, using a default
      // notification config and null for the last four arguments.
      new SampleNotificationRenderer().render(context, SearchLibInternalCommon.getVoiceEngine(), rv, new DefaultNotificationConfig(), informersSettings, trendSettings, trendChecker, informers, uiConfig, null, null, null, null);
      return rv;
    }
  }
}
