/*
 * Builds AutoUploadModeToggle for Dagger by combining four other toggles, each fetched from its
 * own provider. getInstance() calls provideFrom, which calls get() on the separated-autoupload
 * provider, the Android 9 whitelist provider and the two battery promotion providers in that
 * order, then passes the results to ToggleProviders.createBatteryPromotionToggle. No result is
 * cached, so every get() fetches all four toggles again and rebuilds the combined one.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.Android9WhitelistRequestToggle;
import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.features.HuaweiBatteryPromotionToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.features.XiaomiBatteryPromotionToggle;

public final class AutoUploadModeToggleFactory
  implements Factory
{
  private final Provider<Android9WhitelistRequestToggle> android9WhitelistProvider;
  private final Provider<HuaweiBatteryPromotionToggle> huaweiBatteryProvider;
  private final Provider<SeparatedAutouploadToggle> separatedAutouploadProvider;
  private final Provider<XiaomiBatteryPromotionToggle> xiaomiBatteryProvider;
  
  /**
   * Constructor parameters follow the argument order of provide and provideFrom, not the order the
   * fields are declared in; keep create() and its callers aligned with that order when adding a
   * dependency.
   */
  public AutoUploadModeToggleFactory(Provider<SeparatedAutouploadToggle> separatedAutouploadProvider, Provider<Android9WhitelistRequestToggle> android9WhitelistProvider, Provider<XiaomiBatteryPromotionToggle> xiaomiBatteryProvider, Provider<HuaweiBatteryPromotionToggle> huaweiBatteryProvider)
  {
    this.separatedAutouploadProvider = separatedAutouploadProvider;
    this.android9WhitelistProvider = android9WhitelistProvider;
    this.xiaomiBatteryProvider = xiaomiBatteryProvider;
    this.huaweiBatteryProvider = huaweiBatteryProvider;
  }
  
  public static AutoUploadModeToggle provide(SeparatedAutouploadToggle separatedAutouploadToggle, Android9WhitelistRequestToggle android9WhitelistToggle, XiaomiBatteryPromotionToggle xiaomiBatteryToggle, HuaweiBatteryPromotionToggle huaweiBatteryToggle)
  {
    // A null from ToggleProviders is turned into a NullPointerException with this message rather
    // than passed on.
    return Preconditions.checkNotNull(ToggleProviders.createBatteryPromotionToggle(separatedAutouploadToggle, android9WhitelistToggle, xiaomiBatteryToggle, huaweiBatteryToggle), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static AutoUploadModeToggle provideFrom(Provider<SeparatedAutouploadToggle> separatedAutouploadProvider, Provider<Android9WhitelistRequestToggle> android9WhitelistProvider, Provider<XiaomiBatteryPromotionToggle> xiaomiBatteryProvider, Provider<HuaweiBatteryPromotionToggle> huaweiBatteryProvider)
  {
    // Java evaluates these arguments left to right, so the providers are queried in parameter
    // order; if one throws, the providers after it are not called.
    return provide(separatedAutouploadProvider.get(), android9WhitelistProvider.get(), xiaomiBatteryProvider.get(), huaweiBatteryProvider.get());
  }
  
  public static AutoUploadModeToggleFactory create(Provider<SeparatedAutouploadToggle> separatedAutouploadProvider, Provider<Android9WhitelistRequestToggle> android9WhitelistProvider, Provider<XiaomiBatteryPromotionToggle> xiaomiBatteryProvider, Provider<HuaweiBatteryPromotionToggle> huaweiBatteryProvider)
  {
    return new AutoUploadModeToggleFactory(separatedAutouploadProvider, android9WhitelistProvider, xiaomiBatteryProvider, huaweiBatteryProvider);
  }
  
  public AutoUploadModeToggle getInstance()
  {
    return provideFrom(separatedAutouploadProvider, android9WhitelistProvider, xiaomiBatteryProvider, huaweiBatteryProvider);
  }
  
  @Override
  public Object get()
  {
    return getInstance();
  }
}
