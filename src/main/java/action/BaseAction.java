/*
 * Common base for actions built from JSON. The constructor reads the required "type" key, and the
 * four state flags start true and are replaced together by setFlags. The parent link stays null
 * until setParent is called.
 */
package action;

import org.json.JSONException;

import elements.Element;

import json.JsonObject;

public abstract class BaseAction implements Element {
	private BaseAction parent;

	protected String type;

	public boolean visible = true;
	public boolean enabled = true;
	public boolean focusable = true;
	public boolean selected = true;


	public BaseAction(JsonObject json) throws JSONException {
		this.type = json.getString("type");
	}

	@Override
	public abstract String toString();

	public BaseAction getParent() {
		return parent;
	}

	public String getType() {
		return type;
	}

	public void setFlags(boolean visible, boolean enabled, boolean focusable, boolean selected) {
		this.visible = visible;
		this.enabled = enabled;
		this.focusable = focusable;
		this.selected = selected;
	}

	public void setParent(BaseAction parent) {
		this.parent = parent;
	}
}
