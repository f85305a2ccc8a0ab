/*
 * Carries the target cache path, the direction of the move (internal or external) and a skipCopy
 * flag for CachePartitionCommandHandler.
 */
package ru.yandex.blackwolf.cache;

import ru.yandex.blackwolf.service.CommandRequest;

public class ChangeCachePartitionCommandRequest extends CommandRequest {
	private final String path;
	private final boolean toInternal;
	private boolean skipCopy;

	public ChangeCachePartitionCommandRequest(String path, boolean toInternal) {
		this.path = path;
		this.toInternal = toInternal;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Returns this for chaining; skipCopy stays false unless set here.
	 */
	public ChangeCachePartitionCommandRequest setSkipCopy(boolean skipCopy) {
		this.skipCopy = skipCopy;
		return this;
	}

	public boolean isToInternal() {
		return toInternal;
	}

	public boolean isSkipCopy() {
		return skipCopy;
	}
}
