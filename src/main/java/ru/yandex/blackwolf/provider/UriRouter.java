/*
 * Routes URIs to ProviderOperations handlers. Each registration takes the next integer code for
 * the PatternUriMatcher and appends its handler to the list, so a match code is also the handler's
 * list index. findHandler returns null for a null URI or a no-match code of -1.
 */
package ru.yandex.blackwolf.provider;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class UriRouter {
  private List<ProviderOperations> handlers;
  private PatternUriMatcher uriMatcher;
  private int nextCode;

  public UriRouter() {
    uriMatcher = new PatternUriMatcher(-1);
    handlers = new ArrayList<>();
    nextCode = 0;
  }

  public List<ProviderOperations> getHandlers() {
    return handlers;
  }

  public ProviderOperations findHandler(Uri uri) {
    int id = -1;
    if (uri != null) {
      id = uriMatcher.match(uri);
    }
    if (id >= 0) {
      return handlers.get(id);
    }
    return null;
  }

  public void registerWithSegment(Uri uri, String opName, ProviderOperations h) {
    // substring(1) drops the leading slash. Path '/disk' with op 'count' registers 'disk/count'.
    String opPath = uri.getPath().substring(1) + "/" + opName;
    registerPattern(uri.getAuthority(), opPath, h);
  }

  public void register(Uri uri, ProviderOperations h) {
    registerPattern(uri.getAuthority(), uri.getPath().substring(1), h);
  }

  public void registerPattern(String authority, String pattern, ProviderOperations h) {
    int code = nextCode++;
    uriMatcher.addURI(authority, pattern, code);
    handlers.add(h);
  }
}
