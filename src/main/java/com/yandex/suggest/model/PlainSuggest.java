/*
 * Passes all common suggest fields straight to Suggest and adds nothing of its own.
 */
package com.yandex.suggest.model;

public abstract class PlainSuggest extends Suggest {

    protected PlainSuggest(String text, double weight, String subtitle, String serverSource, boolean areParamsPreloaded, boolean cacheable) {
        super(text, weight, subtitle, serverSource, areParamsPreloaded, cacheable);
    }
}
