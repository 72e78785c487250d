/*
 * Base of the messaging service's events. Each subclass fixes a name, which is also its string
 * form, and dispatches itself to a visitor.
 */
package eventbus;

import visitor.EventVisitor;

/**
 * An event of the messaging service; a visitor of the matching kind handles it.
 */
public abstract class BaseEvent {
    private final String name;

    protected BaseEvent(String name) {
        this.name = name;
    }

    public abstract void accept(EventVisitor visitor);

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
