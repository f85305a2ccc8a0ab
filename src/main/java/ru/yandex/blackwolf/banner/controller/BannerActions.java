package ru.yandex.blackwolf.banner.controller;

/**
 * Each open method passes a fixed screen key to the inherited navigation call; the keys must match
 * the ones the navigator registers.
 */
public final class BannerActions extends ru.a.a.f_2 {
    public final void openPhotoIcon() {
        b("photo_icon");
    }

    public final void openPhotounlim() {
        b("photounlim");
    }

    public final void openBadge() {
        b("badge");
    }

    public final void openSelectiveAutoupload() {
        b("selective_autoupload");
    }

    public final void openNotes() {
        b("notes");
    }

    /**
     * Uses the argument-free form of the inherited call, unlike the keyed methods above.
     */
    public final void openDefault() {
        b();
    }
}
