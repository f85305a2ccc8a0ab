/*
 * Republishes R identifiers as int constants in nested holder classes, one per resource type: ids,
 * animations, layouts, styles, dimensions, drawables, attributes, strings and colors. Code reads
 * them as AppResources.Holder.name instead of R.type.name, and each constant equals the R field of
 * the same name.
 */
package ru.yandex.blackwolf.resources;

import ru.yandex.blackwolf.R;

/**
 * The app's resource ids grouped by type, under the names the UI code uses.
 */
public final class AppResources {

    /**
     * No instances: the class only holds the nested constant classes.
     */
    private AppResources() {
    }

    /**
     * View ids of the sliding dialog and bottom sheet parts, plus more_option.
     */
    public static final class IdResources {
        public static final int more_option = R.id.more_option;
        public static final int sliding_dialog_background = R.id.sliding_dialog_background;
        public static final int sliding_dialog_container = R.id.sliding_dialog_container;
        public static final int sliding_dialog_content_view = R.id.sliding_dialog_content_view;
        public static final int sliding_dialog_title = R.id.sliding_dialog_title;
        public static final int dialogContent = R.id.dialogContent;
        public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    }

    /**
     * Dialog animations in three show and hide pairs: appear and disappear, legacy slide up and
     * down, and slide up and down.
     */
    public static final class AnimResources {
        public static final int dialog_appear = R.anim.dialog_appear;
        public static final int dialog_disappear = R.anim.dialog_disappear;
        public static final int legacy_dialog_slide_up = R.anim.legacy_dialog_slide_up;
        public static final int legacy_dialog_slide_down = R.anim.legacy_dialog_slide_down;
        public static final int dialog_slide_up = R.anim.dialog_slide_up;
        public static final int dialog_slide_down = R.anim.dialog_slide_down;
    }

    /**
     * Layouts for the sliding dialog, the bottom sheet and the popup.
     */
    public static final class LayoutResources {
        public static final int sliding_dialog = R.layout.sliding_dialog;
        public static final int d_bottom_sheet = R.layout.d_bottom_sheet;
        public static final int d_popup = R.layout.d_popup;
    }

    public static final class StyleResources {
        public static final int TranslucentDialog = R.style.TranslucentDialog;
        public static final int BottomSheetDialog = R.style.BottomSheetDialog;
    }

    /**
     * Dimension resource ids: the sizes themselves are read at runtime through Resources, so these
     * ints are ids, not pixel values.
     */
    public static final class DimenResources {
        public static final int bottom_sheet_dialog_tablet_width = R.dimen.bottom_sheet_dialog_tablet_width;
        public static final int options_dialog_popup_mode_padding = R.dimen.options_dialog_popup_mode_padding;
        public static final int bottom_sheet_dialog_phone_margin_horizontal = R.dimen.bottom_sheet_dialog_phone_margin_horizontal;
        public static final int dialogs_shadow_size = R.dimen.dialogs_shadow_size;
        public static final int options_dialog_elevation = R.dimen.options_dialog_elevation;
    }

    public static final class IconResources {
        public static final int rounded_dialog = R.drawable.rounded_dialog;
        public static final int home_as_up_indicator_transparent = R.drawable.home_as_up_indicator_transparent;
    }

    /**
     * Attribute ids, which name theme attributes rather than holding values.
     */
    public static final class Attr {
        public static final int fontFamily = R.attr.fontFamily;
        public static final int switchStyle = R.attr.switchStyle;
    }

    /**
     * String ids for the yes and cancel buttons and the duplicates deletion warning.
     */
    public static final class StringIds {
        public static final int button_yes = R.string.button_yes;
        public static final int cancel = R.string.cancel;
        public static final int duplicates_delete_warning = R.string.duplicates_delete_warning;
    }

    /**
     * Color ids; this holder is named with a lowercase color, unlike the other holders.
     */
    public static final class color {
        public static final int text_black = R.color.text_black;
        public static final int text_disabled = R.color.text_disabled;
    }
}
