/*
 * Republishes resource values from the R class of this same package as static final int fields of
 * nested holder classes, each named exactly as the R field it copies. Callers write, for example,
 * GalleryResources.StringIds.cancel where they would write R.string.cancel. Nothing runs here
 * beyond the field initialisers. The holders group by role name, and some names differ from the
 * resource type they hold.
 */
package ru.yandex.blackwolf.gallery;

/**
 * The gallery's resource ids grouped by type, under the names the gallery code uses.
 */
public final class GalleryResources {

    /**
     * Private so the outer class serves only as a namespace for the nested holders.
     */
    private GalleryResources() {
    }

    /**
     * Copies of R.id values. Since each name equals its R field, renaming or removing an id in the
     * resources breaks compilation on that line, and the rename has to be made on both sides of
     * the assignment.
     */
    public static final class GalleryIds {
        public static final int action_copy = R.id.action_copy;
        public static final int action_delete_cloud = R.id.action_delete_cloud;
        public static final int action_delete_cloud_only = R.id.action_delete_cloud_only;
        public static final int action_delete_local = R.id.action_delete_local;
        public static final int action_delete_total = R.id.action_delete_total;
        public static final int action_edit = R.id.action_edit;
        public static final int action_exclude_from_album = R.id.action_exclude_from_album;
        public static final int action_information = R.id.action_information;
        public static final int action_information_right_margin = R.id.action_information_right_margin;
        public static final int action_move = R.id.action_move;
        public static final int action_open_with = R.id.action_open_with;
        public static final int action_rename = R.id.action_rename;
        public static final int action_save_to_device = R.id.action_save_to_device;
        public static final int action_set_as = R.id.action_set_as;
        public static final int action_share_link = R.id.action_share_link;
        public static final int action_upload = R.id.action_upload;
        public static final int actionsDefault = R.id.actionsDefault;
        public static final int actionsVideoPause = R.id.actionsVideoPause;
        public static final int albumsTitle = R.id.albumsTitle;
        public static final int albumsView = R.id.albumsView;
        public static final int backstage = R.id.backstage;
        public static final int beauty_debug = R.id.beauty_debug;
        public static final int bottomBar = R.id.bottomBar;
        public static final int bottomShadow = R.id.bottomShadow;
        public static final int content = R.id.content;
        /**
         * Value and title ids come as separate pairs here (createDate and createDateTitle, size
         * and sizeTitle, path and pathTitle and so on), each pair needing two entries.
         */
        public static final int createDate = R.id.createDate;
        public static final int createDateTitle = R.id.createDateTitle;
        public static final int description = R.id.description;
        public static final int dialogTitle = R.id.dialogTitle;
        public static final int dimension = R.id.dimension;
        public static final int dimensionTitle = R.id.dimensionTitle;
        public static final int duration = R.id.duration;
        public static final int durationTitle = R.id.durationTitle;
        public static final int emptyView = R.id.emptyView;
        public static final int header_container = R.id.header_container;
        public static final int header_icon = R.id.header_icon;
        public static final int header_secondary_text = R.id.header_secondary_text;
        public static final int header_text = R.id.header_text;
        public static final int icon = R.id.icon;
        public static final int list = R.id.list;
        public static final int more_option = R.id.more_option;
        public static final int name = R.id.name;
        public static final int nonAutouploadIndicator = R.id.nonAutouploadIndicator;
        public static final int pager = R.id.pager;
        public static final int path = R.id.path;
        public static final int pathTitle = R.id.pathTitle;
        public static final int resolutionChipsCloud = R.id.resolutionChipsCloud;
        public static final int resolutionTitle = R.id.resolutionTitle;
        public static final int search_in_disk = R.id.search_in_disk;
        public static final int size = R.id.size;
        public static final int sizeTitle = R.id.sizeTitle;
        public static final int status = R.id.status;
        public static final int text = R.id.text;
        public static final int thumbnail = R.id.thumbnail;
        public static final int topShadow = R.id.topShadow;
        public static final int video_marker_holder = R.id.video_marker_holder;
    }

    /**
     * Copies of R.string values; each field holds the id, and the text is resolved only when it is
     * passed to getString or a view.
     */
    public static final class StringIds {
        public static final int album_group_buckets = R.string.album_group_buckets;
        public static final int album_header_beautiful = R.string.album_header_beautiful;
        public static final int album_header_unbeautiful = R.string.album_header_unbeautiful;
        public static final int all_albums_title = R.string.all_albums_title;
        public static final int autoupload_header_network_waiting = R.string.autoupload_header_network_waiting;
        public static final int autoupload_header_progress = R.string.autoupload_header_progress;
        public static final int autoupload_header_wifi_waiting = R.string.autoupload_header_wifi_waiting;
        public static final int autoupload_header_wifi_waiting_secondary = R.string.autoupload_header_wifi_waiting_secondary;
        public static final int cancel = R.string.cancel;
        public static final int create_media_items_album_dialog_continue = R.string.create_media_items_album_dialog_continue;
        public static final int create_media_items_album_dialog_message = R.string.create_media_items_album_dialog_message;
        public static final int delete_confirmation_title = R.string.delete_confirmation_title;
        public static final int delete_confirmation_title_many = R.string.delete_confirmation_title_many;
        public static final int excluding_from_album = R.string.excluding_from_album;
        public static final int gallery_app_name = R.string.gallery_app_name;
        public static final int gallery_close = R.string.gallery_close;
        public static final int items_extract_error = R.string.items_extract_error;
        public static final int items_extract_found_duplicates = R.string.items_extract_found_duplicates;
        public static final int menu_open_gallery_by_day = R.string.menu_open_gallery_by_day;
        public static final int menu_open_gallery_by_month = R.string.menu_open_gallery_by_month;
        public static final int preparing_media_items = R.string.preparing_media_items;
        /**
         * The video_ entries are in alphabetical order, not by number, so 1080 comes before 240;
         * the field order carries no meaning.
         */
        public static final int video_1080 = R.string.video_1080;
        public static final int video_240 = R.string.video_240;
        public static final int video_360 = R.string.video_360;
        public static final int video_480 = R.string.video_480;
        public static final int video_720 = R.string.video_720;
        public static final int video_adaptive = R.string.video_adaptive;
    }

