/*
 * Binds a DirectoryViewModel to a file row's icon and status views. setHolder must be called
 * before bind. The icon comes from the value that IconTypeColors maps to the model's icon type,
 * may be inset, and is half-faded for items that cannot be selected. The status line shows the
 * title or, for shared folders, a read-only label.
 */
package ru.yandex.blackwolf.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import java.util.Arrays;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.UiTools;

/**
 * Представляет директорию в виде иконки и заголовка.
 */
class DirectoryViewBinder {

    private final IconTypeColors iconColors;
    private FileAdapter.FileViewHolder holder;

    public DirectoryViewBinder(IconTypeColors iconColors) {
        this.iconColors = iconColors;
    }

    /**
     * Empty text still replaces the shown text but leaves visibility unchanged.
     */
    private void showText(String text) {
        if (!text.isEmpty()) {
            holder.statusView.setVisibility(View.VISIBLE);
        }
        holder.statusView.setText(text);
    }

    private void showReadOnlyLabel(DirectoryViewModel viewModel) {
        // Hidden models get no read-only label.
        if (viewModel.isHidden()) {
            return;
        }
        holder.statusView.setVisibility(View.VISIBLE);
        holder.statusView.setText(R.string.disk_readonly_folder);
    }

    public void bind(DirectoryViewModel viewModel, int iconInset) {
        final DirectoryViewModel.DirectoryIconType type = viewModel.getIconType();
        // checkNotNull fails when no drawable resolves for the mapped value.
        Drawable icon =
            Preconditions2.checkNotNull(UiTools.getDrawable(
                    holder.iconView.getContext(), iconColors.getColor(type)));
        // An inset is added only for a positive value; zero or less uses the drawable as is.
        if (iconInset > 0) {
            icon = new InsetDrawable(icon, iconInset);
        }
        if (viewModel.isSelectable()) {
            holder.iconView.setImageDrawable(icon);
        } else {
            // make unselectable folders shaded
            icon = icon.mutate();
            // 128 out of 255 is about half opacity.
            icon.setAlpha(128);
            holder.iconView.setImageDrawable(icon);
        }
        // A non-null title takes priority; with no title and a non-shared folder, the status view
        // is left untouched.
        if (viewModel.getTitle() != null) {
            showText(viewModel.getTitle());
        } else if (viewModel.isShared()) {
            showReadOnlyLabel(viewModel);
        }
    }

    public void setHolder(FileAdapter.FileViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Array indexed by enum ordinal, with every icon type starting at the default. new
     * IconTypeColors(d).setColor(X, c) maps X to c and every other type to d, and setColor can be
     * chained.
     */
    public static class IconTypeColors {

        private final int[] colors;

        public IconTypeColors(int defaultColor) {
            colors = new int[DirectoryViewModel.DirectoryIconType.values().length];
            Arrays.fill(colors, defaultColor);
        }

        public int getColor(DirectoryViewModel.DirectoryIconType type) {
            return colors[type.ordinal()];
        }

        public IconTypeColors setColor(DirectoryViewModel.DirectoryIconType type, int color) {
            colors[type.ordinal()] = color;
            return this;
        }
    }
}
