/*
 * Checks that the Google speech engine provider asks only for the record-audio permission and maps
 * it to its rationale string.
 */
package ru.yandex.searchlib.speechengine;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ru.yandex.searchlib.speechengine.common.R;

@RunWith(RobolectricTestRunner.class)
public class GoogleSpeechApiEngineProviderTest {

    @Test
    public void voiceSearchNeedsTheMicrophoneAndExplainsWhy() {
        // getInstance returns the provider, and the test uses it only through the
        // SpeechEngineProvider interface.
        SpeechEngineProvider provider = GoogleSpeechApiEngineProvider.getInstance();

        assertEquals(Collections.singleton(Manifest.permission.RECORD_AUDIO), provider.getRequiredPermissions());
        // The engine info maps the permission name to the rationale's string resource id, boxed as
        // an Integer.
        assertEquals(Integer.valueOf(R.string.searchlib_record_audio_permission_rationale),
                provider.getEngineInfo().get(Manifest.permission.RECORD_AUDIO));
    }
}
