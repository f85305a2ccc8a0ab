/*
 * Builds a splash screen from the components passed in the intent, pairing a preview renderer with
 * an action controller and handing both to a presenter. onCreate reads the components and the
 * opt-in mode, and finishes at once when neither bar nor widget is available. Otherwise it sets
 * the subclass layout and creates the presenter, which onPostCreate attaches. The public
 * SplashView methods either finish the activity or delegate to the base class.
 */
package ru.yandex.searchlib.splash;

import android.os.Bundle;

import androidx.core.util.Pair;

import ru.yandex.searchlib.ComponentInstaller;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.UiConfig;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.widget.WidgetComponent;

public abstract class CommonSplashActivity
  extends BaseSplashActivity
  implements SplashView
{
  SplashComponents components;
  MetricaLogger metricaLogger;
  private SplashPreviewRenderer previewRenderer;
  private SplashPresenter presenter;
  
  @Override
  protected final SplashPresenter getPresenter()
  {
    return this.presenter;
  }
  
  @Override
  protected final SplashPreviewRenderer getPreviewRenderer()
  {
    return this.previewRenderer;
  }
  
  @Override
  protected final boolean isBarEnabled()
  {
    return this.components.hasBar();
  }
  
  @Override
  protected final boolean isWidgetEnabled()
  {
    return this.components.hasWidget();
  }
  
  @Override
  public void onDismiss()
  {
    finish();
  }
  
  @Override
  public void openConfig(UiConfig uiConfig)
  {
    super.openConfig(uiConfig);
  }
  
  @Override
  public void setupViews(boolean optInMode, UiConfig uiConfig)
  {
    super.setupViews(optInMode, uiConfig);
  }
  
  abstract int getLayoutId();
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.metricaLogger = SearchLibInternalCommon.getMetricaLogger();
    NotificationPreferences preferences = SearchLibInternalCommon.getNotificationPreferences();
    LocalPreferencesHelper localPreferencesHelper = SearchLibInternalCommon.getLocalPreferencesHelper();
    // The components are read from the splash_components extra, the key DarkSplashActivity.start
    // writes.
    this.components = new SplashComponents(this, preferences, localPreferencesHelper, getIntent(), "splash_components");
    if ((!this.components.hasBar()) && (!this.components.hasWidget()))
    {
      finish();
      return;
    }
    boolean optInMode = isOptInMode();
    // The widget is used only when the library provides a widget component.
    Object preview = (this.components.hasWidget()) ? SearchLibInternalCommon.getWidgetComponent() : null;
    Pair<SplashPreviewRenderer, SplashActionController> result = null;
    if ((preview != null) || (this.components.hasBar()))
    {
      SplashPreviewRenderer widgetPreviewRenderer = null;
      SplashActionController widgetActionController = null;
      if (preview != null)
      {
        widgetPreviewRenderer = ((WidgetComponent)preview).getWidgetInfoProvider().createPreviewRenderer(this);
        ComponentInstaller widgetInstaller = ((WidgetComponent)preview).createInstaller(this, SearchLibInternalCommon.getClidManager(), SearchLibInternalCommon.getNotificationPreferences(), SearchLibInternalCommon.getLocalPreferencesHelper(), this.metricaLogger);
        widgetActionController = new WidgetSplashActionController(SearchLibInternalCommon.getNotificationPreferences(), optInMode, widgetInstaller, this.metricaLogger);
      }
      else
      {
        // Clearing the widget flag here makes isWidgetEnabled, the texts and getLayoutId treat the
        // screen as bar-only.
        this.components = new SplashComponents.Builder(this.components).setWidget(false).build();
      }
      SplashActionController actionController = null;
      if (this.components.hasBar())
      {
        // A widget preview takes precedence over the bar preview when both exist.
        if (widgetPreviewRenderer == null) {
          widgetPreviewRenderer = new BarPreviewRenderer();
        }
        actionController = new BarSplashActionController(SearchLibInternalCommon.getClidManager(), SearchLibInternalCommon.getNotificationPreferences(), new NotificationStarterInteractor(this), this.metricaLogger, SearchLibInternalCommon.getStatCounterSender(), optInMode);
      }
      // When both controllers exist they are combined under barwidget, with the widget first; when
      // only one exists it is used directly.
      if ((widgetActionController != null) && (actionController != null)) {
        actionController = new CombinedSplashActionController(this.metricaLogger, "barwidget", optInMode, new SplashActionController[] { widgetActionController, actionController });
      } else if (widgetActionController != null) {
        actionController = widgetActionController;
      }
      result = new Pair<>(widgetPreviewRenderer, actionController);
    }
    // The result stays null when a widget was requested but no widget component exists and no bar
    // was requested.
    if (result == null)
    {
      finish();
      return;
    }
    // getLayoutId reads the components after the widget flag may have been cleared.
    setContentView(getLayoutId());
    this.previewRenderer = result.first;
    SplashActionController actionController = result.second;
    this.presenter = new SplashPresenterImpl(SearchLibInternalCommon.getUiConfig(), actionController, optInMode);
  }
  
  @Override
  protected void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
    if (this.presenter != null) {
      // The second argument is true only when the activity is restored from saved state.
      this.presenter.attach(this, savedInstanceState != null);
    }
  }
}
