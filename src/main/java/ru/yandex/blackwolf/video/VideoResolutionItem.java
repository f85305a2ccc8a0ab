/*
 * A resolution entry in the player's menu: invoking it asks the fragment to switch to its
 * resolution, and after binding it shows its title in bold when its resolution matches the current
 * one given at construction.
 */
package ru.yandex.blackwolf.video;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import ru.yandex.blackwolf.ui.MenuOptions;

public class VideoResolutionItem extends MenuOptions.OptionItem {
    private final VideoPlayerFragment fragment;
    private final VideoResolution resolution;
    private final VideoResolution currentResolution;

    public VideoResolutionItem(VideoPlayerFragment fragment, int option_id, VideoResolution resolution, VideoResolution currentResolution) {
        super(new MenuOptions.MenuItemOption(option_id));
        this.fragment = fragment;
        this.resolution = resolution;
        this.currentResolution = currentResolution;
    }

    @Override
    public void onInvoke() {
        fragment.selectResolution(resolution);
    }

    private CharSequence boldLabel(String text) {
        SpannableString bold = new SpannableString(text);
        // Flag 0 over the range from 0 to the text length bolds every character.
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        return bold;
    }

    @Override
    protected void afterBind() {
        String text = target.getTitle();
        // Enum constants are unique, so == matches exactly the current resolution.
        target.setTitle(currentResolution == resolution ? boldLabel(text) : text);
    }
}
