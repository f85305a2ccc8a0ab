/*
 * Immutable set of five booleans plus anyViewer, which the constructor derives as true when at
 * least one of feed, files, gallery or external is true; enableLocalData takes no part in it.
 * equals, hashCode and toString use only the five constructor inputs, and because anyViewer
 * follows from them, equal objects also agree on it.
 */
package ru.yandex.blackwolf.features;

public final class SingleViewerToggles {
    /**
     * Computed once in the constructor rather than passed in, so it cannot disagree with the four
     * viewer flags.
     */
    private final boolean anyViewer;
    private final boolean feed;
    private final boolean files;
    private final boolean gallery;
    private final boolean external;
    private final boolean enableLocalData;

    public SingleViewerToggles(boolean feed, boolean files, boolean gallery, boolean external, boolean enableLocalData) {
        this.feed = feed;
        this.files = files;
        this.gallery = gallery;
        this.external = external;
        this.enableLocalData = enableLocalData;
        // Example: only files true gives anyViewer true, while enableLocalData true with the other
        // four false gives false.
        this.anyViewer = feed || files || gallery || external;
    }

    public final boolean getAnyViewer() {
        return this.anyViewer;
    }

    public final boolean getFeed() {
        return this.feed;
    }

    public final boolean getFiles() {
        return this.files;
    }

    public final boolean getGallery() {
        return this.gallery;
    }

    public final boolean getExternal() {
        return this.external;
    }

    public final boolean getEnableLocalData() {
        return this.enableLocalData;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SingleViewerToggles) {
                SingleViewerToggles singleViewerToggles = (SingleViewerToggles) o;
                return this.feed == singleViewerToggles.feed && this.files == singleViewerToggles.files && this.gallery == singleViewerToggles.gallery && this.external == singleViewerToggles.external && this.enableLocalData == singleViewerToggles.enableLocalData;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Flags are folded in constructor order with multiplier 31; with all five true the running
        // value goes 31, 992, 30783, 954304 and ends at 954305.
        int feedHash = this.feed ? 1 : 0;
        int hash = feedHash * 31;
        int filesHash = this.files ? 1 : 0;
        int hash2 = (hash + filesHash) * 31;
        int galleryHash = this.gallery ? 1 : 0;
        int hash3 = (hash2 + galleryHash) * 31;
        int externalHash = this.external ? 1 : 0;
        int hash4 = (hash3 + externalHash) * 31;
        int localDataHash = this.enableLocalData ? 1 : 0;
        return hash4 + localDataHash;
    }

    @Override
    public String toString() {
        return "SingleViewerToggles(feed=" + this.feed + ", files=" + this.files + ", gallery=" + this.gallery + ", external=" + this.external + ", enableLocalData=" + this.enableLocalData + ")";
    }
}
