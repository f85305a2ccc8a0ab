/*
 * Pairs each requested name with a variant that does not clash with a list of existing names. Each
 * name is first reduced through FilePath.getName. If the result is not in existing it is kept.
 * Otherwise a number in parentheses is added before the extension, or a one-digit number already
 * there is raised, until the result is absent from existing.
 */
package ru.yandex.blackwolf.util;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.yandex.util.FilePath;

public class UniqueNameGenerator {

  /**
   * Matches a one-digit counter before an extension: "folder(1).txt" gives "folder", 1 and ".txt",
   * so the first try is "folder(2).txt". "a(12).txt" fails here and falls through to
   * extensionPattern.
   */
  private static final Pattern numberedPattern = Pattern.compile("(.+)\\((\\d)\\)(\\..+)");
  /**
   * The greedy first group splits at the last dot, so "a.tar.gz" becomes "a.tar" and ".gz".
   */
  private static final Pattern extensionPattern = Pattern.compile("(.+)(\\..+)");
  private static final Pattern suffixPattern = Pattern.compile("(.+)\\((\\d)\\)");
  private final List<String> existing;
  private final List<String> names;

  private UniqueNameGenerator(List<String> existing, List<String> names) {
    this.existing = existing;
    this.names = names;
  }

  private String uniqueName(String name) {
    FilePath fixName = new FilePath(name);
    name = fixName.getName();

    if (existing.contains(name)) {
      // folder (1).txt
      // folder (2).txt
      String ext = "";
      String nameNoExt = name;
      int numberIndex = 0;
      Matcher matcher;
      if ((matcher = numberedPattern.matcher(name)).matches()) {
        nameNoExt = matcher.group(1);
        ext = matcher.group(3);
        numberIndex = Integer.valueOf(matcher.group(2));
      } else if ((matcher = extensionPattern.matcher(name)).matches()) {
        // photo.png
        nameNoExt = matcher.group(1);
        ext = matcher.group(2);
      } else if ((matcher = suffixPattern.matcher(name)).matches()) {
        nameNoExt = matcher.group(1);
        numberIndex = Integer.valueOf(matcher.group(2));
      }
      name = buildName(nameNoExt, ext, numberIndex);
    }
    return name;
  }

  /**
   * Counting starts at numberIndex+1, so "photo.png" first tries "photo(1).png" and keeps counting
   * while the name is still in existing.
   */
  private String buildName(String nameNoExt, String ext, int numberIndex) {
    String name;
    do {
      name = nameNoExt + String.format(Locale.getDefault(), "(%d)", ++numberIndex) + ext;
    } while (existing.contains(name));
    return name;
  }

  private List<Pair<String, String>> pairUniqueNames() {
    List<Pair<String, String>> result = new ArrayList<>(names.size());

    for (String rawName : names) {
      result.add(Pair.create(rawName, uniqueName(rawName)));
    }
    return result;
  }

  public static List<Pair<String, String>> makeUniqueNames(List<String> existing, List<String> names) {
    return new UniqueNameGenerator(existing, names).pairUniqueNames();
  }
}
