/*
 * Holds an album slice's name, title, url, item count and preview list in mutable, package-visible
 * fields. The full constructor converts any MediaItem2 list into PreviewableParcelable entries,
 * and the copy constructor reuses that path, so a copy gets its own newly built list.
 */
package ru.yandex.blackwolf.photoslice;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.PreviewableFactory;
import ru.yandex.blackwolf.MediaItem2;

public class Slice {
    String name;
    String title;
    String url;
    int count;
    List<PreviewableFactory.PreviewableParcelable> previewables;


    /**
     * Leaves every field at its default, so previewables stays null until assigned.
     */
    public Slice() {
    }

    public Slice(String name, String title, String url, int count, List<? extends MediaItem2> previewables) {
        this.name = name;
        this.title = title;
        this.url = url;
        this.count = count;
        this.previewables = toPreviewables(previewables);
    }

    public Slice(Slice slice) {
        this(slice.getName(), slice.getTitle(), slice.getUrl(), slice.getCount(), slice.getPreviewables());
    }

    private List<PreviewableFactory.PreviewableParcelable> toPreviewables(List<? extends MediaItem2> previewables) {
        // Sized to the input; the list must be non-null since size() is called on it, and entries
        // keep the input order.
        final List<PreviewableFactory.PreviewableParcelable> result = new ArrayList<>(previewables.size());
        for (MediaItem2 item : previewables) {
            result.add(PreviewableFactory.createPreviewable(item));
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }

    public List<? extends MediaItem2> getPreviewables() {
        return previewables;
    }


}
