package com.obroren.web.newfw;

/**
 * A panel shown as a tab or card of the operation area.
 */
public interface IndexedPanelBase {
	public void setContentVisible(boolean visible);

	/**
	 * Whether the panel may be left or updated, asking the user when it holds changes.
	 */
	public boolean allowUpdate();

	public String getDisplayName();

	public String getTip();
}
