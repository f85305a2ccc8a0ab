/*
 * Extends UriMatcher so that paths containing '**' become regular expressions matched against
 * authority, path and query together. Other paths use standard segment matching. match tries
 * standard matching first only for URIs without a query, then tries the patterns, and finally
 * falls back to standard matching.
 */
package ru.yandex.blackwolf.provider;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternUriMatcher extends UriMatcher {
  private final int noMatchCode;
  /**
   * Insertion order is kept, so when several patterns match, the one registered first wins.
   */
  private final LinkedHashMap<Pattern, Integer> patternCodes = new LinkedHashMap<>();

  public PatternUriMatcher(int code) {
    super(code);
    noMatchCode = code;
  }

  @Override
  public int match(Uri uri) {
    int code = noMatchCode;
    // URIs with a query skip standard matching at first, because a pattern may also cover the
    // query.
    if (uri.getQuery() == null) {
      code = super.match(uri);
    }
    if (code == noMatchCode) {
      code = matchFullUri(uri);
    }
    if (code != noMatchCode) {
      return code;
    }
    // A URI with a query can still reach a plain registered path through this fallback.
    return super.match(uri);
  }

  @Override
  public void addURI(String authority, String path, int code) {
    // Paths with "**" are matched as regular expressions against authority, path and query
    if (path.contains("**")) {
      addPattern(authority, path, code);
    } else {
      super.addURI(authority, path, code);
    }
  }

  private void addPattern(String authority, String path, int code) {
    String regexPath = authority + "/";
    String pathEscaped = path.replace("?", "\\?");
    if (path.endsWith("**")) {
      regexPath += pathEscaped.replaceAll("\\*\\*", ".+");
    } else if (path.contains("/**")) {
      regexPath += pathEscaped.replaceAll("/\\*\\*", "\\(?:/.*|\\)");
    } else {
      regexPath += pathEscaped.replaceAll("\\*\\*", ".*");
    }
    if (hasQueryString(path)) {
      regexPath += "(?:&.*)?";
    }
    // DOTALL lets '.' match line breaks inside the joined string as well.
    patternCodes.put(Pattern.compile(regexPath, Pattern.DOTALL), code);
  }

  private Integer matchFullUri(Uri uri) {
    String base = uri.getAuthority() + uri.getPath();
    String query = uri.getQuery();
    if (query != null) {
      base += "?" + query;
    }
    return matchPattern(base);
  }

  private boolean hasQueryString(String pattern) {
    return pattern.indexOf("?") > -1;
  }

  private int matchPattern(String uri) {
    for (Map.Entry<Pattern, Integer> entry : patternCodes.entrySet()) {
      if (entry.getKey().matcher(uri).matches()) {
        return entry.getValue();
      }
    }
    return noMatchCode;
  }
}
