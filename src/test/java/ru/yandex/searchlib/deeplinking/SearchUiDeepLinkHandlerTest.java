/*
 * Checks that SearchUiDeepLinkHandler reports an app link as not handled when the named package is
 * absent from the test environment.
 */
package ru.yandex.searchlib.deeplinking;

import static org.junit.Assert.assertFalse;

import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchUiDeepLinkHandlerTest {

    @Test
    public void appLinkToAPackageThatIsNotInstalledIsNotHandled() {
        // The app link touches none of the handler's collaborators before it starts the app.
        final SearchUiDeepLinkHandler handler = new SearchUiDeepLinkHandler(null, null, null, null, null);

        // The package query parameter names an app the test device lacks, so handle is expected to
        // return false.
        assertFalse(handler.handle(ApplicationProvider.getApplicationContext(),
                Uri.parse("searchlib://searchui/app?package=com.example.missing"), null));
    }
}
