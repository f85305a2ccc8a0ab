/*
 * Describes a speech engine to SpeechManager: whether it can run on this device, its required
 * permissions and engine info, and how to create an adapter for a language.
 */
package ru.yandex.searchlib.speechengine;

import android.content.Context;

import java.util.Map;
import java.util.Set;

public interface SpeechEngineProvider {

    SpeechAdapter createAdapter(
            Context context,
            String lang,
            boolean partialResultsEnabled,
            boolean logEnabled,
            IdsSource idsSource);

    Set<String> getRequiredPermissions();

    boolean isAvailable(Context context);

    Map<String, Integer> getEngineInfo();
}
