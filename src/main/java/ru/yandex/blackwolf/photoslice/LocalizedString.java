/*
 * Holds one name in four languages, read by Moshi from the JSON keys ru, en, tr and uk, each
 * returned unchanged by its getter.
 */
package ru.yandex.blackwolf.photoslice;

import com.squareup.moshi.Json;

public class LocalizedString {

  @Json(name = "ru")
  private String getNameRu;
  @Json(name = "en")
  private String getNameEn;
  @Json(name = "tr")
  private String getNameTr;
  @Json(name = "uk")
  private String getNameUk;

  public String getNameEn() {
    return getNameEn;
  }

  public String getNameRu() {
    return getNameRu;
  }

  public String getNameTr() {
    return getNameTr;
  }

  public String getNameUk() {
    return getNameUk;
  }
}
