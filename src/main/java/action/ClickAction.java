/*
 * Adds click handling to a tooltip action. After the base constructors read the type and tooltip,
 * the optional "click" object supplies metadata and a list of parsed actions, and getLinkType
 * classifies the action from the types in that list.
 */
package action;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.items.Item;
import app.items.TextItem;

import json.JsonArrayWrapper;
import json.JsonObject;

import org.json.JSONException;

import parser.ActionParser;

public abstract class ClickAction extends TooltipAction {
	// Text items are sorted ahead of the other actions
	private static Comparator<Item> linkFirstComparator = (o1, o2) -> compareLinksFirst(o1, o2);

	private List<Item> actions;
	private JsonArrayWrapper metadata;

	public ClickAction(JsonObject json) throws JSONException {
		super(json);
		parseClick(json);
	}

	private boolean hasAction(String type) {
		for (int i = 0; i < this.actions.size(); ++i) {
			if (this.actions.get(i).getType().equals(type)) {
				return true;
			}
		}

		return false;
	}

	private static int compareLinksFirst(Item first, Item second) {
		return first instanceof TextItem ? -1 : 0;
	}

	private void loadActions(JsonObject click) {
		JsonArrayWrapper actionsArray = click.optJSONArray("actions");
		if (actionsArray != null) {
			this.actions = ActionParser.parseActions(actionsArray, this.metadata);
			if (this.actions != null && this.actions.size() > 1) {
				Collections.sort(this.actions, linkFirstComparator);
			}

		}
	}

	private void parseClick(JsonObject json) {
		JsonObject click = json.optJSONObject("click");
		if (click != null) {
			// Metadata is read before loadActions because the parser receives it. When "click" or
			// its "actions" array is absent, actions stays null.
			this.metadata = click.optJSONArray("metadata");
			this.loadActions(click);
		}
	}


	public String getLinkType() {
		if (this.actions != null && this.actions.size() > 0) {
			String linkType = "link";
			// Link or navigate wins over publishText: action types [publishText, navigate] give
			// "link", [publishText] alone gives "button", and anything else gives an empty string.
			if (!this.hasAction("link") && !this.hasAction("navigate")) {
				if (this.hasAction("publishText")) {
					linkType = "button";
				} else {
					linkType = "";
				}
			}

			return linkType;
		} else {
			return "";
		}
	}


	public List<Item> getActions() {
		return this.actions;
	}

	public JsonArrayWrapper getMetadata() {
		return this.metadata;
	}


}
