/*
 * A URL suggest that carries a description and a ready Drawable icon, is marked as a direct answer
 * and reports the fact type. One constructor takes a Uri with referer and extras. The other parses
 * a string URL and leaves referer and extras null. withUrl builds a copy that points at another
 * address.
 */
package com.yandex.suggest.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Map;

public class FactSuggest extends DescribedSuggest {
    private final Drawable icon;

    public FactSuggest(String text, String description, Drawable icon,
                       double weight, Uri url, String referer, Map<String, String> extras,
                       String subtitle,
                       String serverSource, boolean preloaded, boolean cacheable) {
        super(text, description, weight, url, referer, extras, subtitle, serverSource, preloaded, cacheable);

        this.icon = icon;
    }

    public FactSuggest(String text, String description, Drawable icon,
                       double weight, String url, String subtitle,
                       String serverSource, boolean preloaded, boolean cacheable) {
        // For suggests built this way, getReferer and getExtras return null.
        this(text, description, icon, weight, Uri.parse(url), null, null, subtitle, serverSource, preloaded, cacheable);
    }

    @Override
    public int getType() {
        return Suggest.SUGGEST_FACT_TYPE;
    }

    @Override
    public boolean isDirectAnswer() {
        // Overrides the base default of false.
        return true;
    }

    /**
     * @return Картинка, которую следует использовать при отображении этой подсказки.
     */
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public FactSuggest withUrl(Uri url, String referrer, Map<String, String> extras) {
        // Every field except url, referer and extras is carried over, and the copy shares the same
        // Drawable instance.
        return new FactSuggest(getText(), getDescription(), getIcon(),
                getWeight(), url, referrer,
                extras, getSubtitle(), getServerSource(),
                isPreloaded(), isCacheable());
    }

    @Override
    public String toString() {
        return "FactSuggest{" +
                "mText='" + getText() + '\'' +
                ", mWeight=" + getWeight() +
                ", mReferer='" + getReferer() + '\'' +
                ", mUrl=" + getUrl() +
                ", mDescription='" + getDescription() + '\'' +
                '}';
    }
}
