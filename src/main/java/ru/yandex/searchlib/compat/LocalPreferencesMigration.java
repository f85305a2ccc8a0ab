/*
 * Moves per-card rate values from older preference keys into InformersDataPreferences. Both static
 * helpers read a card's value from CommonPreferences under an indexed key and store it through
 * setRates together with a value format. migrateNumericRate copies a stored float, while
 * migrateFormattedRate parses a stored display string and derives the format from it. Each helper
 * does nothing when its source key is absent.
 */
package ru.yandex.searchlib.compat;

import android.content.Context;
import ru.yandex.common.clid.CommonPreferences;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.yandex.searchlib.preferences.InformersDataPreferences;
import ru.yandex.searchlib.util.Log;

/**
 * Migration of locally stored informer rate preferences.
 */
public final class LocalPreferencesMigration {

    private static final String TAG = "SearchLib:LocalPreferencesMigration";

    public final Context context;

    public LocalPreferencesMigration(Context context) {
        this.context = context;
    }

    public static void migrateNumericRate(InformersDataPreferences informersDataPreferences,
                                   CommonPreferences preferences, int cardNumber) {
        // A stored NaN is passed on as a null rate, while the stored format string is still
        // copied.
        String prefKeyFloatValue = InformersDataPreferences.indexedKey("yandex_bar_rates_numeric_value", cardNumber);
        if (preferences.contains(prefKeyFloatValue)) {
            float floatValue = preferences.contains(prefKeyFloatValue) ? preferences.getFloat(prefKeyFloatValue, Float.NaN) : Float.NaN;
            informersDataPreferences.setRates(
                    Float.isNaN(floatValue) ? null : floatValue,
                    preferences.getString(InformersDataPreferences.indexedKey("yandex_bar_rates_value_format", cardNumber), null),
                    cardNumber
            );
        }
    }

    public static void migrateFormattedRate(InformersDataPreferences informersDataPreferences,
                                            Pattern pricePattern,
                                            CommonPreferences preferences,
                                            int cardNumber) {
        String prefKeyFormattedValue = InformersDataPreferences.indexedKey("yandex_bar_rates_formatted_value", cardNumber);
        if (preferences.contains(prefKeyFormattedValue)) {
            String formattedPrice = preferences.getString(prefKeyFormattedValue, null);

            if (!TextUtils.isEmpty(formattedPrice)) {
                String valueFormat = null;
                Matcher matcher = pricePattern.matcher(formattedPrice);
                // groupCount counts the groups declared in the pattern, not the groups that
                // matched, so the pattern needs two groups: group 1 is read as the decimal
                // separator and group 2 as the digits after it.
                if (matcher.find() && matcher.groupCount() == 2) {

                    String decimalSeparator = matcher.group(1);
                    String decimalPlaces = matcher.group(2);

                    if (!TextUtils.isEmpty(decimalSeparator)) {
                        // The format is the separator's first char plus the digit count capped at
                        // 10. For "63,45" with groups "," and "45" this gives ",2", and no
                        // captured digits gives ",0".
                        valueFormat = new StringBuilder().append(decimalSeparator.charAt(0))
                                .append(TextUtils.isEmpty(decimalPlaces) ? 0 : Math.min(decimalPlaces.length(), 10)).toString();
                    } else {
                        // With no separator the format is ".0", so the replace below leaves the
                        // string unchanged.
                        valueFormat = ".0";
                    }
                }

                // The format's separator, or ',' when no format was derived, becomes '.' before
                // parsing, so "63,45" is stored as 63.45f. A string that still isn't a number is
                // only logged, and no rate is stored.
                try {
                    informersDataPreferences.setRates(
                            Float.valueOf(formattedPrice.replace(
                                            !TextUtils.isEmpty(valueFormat) ? valueFormat.charAt(0) : ',',
                                            '.'
                                    )
                            ),
                            valueFormat,
                            cardNumber
                    );
                } catch (NumberFormatException e) {
                    Log.suppressLogging(TAG, "Can't parse " + formattedPrice, e);
                }
            }
        }
    }
}
