package ru.yandex.searchlib.speechengine;

import android.Manifest;
import android.util.Pair;

import java.util.Set;

import ru.yandex.searchlib.speechengine.common.R;

/**
 * A speech engine whose info maps each permission it needs to the text that explains why.
 */
public abstract class BaseSpeechEngineProvider implements SpeechEngineProvider {

    /**
     * Recording from the microphone, which every engine needs.
     */
    protected static final Pair<String, Integer> recordAudioPermission =
            new Pair<>(Manifest.permission.RECORD_AUDIO, R.string.searchlib_record_audio_permission_rationale);

    /**
     * The permissions the engine needs (the keys of its info).
     */
    @Override
    public Set<String> getRequiredPermissions() {
        return getEngineInfo().keySet();
    }
}
