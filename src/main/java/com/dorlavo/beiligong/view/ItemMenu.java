package com.dorlavo.beiligong.view;

/** A menu row: icon, title, right icon (0 for none) and a gap above it. */
public class ItemMenu {
	private final int iconId;
	private final String title;
	private final int rightId;
	private final boolean hasInterval;

	/**
	 * All four values are set once here; a row is never changed afterwards.
	 */
	public ItemMenu(int iconId, String title, int rightId, boolean hasInterval) {
		this.iconId = iconId;
		this.title = title;
		this.rightId = rightId;
		this.hasInterval = hasInterval;
	}

	public int getIconId() {
		return iconId;
	}

	public String getTitle() {
		return title;
	}

	public int getRightId() {
		return rightId;
	}

	public boolean isHasInterval() {
		return hasInterval;
	}
}
