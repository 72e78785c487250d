package app.help.content;

import java.util.List;

import w9.a_2;
import w9.c_2;

/**
 * A named group of help items. getChildren returns the stored list itself, so changes to it change
 * this group.
 */
public final class NavGroup {

    @a_2
    @c_2("name")
    private String name;

    @a_2
    @c_2("children")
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
