/*
 * Maps a source type string to one of four VideoSource implementations. Each is held behind a
 * Lazy, so it is built only when its type is first resolved.
 */
package ru.yandex.blackwolf.video.source;

import javax.inject.Inject;

import dagger.Lazy;

public class SourceFactory implements SourceProvider {
    private final Lazy<FileVideoSource> fileSource;
    private final Lazy<StreamInfoProvider> localSource;
    private final Lazy<PublicVideoSource> publicBlockSource;
    private final Lazy<PublicLinkVideoSource> publicLinkSource;

    @Inject
    public SourceFactory(Lazy<FileVideoSource> fileSource,
            Lazy<StreamInfoProvider> localSource,
            Lazy<PublicVideoSource> publicBlockSource,
            Lazy<PublicLinkVideoSource> publicLinkSource) {
        this.fileSource = fileSource;
        this.localSource = localSource;
        this.publicBlockSource = publicBlockSource;
        this.publicLinkSource = publicLinkSource;
    }

    @Override
    public VideoSource resolve(String type) {

        // A null type makes the String switch throw NullPointerException.
        switch (type) {
            case "files":
                return fileSource.get();
            case "local_files":
                return localSource.get();
            case "public_link":
                // Lazies from SourceFactoryProvider cache their value, so repeated resolves return
                // the same instance. That lets loadVideo reuse the subject filled by loadItem.
                return publicLinkSource.get();
            case "public_block":
                return publicBlockSource.get();
            default:
                // Matching is exact and case-sensitive.
                throw new IllegalArgumentException("Unsupported source type: " + type);
        }

    }
}
