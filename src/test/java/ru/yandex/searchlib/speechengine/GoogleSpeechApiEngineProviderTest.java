package ru.yandex.searchlib.speechengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ru.yandex.searchlib.speechengine.common.R;

@RunWith(RobolectricTestRunner.class)
public class GoogleSpeechApiEngineProviderTest {

    @Test
    public void voiceSearchNeedsTheMicrophoneAndExplainsWhy() {
        SpeechEngineProvider provider = GoogleSpeechApiEngineProvider.getInstance();

        assertEquals(Collections.singleton(Manifest.permission.RECORD_AUDIO), provider.getLanguages());
        assertEquals(Integer.valueOf(R.string.searchlib_record_audio_permission_rationale),
                provider.getEngineInfo().get(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void engineIsAvailableOnlyWithASpeechRecognizer() {
        Context context = ApplicationProvider.getApplicationContext();
        SpeechEngineProvider provider = GoogleSpeechApiEngineProvider.getInstance();
        assertFalse(provider.isAvailable(context));

        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.voice";
        recognizer.activityInfo.name = "com.example.voice.Recognizer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);

        assertTrue(provider.isAvailable(context));
    }
}
