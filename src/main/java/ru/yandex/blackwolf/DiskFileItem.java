package ru.yandex.blackwolf;

/**
 * File record exposing resource id, display name, path and a size.
 */
public interface DiskFileItem extends FileItem , FileRecord{

    String getResourceId();

    String getDisplayName();

    @Override
    String getPath();

    int getSize2();
}
