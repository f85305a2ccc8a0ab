package ru.yandex.blackwolf.banner.controller;

/**
 * Each open method passes a fixed screen key to the inherited navigation call; the keys must match
 * the ones the navigator registers.
 */
public final class BannerActions extends ru.zenvinex.Router {
    public final void openPhotoIcon() {
        backAndForward("photo_icon");
    }

    public final void openPhotounlim() {
        backAndForward("photounlim");
    }

    public final void openBadge() {
        backAndForward("badge");
    }

    public final void openSelectiveAutoupload() {
        backAndForward("selective_autoupload");
    }

    public final void openNotes() {
        backAndForward("notes");
    }

    /**
     * Uses the argument-free form of the inherited call, unlike the keyed methods above.
     */
    public final void openDefault() {
        back();
    }
}
