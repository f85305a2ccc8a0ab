package com.yandex.datasync;

import retrofit2.Converter;

/**
 * A converter factory that converts nothing: used when the JSON converter could not be set up, so
 * Retrofit still builds and only calls that need a body converter fail.
 */
public class NoOpConverterFactory extends Converter.Factory {
}
