/*
 * Holds the icon resource, title and optional stable id of one row for IconItemAdapter; enabled
 * starts true and nothing in this class changes it.
 */
package ru.yandex.blackwolf.commonactions;

public class AdapterItem {
	private final int iconRes;
	private CharSequence title;
	private boolean enabled = true;
	/**
	 * -1 marks "no stable id", and the adapter then falls back to its default id.
	 */
	private int stableId = -1;

	public AdapterItem(int iconRes, CharSequence title) {
		this(iconRes, title, -1);
	}

	public AdapterItem(int iconRes, CharSequence title, int stableId) {
		this.title = title;
		this.iconRes = iconRes;
		this.stableId = stableId;
	}

	public int getIconRes() {
		return iconRes;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getStableId() {
		return stableId;
	}

	@Override
	public String toString() {
		return title.toString();
	}
}
