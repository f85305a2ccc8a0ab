/*
 * Gathers drawable, animation, color, id, layout, string and styleable resource ids from the app's
 * R into nested holder classes, named the way callers refer to them. Every field takes its value
 * from one R entry, and nothing here changes it afterwards. Several groups come in two spellings,
 * such as Styleable and styleable, or ColorResources and Colors. Each spelling is its own class
 * with its own members, so a caller must use the holder that actually declares the field it needs.
 */
package ru.yandex.blackwolf.ad;

import ru.yandex.blackwolf.R;

/**
 * The app's resource ids grouped by type, under the names the callers use.
 */
public final class AppResources {

    /**
     * No instances are made. Callers use only the static fields of the nested classes.
     */
    private AppResources() {
    }

    /**
     * Drawable ids of the file-type icons. Each field has the same name as its R.drawable entry,
     * so a new icon needs both the drawable and a matching line here.
     */
    public static final class IconResources {
        public static final int ic_filetype_icon_ai = R.drawable.ic_filetype_icon_ai;
        public static final int ic_filetype_icon_archive = R.drawable.ic_filetype_icon_archive;
        public static final int ic_filetype_icon_archive_7z = R.drawable.ic_filetype_icon_archive_7z;
        public static final int ic_filetype_icon_archive_rar = R.drawable.ic_filetype_icon_archive_rar;
        public static final int ic_filetype_icon_archive_zip = R.drawable.ic_filetype_icon_archive_zip;
        public static final int ic_filetype_icon_css = R.drawable.ic_filetype_icon_css;
        public static final int ic_filetype_icon_djvu = R.drawable.ic_filetype_icon_djvu;
        public static final int ic_filetype_icon_dll = R.drawable.ic_filetype_icon_dll;
        public static final int ic_filetype_icon_eml = R.drawable.ic_filetype_icon_eml;
        public static final int ic_filetype_icon_epub = R.drawable.ic_filetype_icon_epub;
        public static final int ic_filetype_icon_excel = R.drawable.ic_filetype_icon_excel;
        public static final int ic_filetype_icon_exe = R.drawable.ic_filetype_icon_exe;
        public static final int ic_filetype_icon_executable = R.drawable.ic_filetype_icon_executable;
        public static final int ic_filetype_icon_fb2 = R.drawable.ic_filetype_icon_fb2;
        public static final int ic_filetype_icon_fonts = R.drawable.ic_filetype_icon_fonts;
        public static final int ic_filetype_icon_html = R.drawable.ic_filetype_icon_html;
        public static final int ic_filetype_icon_img = R.drawable.ic_filetype_icon_img;
        public static final int ic_filetype_icon_ini = R.drawable.ic_filetype_icon_ini;
        public static final int ic_filetype_icon_js = R.drawable.ic_filetype_icon_js;
        public static final int ic_filetype_icon_music = R.drawable.ic_filetype_icon_music;
        public static final int ic_filetype_icon_odp = R.drawable.ic_filetype_icon_odp;
        public static final int ic_filetype_icon_ods = R.drawable.ic_filetype_icon_ods;
        public static final int ic_filetype_icon_odt = R.drawable.ic_filetype_icon_odt;
        public static final int ic_filetype_icon_pdf = R.drawable.ic_filetype_icon_pdf;
        public static final int ic_filetype_icon_ppt = R.drawable.ic_filetype_icon_ppt;
        public static final int ic_filetype_icon_psd = R.drawable.ic_filetype_icon_psd;
        public static final int ic_filetype_icon_rtf = R.drawable.ic_filetype_icon_rtf;
        public static final int ic_filetype_icon_sketch = R.drawable.ic_filetype_icon_sketch;
        public static final int ic_filetype_icon_text = R.drawable.ic_filetype_icon_text;
        public static final int ic_filetype_icon_txt = R.drawable.ic_filetype_icon_txt;
        public static final int ic_filetype_icon_unknown = R.drawable.ic_filetype_icon_unknown;
        public static final int ic_filetype_icon_vcf = R.drawable.ic_filetype_icon_vcf;
        public static final int ic_filetype_icon_video = R.drawable.ic_filetype_icon_video;
        public static final int ic_filetype_icon_word = R.drawable.ic_filetype_icon_word;
        public static final int ic_filetype_icon_xml = R.drawable.ic_filetype_icon_xml;
    }

    /**
     * The two bottom slide animations, one in and one out, kept together in one holder.
     */
    public static final class Anim {
        public static final int fab_slide_in_bottom = R.anim.fab_slide_in_bottom;
        public static final int fab_slide_out_bottom = R.anim.fab_slide_out_bottom;
    }

    /**
     * Holds only color_primary. The white color is in the separate Colors class, so each color has
     * to be reached through its own holder.
     */
    public static final class ColorResources {
        public static final int color_primary = R.color.color_primary;
    }

    public static final class Colors {
        public static final int white = R.color.white;
    }

    /**
     * content_frame is kept apart from the lowercase id class below. Code that needs both kinds of
     * id has to refer to two holders.
     */
    public static final class IdResources {
        public static final int content_frame = R.id.content_frame;
    }

    public static final class id {
        public static final int analytics_context = R.id.analytics_context;
        public static final int back_button = R.id.back_button;
        public static final int clear_button = R.id.clear_button;
        public static final int search_edit_text = R.id.search_edit_text;
    }

    public static final class layout {
        public static final int search = R.layout.search;
    }

    public static final class StringIds {
        public static final int ok = R.string.ok;
        public static final int cancel = R.string.cancel;
    }

    /**
     * The int[] lists the OverflowButton attributes, and each int field is an index into it,
     * following Android's usual styleable layout. Pass the array to obtainStyledAttributes, then
     * read a color from the returned TypedArray with the matching index field.
     */
    public static final class Styleable {
        public static final int[] OverflowButton = R.styleable.OverflowButton;
        public static final int OverflowButton_overflowButtonColor = R.styleable.OverflowButton_overflowButtonColor;
        public static final int OverflowButton_actionModeOverflowButtonColor = R.styleable.OverflowButton_actionModeOverflowButtonColor;
    }

    /**
     * Uses the same array-plus-index layout as Styleable above, here for the DiskThemeBase theme
     * attributes. The four index fields only have meaning against this array, not against the
     * OverflowButton array.
     */
    public static final class styleable {
        public static final int[] DiskThemeBase = R.styleable.DiskThemeBase;
        public static final int DiskThemeBase_actionModeIconColor = R.styleable.DiskThemeBase_actionModeIconColor;
        public static final int DiskThemeBase_ordinaryWindowBackground = R.styleable.DiskThemeBase_ordinaryWindowBackground;
        public static final int DiskThemeBase_statusBarColorActionMode = R.styleable.DiskThemeBase_statusBarColorActionMode;
        public static final int DiskThemeBase_statusBarColorNormal = R.styleable.DiskThemeBase_statusBarColorNormal;
    }
}
