/*
 * Holds SimpleDateFormat-style patterns for date-time text, each layout listed with seconds and
 * then without. kk is hour 1–24, Z matches offsets like +0300 and XXX matches offsets like +03:00.
 */
package ru.yandex.blackwolf.util;

public final class DatePatterns {
  /**
   * В качестве разделителя между датой и временем допускается как буква T, так и пробел.
   */
  private static final String[] datePatterns = new String[] {
      "yyyy:MM:dd kk:mm:ss", "yyyy:MM:dd kk:mm",
      "MM.dd.yyyy kk:mm:ss", "MM.dd.yyyy kk:mm",
      "yyyy.MM.dd kk:mm:ss", "yyyy.MM.dd kk:mm",
      "yyyy.MM.dd kk.mm.ss", "yyyy.MM.dd kk.mm",
      "dd/MM/yyyy kk:mm:ss", "dd/MM/yyyy kk:mm",
      "yyyy/MM/dd kk:mm:ss", "yyyy/MM/dd kk:mm",
      "yyyy-MM-dd kk:mm:ss", "yyyy-MM-dd kk:mm",
      "yyyy-MM-dd'T'kk:mm:ssZ", "yyyy-MM-dd'T'kk:mmZ",
      "yyyy-MM-dd'T'kk:mm:ssXXX", "yyyy-MM-dd'T'kk:mmXXX",
      "yyyy-MM-dd'T'kk:mm:ss", "yyyy-MM-dd'T'kk:mm",
      "yyyy:MM:dd:kk:mm:ss", "yyyy:MM:dd:kk:mm",

      "yyyy-MM-dd_kk:mm:ss", "yyyy-MM-dd_kk:mm"
  };

  /**
   * Returns the shared array itself, so a write into it changes what every later caller sees.
   */
  public static final String[] getDatePatterns() {
    return datePatterns;
  }
}
