/*
 * Shows each AdapterItem as a TextView whose text color follows the item's enabled flag, with one
 * icon on the left or the right. getView reads isEnabled, which asks the item itself. loadIcon and
 * splitIconPair then turn the icon resource into a left/right drawable pair, and stable ids come
 * from the items when they are set.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.UiTools;

public class IconItemAdapter<T extends AdapterItem> extends ArrayAdapter<T> {

	private final int enabledTextColor;
	private final int disabledTextColor;
	/**
	 * Fixed at construction: true puts the icon in the right drawable slot, false in the left.
	 */
	private final boolean iconOnRight;

	public IconItemAdapter(Context context, int resource, List<T> list) {
		this(context, resource, list, false);
	}

	public IconItemAdapter(Context context, int resource, List<T> list,
			boolean iconOnRight) {
		// The layout resource must inflate to a TextView, because getView casts the inherited view
		// to one.
		super(context, resource, list);

		enabledTextColor = ContextCompat.getColor(context,
				ru.yandex.blackwolf.resources.AppResources.color.text_black);
		disabledTextColor = ContextCompat.getColor(context,
				ru.yandex.blackwolf.resources.AppResources.color.text_disabled);
		this.iconOnRight = iconOnRight;
	}

	public IconItemAdapter(Context context, int resource, T[] list) {
		this(context, resource, java.util.Arrays.asList(list));
	}

	private Drawable loadIcon(int position) {
		int iconRes = getItem(position).getIconRes();
		// A resource of 0 means no icon, so the row gets a null drawable and shows text only.
		if (iconRes == 0) {
			return null;
		}

		return UiTools.getDrawable(getContext(), iconRes);
	}

	private android.util.Pair<Drawable, Drawable> splitIconPair(
			Drawable iconDrawable) {
		if (iconOnRight)
			return Pair.create(null, iconDrawable);
		return Pair.create(iconDrawable, null);
	}

	@Override
	public long getItemId(int position) {
		int id = getItem(position).getStableId();
		// Example: an item built with the two-argument constructor has id -1, so it gets
		// ArrayAdapter's default id, which is its position.
		if (id == -1)
			return super.getItemId(position);
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TextView self = (TextView) super.getView(position, convertView,
				parent);
		// The color is set on every bind because a recycled view still carries the previous row's
		// color.
		self.setTextColor(isEnabled(position) ? enabledTextColor
				: disabledTextColor);
		android.util.Pair<Drawable, Drawable> icons = splitIconPair(loadIcon(position));
		self.setCompoundDrawablesWithIntrinsicBounds(icons.first, null,
				icons.second, null);

		return self;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItem(position).isEnabled();
	}
}
