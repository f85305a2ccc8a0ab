/*
 * Maps each supported language code to a pair of column names and to a getter for that language's
 * text in a LocalizedString. For example, TR gives places_tr, locality_tr and getNameTr.
 */
package ru.yandex.blackwolf.photoslice;

import com.google.common.base.Function;

enum LocaleSetChangeHelper {
    RU("ru", localized -> localized.getNameRu()),
    EN("en", localized -> localized.getNameEn()),
    TR("tr", localized -> localized.getNameTr()),
    UK("uk", localized -> localized.getNameUk());

    private final String placesColumnName;
    private final String localityColumnName;
    private final Function<LocalizedString, String> extractor;

    /**
     * Both column names are built from the same code, so they always agree on the language.
     */
    LocaleSetChangeHelper(String name, Function<LocalizedString, String> extractor) {
        placesColumnName = "places_" + name;
        localityColumnName = "locality_" + name;
        this.extractor = extractor;
    }

    public String extractValue(LocalizedString localizedString) {
        return extractor.apply(localizedString);
    }

    public String getLocalityColumnName() {
        return localityColumnName;
    }

    public String getPlacesColumnName() {
        return placesColumnName;
    }

}
