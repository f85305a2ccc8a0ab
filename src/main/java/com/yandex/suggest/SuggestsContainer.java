/*
 * Holds an ordered list of suggests split into groups, where each group records only its start
 * index and runs up to the next group's start or the end of the list. Builder and GroupBuilder
 * fill the list: startGroup takes the current list size as the new group's start, suggests added
 * through the GroupBuilder go straight into the builder's list, and end records the group. build
 * closes any open group and hands the builder's own lists to the container, which insertSuggest,
 * addSuggest and setSuggest then change in place.
 */
package com.yandex.suggest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.UrlSuggest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuggestsContainer {

    @NonNull
    private final List<Suggest> suggests;
    /**
     * Start positions index into suggests in increasing order, so group i covers the range from
     * its start up to the start of group i+1.
     */
    @NonNull
    private final List<Group> groups;
    @NonNull
    private final String sourceType;
    /**
     * Prefetch suggests are kept apart from suggests and groups, and either may be null.
     */
    @Nullable
    private final UrlSuggest prefetch;
    @Nullable
    private final UrlSuggest prefetchFallback;

    private SuggestsContainer(@NonNull String sourceType,
                              @NonNull List<Suggest> suggests,
                              @NonNull List<Group> groups,
                              @Nullable UrlSuggest prefetch,
                              @Nullable UrlSuggest prefetchFallback) {
        this.sourceType = sourceType;
        this.suggests = suggests;
        this.groups = groups;
        this.prefetch = prefetch;
        this.prefetchFallback = prefetchFallback;
    }

    /**
     * Returns an empty container with no suggests and no groups.
     */
    public static SuggestsContainer create(@NonNull String sourceType) {
        return new Builder(sourceType)
                .build();
    }

    /**
     * Inserting into a container with no groups first creates a default group starting at pos.
     * Each group starting after pos moves up by one, and a group starting exactly at pos moves
     * only when hasPositionalRequest is true. For example, with groups at 0 and 3, inserting at 3
     * with false leaves both starts, so the new suggest opens group 1; with true, group 1 moves to
     * 4 and the suggest ends group 0.
     */
    private void insertSuggest(int pos, @NonNull Suggest suggest, boolean hasPositionalRequest) {
        this.suggests.add(pos, suggest);
        if (groups.isEmpty()) {
            groups.add(new Group(pos));
        }
        for (Group group : groups) {
            if (group.startPosition <= pos) {
                if (!hasPositionalRequest || group.startPosition != pos) {
                    continue;
                }
            }
            group.startPosition++;
        }
    }

    public Suggest getSuggest(int pos) {
        return this.suggests.get(pos);
    }

    /**
     * pos may range from 0 to size(); outside that range ArrayList.add throws
     * IndexOutOfBoundsException before any group is touched.
     */
    public void insertSuggest(int pos, @NonNull Suggest suggest) {
        insertSuggest(pos, suggest, false);
    }

    /**
     * Appends without touching groups, so the suggest joins the last group, or no group if there
     * is none.
     */
    public void addSuggest(@NonNull Suggest suggest) {
        this.suggests.add(suggest);
    }

    public boolean isEmpty() {
        return this.suggests.isEmpty();
    }

    @NonNull
    public String getSourceType() {
        return this.sourceType;
    }

    @NonNull
    public List<Suggest> getGroupSuggests(int groupPos) {
        // end is the next group's start, or the list size for the last group; for example, starts
        // 0 and 3 with 5 suggests give group 1 the range 3 to 5.
        final Group group = this.groups.get(groupPos);
        final int start = group.getStartPosition();
        final int end = groupPos == this.groups.size() - 1 ? this.suggests.size() : this.groups.get(groupPos + 1).getStartPosition();
        // subList returns a view backed by the list, so a later insertSuggest or addSuggest makes
        // a previously returned view fail on its next use.
        return this.suggests.subList(start, end);
    }

    public void setSuggest(int pos, @NonNull Suggest suggest) {
        // Replaces in place; groups stay valid because the size does not change.
        this.suggests.set(pos, suggest);
    }

    @NonNull
    public Group getGroup(int pos) {
        return this.groups.get(pos);
    }

    @NonNull
    public List<Suggest> getSuggests() {
        // Read-only views of the internal lists; Builder(SuggestsContainer) copies these views, so
        // a Builder started from a container can add suggests and groups.
        return Collections.unmodifiableList(this.suggests);
    }

    public int size() {
        return this.suggests.size();
    }

    @Nullable
    public UrlSuggest getPrefetch() {
        return this.prefetch;
    }

    @Nullable
    public UrlSuggest getPrefetchFallback() {
        return this.prefetchFallback;
    }

    @NonNull
    public List<Group> getGroups() {
        // The list is read-only, but it holds the same Group objects whose starts insertSuggest
        // shifts.
        return Collections.unmodifiableList(this.groups);
    }

    public int groupCount() {
        return this.groups.size();
    }

    @Override
    public String toString() {
        // The mPrefetch label prints prefetch.
        return "SuggestsContainer {" +
                "mSuggests=" + suggests +
                ", mGroups=" + groups +
                ", mSourceType='" + sourceType + '\'' +
                ", mPrefetch=" + prefetch +
                '}';
    }

    public static final class Group {

        @Nullable
        private String title;
        @Nullable
        private String color;
        private double weight;
        private boolean titleHidden;
        /**
         * horizontal is not a constructor argument: GroupBuilder.end sets it after construction,
         * and groups made by insertSuggest keep false.
         */
        private boolean horizontal;

        /**
         * Not final because insertSuggest shifts it when a suggest is inserted before the group or
         * at its start.
         */
        private int startPosition;

        /**
         * Default group as created by insertSuggest: no title or color, weight 0, title hidden.
         */
        private Group(int startPosition) {
            this(startPosition, null, null, 0, true);
        }

        private Group(int startPosition, @Nullable String title, @Nullable String color, double weight, boolean titleHidden) {
            this.startPosition = startPosition;
            this.title = title;
            this.color = color;
            this.weight = weight;
            this.titleHidden = titleHidden;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getColor() {
            return color;
        }

        public double getWeight() {
            return weight;
        }

        public int getStartPosition() {
            return startPosition;
        }

        public boolean isTitleHidden() {
            return titleHidden;
        }

        public boolean isHorizontal() {
            return horizontal;
        }

        @Override
        public String toString() {
            return "Group{" +
                    "mStartPosition=" + startPosition +
                    ", mTitle='" + title + '\'' +
                    ", mColor='" + color + '\'' +
                    ", mWeight=" + weight +
                    ", mIsTitleHidden=" + titleHidden +
                    '}';
        }

        public static class GroupBuilder {

            private final Builder parent;
            private int startPosition;
            private String title;
            private String color;
            private boolean titleHidden = true;
            private double weight = .0;
            private boolean horizontal;

            /**
             * The start is fixed when the builder is created, at the parent's current suggest
             * count, so suggests the parent already holds stay in earlier groups.
             */
            GroupBuilder(Builder parent) {
                this.parent = parent;
                this.startPosition = parent.suggests.size();
            }

            public GroupBuilder setWeight(double weight) {
                this.weight = weight;
                return this;
            }

            public GroupBuilder addSuggest(@NonNull Suggest suggest) {
                // Added straight to the parent's list; the group's end is set only by where the
                // next group starts.
                this.parent.suggests.add(suggest);
                return this;
            }

            public GroupBuilder setTitle(String title) {
                this.title = title;
                return this;
            }

            public GroupBuilder addSuggests(@NonNull List<? extends Suggest> suggests) {
                this.parent.suggests.addAll(suggests);
                return this;
            }

            public GroupBuilder setTitleHidden(boolean hidden) {
                titleHidden = hidden;
                return this;
            }

            public GroupBuilder setHorizontal(boolean horizontal) {
                this.horizontal = horizontal;
                return this;
            }

            public GroupBuilder setColor(String color) {
                this.color = color;
                return this;
            }

            /**
             * Creates the group and clears the parent's currentGroup, so build and startGroup do
             * not end it again.
             */
            public Builder end() {
                final Group group = new Group(startPosition, title, color, weight, titleHidden);
                group.horizontal = horizontal;
                parent.groups.add(group);
                parent.currentGroup = null;
                return parent;
            }
        }
    }

    public static class Builder {

        @NonNull
        private final String sourceType;
        @NonNull
        private final List<Suggest> suggests;
        @NonNull
        private List<Group> groups;
        @Nullable
        private UrlSuggest prefetch;
        @Nullable
        private UrlSuggest prefetchFallback;
        private Group.GroupBuilder currentGroup;

        public Builder(@NonNull String sourceType) {
            this.sourceType = sourceType;
            // These are only initial capacities, and both lists grow as needed.
            this.groups = new ArrayList<>(3);
            this.suggests = new ArrayList<>(15);
        }

        public Builder(@NonNull SuggestsContainer sc) {
            this(sc.getSourceType(), sc);
        }

        public Builder(@NonNull String sourceType, @NonNull SuggestsContainer sc) {
            this.sourceType = sourceType;
            // The lists are copied, but the copy holds the same Group objects as sc, so
            // insertSuggest on either container shifts group starts seen by both. currentGroup
            // stays null, so a new group starts after the copied suggests.
            this.groups = new ArrayList<>(sc.getGroups());
            this.suggests = new ArrayList<>(sc.getSuggests());
            this.prefetch = sc.getPrefetch();
            this.prefetchFallback = sc.getPrefetchFallback();
        }

        public Builder setPrefetch(UrlSuggest prefetch) {
            this.prefetch = prefetch;
            return this;
        }

        public Group.GroupBuilder startGroup() {
            // Starting a new group first ends the open one, so groups never overlap and need no
            // explicit end() between them.
            if (this.currentGroup != null) {
                this.currentGroup.end();
            }
            this.currentGroup = new Group.GroupBuilder(this);
            return this.currentGroup;
        }

        public Builder setPrefetchFallback(UrlSuggest prefetchFallback) {
            this.prefetchFallback = prefetchFallback;
            return this;
        }

        public SuggestsContainer build() {
            // An open group is closed here, so a chain that never calls end still records its last
            // group.
            if (this.currentGroup != null) {
                this.currentGroup.end();
            }
            // The lists are passed without copying, so calls on this builder after build change
            // the built container.
            return new SuggestsContainer(sourceType, suggests, groups, prefetch, prefetchFallback);
        }
    }
}
