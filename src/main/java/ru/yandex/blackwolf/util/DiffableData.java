package ru.yandex.blackwolf.util;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Data built lazily through createDefault, which can compute a list diff against an older instance.
 * mergeFrom computes the diff from the previous instance ahead of time (off the main thread);
 * diffFrom hands it out for that same previous instance, or null when there is none.
 */
public abstract class DiffableData<T> {
    protected T data;
    private DiffableData<?> mergedFrom;
    private DiffUtil.DiffResult mergedDiff;

    protected abstract Object createDefault();

    protected abstract DiffUtil.Callback calculateDiff(T oldData, T newData);

    protected void setData(T data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public T getData() {
        if (data == null) {
            data = (T) createDefault();
        }
        return data;
    }

    /** Diff from this (old) data to newData; null means the caller reloads everything. */
    @SuppressWarnings("unchecked")
    public DiffUtil.DiffResult takeDiffResult(DiffableData newData) {
        return DiffUtil.calculateDiff(calculateDiff(getData(), (T) newData.getData()));
    }

    public void mergeFrom(DiffableData previous) {
        mergedFrom = previous;
        mergedDiff = previous == null ? null : previous.takeDiffResult(this);
    }

    public DiffUtil.DiffResult diffFrom(DiffableData old) {
        return old != null && old == mergedFrom ? mergedDiff : null;
    }
}
