/*
 * Gson model for a named group of top-level HelpItems, each of which can nest further items
 * through its own children. children is null when the JSON has no such key.
 */
package app.help.content;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class NavGroup {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("children")
    private List<HelpItem> children;

    public final List<HelpItem> getChildren() {
        return this.children;
    }

    public final String getName() {
        return this.name;
    }

    public final void setChildren(List<HelpItem> children) {
        this.children = children;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
