package ru.yandex.blackwolf.publicpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;

/** A public link another app opens: the public page takes it and shows it in its web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class PublicPageTest {

    @Test
    public void aPublicLinkOpensInThePublicPage() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.disk.example/d/key1")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(PublicPageActivity.class.getName(), ApplicationProvider.getApplicationContext().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);

        PublicPageActivity page = Robolectric.buildActivity(PublicPageActivity.class, view).setup().get();

        assertEquals("https://a.disk.example/d/key1", shadowOf((WebView) page.findViewById(R.id.public_page_web_view)).getLastLoadedUrl());
    }
}
