/*
 * Carries an edited Slice plus two flags, renamed and coverChanged. There are no setters, so each
 * value stays as passed to the constructor. PhotoFragment reads the flags to choose which
 * analytics events to report.
 */
package ru.yandex.blackwolf.photoslice;

class AlbumEditResult {
    private Slice slice;
    private boolean renamed;
    private boolean coverChanged;

    public AlbumEditResult(final Slice slice, final boolean renamed, final boolean coverChanged) {
        this.slice = slice;
        this.renamed = renamed;
        this.coverChanged = coverChanged;
    }

    public Slice getSlice() {
        return slice;
    }

    public boolean isRenamed() {
        return renamed;
    }

    public boolean isCoverChanged() {
        return coverChanged;
    }
}
