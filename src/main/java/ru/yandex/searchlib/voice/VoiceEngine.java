/*
 * Minimal engine contract: an integer type and an availability check that takes a Context.
 */
package ru.yandex.searchlib.voice;

import android.content.Context;

public interface VoiceEngine {

    int getType();

    boolean isAvailable(Context context);
}
