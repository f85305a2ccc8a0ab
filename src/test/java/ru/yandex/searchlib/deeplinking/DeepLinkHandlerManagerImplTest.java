/*
 * Tests how DeepLinkHandlerManagerImpl maps a Uri to a registered handler. Handlers are keyed by
 * host, the scheme must also match, and the first handler registered for a host stays in place.
 */
package ru.yandex.searchlib.deeplinking;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerManagerImplTest {

    /**
     * Each call returns a new anonymous handler, so assertSame can tell two of them apart; handle
     * always returns true, but these tests never call it.
     */
    private static DeepLinkHandler handler() {
        return new DeepLinkHandler() {
            @Override
            public boolean handle(Context context, Uri uri, Bundle extras) {
                return true;
            }
        };
    }

    @Test
    public void searchlibLinkGoesToTheHandlerOfItsHost() {
        DeepLinkHandlerManagerImpl manager = new DeepLinkHandlerManagerImpl();
        DeepLinkHandler widget = handler();
        DeepLinkHandler searchUi = handler();
        manager.registerHandler("widget", widget);
        manager.registerHandler("searchui", searchUi);

        assertSame(widget, manager.findHandler(Uri.parse("searchlib://widget/trend?query=a")));
        assertSame(searchUi, manager.findHandler(Uri.parse("searchlib://searchui")));
        // The navigation host was never registered, so the lookup finds nothing.
        assertNull(manager.findHandler(Uri.parse("searchlib://navigation")));
        // A registered host under the https scheme is not matched, so both host and scheme take
        // part in the lookup.
        assertNull(manager.findHandler(Uri.parse("https://widget/trend")));
    }

    @Test
    public void firstHandlerOfAHostStays() {
        DeepLinkHandlerManagerImpl manager = new DeepLinkHandlerManagerImpl();
        DeepLinkHandler first = handler();
        manager.registerHandler("notification", first);
        // Registering a second handler for the same host does not replace the first.
        manager.registerHandler("notification", handler());

        assertSame(first, manager.findHandler(Uri.parse("searchlib://notification")));
    }
}
