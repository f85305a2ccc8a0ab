package ru.yandex.blackwolf;

/**
 * File record exposing MPFS file id, resource id, path and an aspect ratio.
 */
public interface DiskFileItem extends FileItem , FileRecord{

    String getMpfsFileId();

    String getResourceId();

    String getName();

    @Override
    String getPath();

    int getAspectRatio();
}
