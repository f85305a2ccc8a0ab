/*
 * Collects file attributes through chained setters, each of which returns this, and builds a
 * DiskFileItem by handing all of them to DiskItemFactory.create. Fields that are never set keep
 * their Java defaults: zero, false or null.
 */
package ru.yandex.blackwolf.provider;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.util.FilePath;

public class DiskItemBuilder {
	private long size;
	private FilePath diskPath;
	private String md5;
	private boolean directory;
	private long modified;
	private String publicUrl;
	private String sharedUrl;
	private boolean available;
	private long created;
	private String displayName;
	private String parentPath;
	private boolean shared;
	private String localPath;
	private boolean synced;
	private String previewUrl;
	private String etag;
	private FileItem.OfflineMark offlineMark;
	private int syncState;

	/**
	 * setPath must be called first, because the name and path arguments are read from diskPath,
	 * which stays null until then and would throw a NullPointerException here.
	 */
	public DiskFileItem build() {
		return DiskItemFactory.create(parentPath != null ? parentPath : diskPath.getName(),
				diskPath.getName(), diskPath.getPath(), md5, modified, created, directory, displayName, localPath,
				shared, synced, previewUrl, size, publicUrl, sharedUrl, offlineMark, etag, available, syncState);
	}

	public DiskItemBuilder setSize(long size) {
		this.size = size;
		return this;
	}

	/**
	 * The String overload wraps the path in a new FilePath, while the other overload stores the
	 * given FilePath as it is.
	 */
	public DiskItemBuilder setPath(String path) {
		this.diskPath = new FilePath(path);
		return this;
	}

	public DiskItemBuilder setOfflineMark(FileItem.OfflineMark offlineMark) {
		this.offlineMark = offlineMark;
		return this;
	}

	public DiskItemBuilder setPath(FilePath path) {
		this.diskPath = path;
		return this;
	}

	public DiskItemBuilder setDirectory(boolean directory) {
		this.directory = directory;
		return this;
	}

	public DiskItemBuilder setModified(long modified) {
		this.modified = modified;
		return this;
	}

	public DiskItemBuilder setMd5(String md5) {
		this.md5 = md5;
		return this;
	}

	public DiskItemBuilder setAvailable(boolean available) {
		this.available = available;
		return this;
	}

	public DiskItemBuilder setCreated(long created) {
		this.created = created;
		return this;
	}

	public DiskItemBuilder setPublicUrl(String publicUrl) {
		this.publicUrl = publicUrl;
		return this;
	}

	public DiskItemBuilder setShared(boolean shared) {
		this.shared = shared;
		return this;
	}

	public DiskItemBuilder setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
		return this;
	}

	public DiskItemBuilder setSynced(boolean synced) {
		this.synced = synced;
		return this;
	}

	public DiskItemBuilder setDisplayName(String displayName) {
		this.displayName = displayName;
		return this;
	}

	public DiskItemBuilder setParentPath(String parentPath) {
		this.parentPath = parentPath;
		return this;
	}

	public DiskItemBuilder setLocalPath(String localPath) {
		this.localPath = localPath;
		return this;
	}

	public DiskItemBuilder setEtag(String etag) {
		this.etag = etag;
		return this;
	}
}
