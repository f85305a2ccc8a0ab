/*
 * Callbacks for four outcomes: a file accepted with a download id, rejected, renamed to a new
 * name, or moved to a new path.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.FileItem;

public interface FileActionListener {

	void onFileAccepted(long downloadId, FileItem file);
	void onFileRejected(FileItem file);
	void onFileRenamed(FileItem oldPath, String newName);
	void onFileMoved(FileItem file, String newPath);
}
