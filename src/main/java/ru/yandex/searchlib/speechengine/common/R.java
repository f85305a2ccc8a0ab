package ru.yandex.searchlib.speechengine.common;

public final class R
{

    public static final class string
    {

        public static final int searchlib_record_audio_permission_rationale = 2131953088;
    }
}
