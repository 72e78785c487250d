/*
 * Adds a tooltip read with optString rather than the required getString used for the type.
 */
package action;

import org.json.JSONException;

import json.JsonObject;

public abstract class TooltipAction extends BaseAction {

	private String tooltip;

	public TooltipAction(JsonObject json) throws JSONException {
		super(json);
		this.tooltip = json.optString("tooltip");
	}

	public String getTooltip() {
		return tooltip;
	}
}