    /**
     * Copies of R.drawable ids, resolved to images through the resources when used.
     */
    public static final class DrawableIds {
        public static final int i_resolution_background_dark = R.drawable.i_resolution_background_dark;
        public static final int i_resolution_background_white = R.drawable.i_resolution_background_white;
        public static final int ic_album_header_beauty = R.drawable.ic_album_header_beauty;
        public static final int ic_autoupload_status_header_network = R.drawable.ic_autoupload_status_header_network;
        public static final int ic_autoupload_status_header_process = R.drawable.ic_autoupload_status_header_process;
        public static final int ic_autoupload_status_header_wifi = R.drawable.ic_autoupload_status_header_wifi;
        public static final int ic_cloud = R.drawable.ic_cloud;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int ic_menu_grid_medium = R.drawable.ic_menu_grid_medium;
        public static final int ic_menu_grid_vista = R.drawable.ic_menu_grid_vista;
        public static final int ic_not_in_cloud = R.drawable.ic_not_in_cloud;
        public static final int ic_scroll_cloud_goto_vista = R.drawable.ic_scroll_cloud_goto_vista;
        public static final int ic_uploading = R.drawable.ic_uploading;
    }

    /**
     * R.layout ids. LayoutResources, LayoutIds and GalleryLayouts all hold layout ids, so which of
     * the three a new layout goes into follows from the group names, not from the resource type.
     */
    public static final class LayoutResources {
        public static final int a_gallery = R.layout.a_gallery;
        public static final int f_bucket_albums = R.layout.f_bucket_albums;
        public static final int f_gallery_albums = R.layout.f_gallery_albums;
        public static final int f_media_viewer = R.layout.f_media_viewer;
        public static final int v_gallery_header = R.layout.v_gallery_header;
        public static final int v_options_title = R.layout.v_options_title;
    }

    /**
     * Despite the name these are R.layout values, not view ids: they go to an inflater, not to
     * findViewById.
     */
    public static final class LayoutIds {
        public static final int i_gallery_information_album = R.layout.i_gallery_information_album;
        public static final int i_resolution = R.layout.i_resolution;
        public static final int v_viewer_information = R.layout.v_viewer_information;
    }

    /**
     * A third holder of R.layout values, with a single entry.
     */
    public static final class GalleryLayouts {
        public static final int i_bucket_album = R.layout.i_bucket_album;
    }

    /**
     * R.menu ids, for inflating whole menus rather than looking up single items.
     */
    public static final class MenuResources {
        public static final int menu_albums = R.menu.menu_albums;
        public static final int menu_delete = R.menu.menu_delete;
        public static final int menu_viewer_actions = R.menu.menu_viewer_actions;
    }

    /**
     * R.integer ids; the numbers themselves are read through Resources.getInteger and may differ
     * per configuration qualifier.
     */
    public static final class IntegerResources {
        /**
         * Height and width are separate integer ids, so each must be read on its own before the
         * ratio can be formed.
         */
        public static final int album_item_ratio_height = R.integer.album_item_ratio_height;
        public static final int album_item_ratio_width = R.integer.album_item_ratio_width;
        public static final int albums_column_count = R.integer.albums_column_count;
        public static final int bucket_albums_column_count = R.integer.bucket_albums_column_count;
        public static final int viewer_middle_space_weight = R.integer.viewer_middle_space_weight;
    }

    /**
     * R.dimen ids. Like the layout groups, these are split across DimenResources and DimenIds,
     * which hold the same resource type.
     */
    public static final class DimenResources {
        public static final int album_offcut_width = R.dimen.album_offcut_width;
        public static final int album_spacing = R.dimen.album_spacing;
        public static final int albums_padding_horizontal = R.dimen.albums_padding_horizontal;
        public static final int bucket_album_horizontal_space = R.dimen.bucket_album_horizontal_space;
        public static final int bucket_album_vertical_space = R.dimen.bucket_album_vertical_space;
        public static final int viewer_page_margin = R.dimen.viewer_page_margin;
    }

    public static final class DimenIds {
        /**
         * The only R.dimen entry kept outside DimenResources.
         */
        public static final int information_album_spacing = R.dimen.information_album_spacing;
    }

    /**
     * R.color ids; the colour value itself is read through the resources and is not stored here.
     */
    public static final class ColorResources {
        public static final int menu_item_view_color_red = R.color.menu_item_view_color_red;
        public static final int white = R.color.white;
    }

    /**
     * R.style id, usable where a style resource is expected.
     */
    public static final class StyleResources {
        public static final int GalleryHeaderAction = R.style.GalleryHeaderAction;
    }

    /**
     * R.font id of a font resource, loaded through the resources when applied.
     */
    public static final class FontResources {
        public static final int ya_medium = R.font.ya_medium;
    }
}
