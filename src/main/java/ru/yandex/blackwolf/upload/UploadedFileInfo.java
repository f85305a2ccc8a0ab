/*
 * Immutable record of one uploaded file's source path, size, md5, upload time and path,
 * server-missing flag, state and autoupload origin. equals and hashCode are not overridden, so two
 * instances with equal fields still compare unequal.
 */
package ru.yandex.blackwolf.upload;

public class UploadedFileInfo {

    private final String srcPath;
    private final long size;
    private final String md5;
    private final long uploadTime;
    private final String uploadPath;
    private final boolean missedAtServer;
    private final int uploadState;
    private final boolean fromAutoupload;

    public UploadedFileInfo(String srcPath, long size, String md5, long uploadTime,
                            String uploadPath, boolean missedAtServer, int uploadState, boolean fromAutoupload) {
        this.srcPath = srcPath;
        this.size = size;
        this.md5 = md5;
        this.uploadTime = uploadTime;
        this.uploadPath = uploadPath;
        this.missedAtServer = missedAtServer;
        this.uploadState = uploadState;
        this.fromAutoupload = fromAutoupload;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public boolean isMissedAtServer() {
        return missedAtServer;
    }

    public int getUploadState() {
        return uploadState;
    }

    public boolean isFromAutoupload() {
        return fromAutoupload;
    }

    /**
     * Prints every field, quoting the string values, so a null string appears as 'null'.
     */
    @Override
    public String toString() {
        return "UploadedFileInfo{" +
                "srcPath='" + srcPath + '\'' +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                ", uploadTime=" + uploadTime +
                ", uploadPath='" + uploadPath + '\'' +
                ", missedAtServer=" + missedAtServer +
                ", uploadState=" + uploadState +
                ", fromAutoupload=" + fromAutoupload +
                '}';
    }
}
