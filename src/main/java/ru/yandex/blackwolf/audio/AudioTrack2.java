package ru.yandex.blackwolf.audio;

import ru.yandex.util.FilePath;

/**
 * One track of a playlist: a cloud file with the title shown in the player and the notification.
 */
public class AudioTrack2 {
    private final FilePath filePath;
    private final String title;
    private final long size;

    public AudioTrack2(FilePath filePath, String title, long size) {
        this.filePath = filePath;
        this.title = title;
        this.size = size;
    }

    public FilePath getFilePath() {
        return filePath;
    }

    /** The track's cloud path, by which playback is started again in its directory. */
    public String getUri() {
        return filePath.getPath();
    }

    public String getName() {
        return filePath.getName();
    }

    /** The title from the file's tags, else the file name. */
    public String getTitle() {
        return title != null ? title : getName();
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "AudioTrack2: " + filePath.getPath();
    }
}
