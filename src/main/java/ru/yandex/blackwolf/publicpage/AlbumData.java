package ru.yandex.blackwolf.publicpage;

import com.squareup.moshi.Json;

/**
 * What the public page reports about itself in its action bar parameters (JSON): the page type
 * ("main", "folder", "slider", "info", "comments", "error", "hidden"), the kind of resource
 * ("dir" or a file), its title and its loading state.
 */
class AlbumData {
    static final AlbumData EMPTY = new AlbumData("error", null, null, null);

    @Json(name = "type")
    private String type;
    @Json(name = "kind")
    private String kind;
    @Json(name = "title")
    private String title;
    @Json(name = "state")
    private String state;

    AlbumData() {
    }

    private AlbumData(String type, String kind, String title, String state) {
        this.type = type;
        this.kind = kind;
        this.title = title;
        this.state = state;
    }

    String getType() {
        return type;
    }

    String getKind() {
        return kind;
    }

    String getTitle() {
        return title;
    }

    String getState() {
        return state;
    }
}
