/*
 * Member-injection setters for StatusActivity.StatusFragment; each static method writes one
 * dependency into one field of the fragment. Five of them take a Postponer and differ only in the
 * field they write. For those five, the method chosen, not the argument type, decides which
 * postponer the fragment gets.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.strictmode.StrictModeController;

public final class StatusActivityInjector {
public static void injectSettingsHolder(StatusActivity.StatusFragment timeProvider, SettingsManager holder){timeProvider.onboardingSettings = holder;    }
/**
 * The WifiLockManager goes into the field named traffic.
 */
public static void injectDetails(StatusActivity.StatusFragment timeProvider, WifiLockManager wifiLockManager){timeProvider.traffic = wifiLockManager;    }
/**
 * The AntiBlockState goes into the field named antiBlockState.
 */
public static void injectListener(StatusActivity.StatusFragment timeProvider, IntegerQualifier.AntiBlockState integerProvider){timeProvider.antiBlockState = integerProvider;    }
/**
 * Targets by method: One sets photoUnlimPostpone, Three photoIconPostpone, Four badgePostpone,
 * Five notesIconPostpone and Six smartRatePostpone. Two takes UserSettings and sets
 * featureSettings.
 */
public static void injectPreferenceFour(StatusActivity.StatusFragment timeProvider, Postponer postponer){timeProvider.badgePostpone = postponer;    }
public static void injectPreferenceThree(StatusActivity.StatusFragment timeProvider, Postponer postponer){timeProvider.photoIconPostpone = postponer;    }
/**
 * The StrictModeController goes into the field named dispatcher.
 */
public static void injectSettings(StatusActivity.StatusFragment timeProvider, StrictModeController shortMessageType){timeProvider.dispatcher = shortMessageType;    }
public static void injectPreferenceSix(StatusActivity.StatusFragment timeProvider, Postponer postponer){timeProvider.smartRatePostpone = postponer;    }
public static void injectPreferenceOne(StatusActivity.StatusFragment timeProvider, Postponer postponer){timeProvider.photoUnlimPostpone = postponer;    }
public static void injectPreferenceFive(StatusActivity.StatusFragment timeProvider, Postponer postponer){timeProvider.notesIconPostpone = postponer;    }
public static void injectPreferenceTwo(StatusActivity.StatusFragment timeProvider, UserSettings settings){timeProvider.featureSettings = settings;    }
}
