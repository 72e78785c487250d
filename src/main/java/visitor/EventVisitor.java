package visitor;

/**
 * Handles events; each event casts it to the visitor kind it belongs to.
 */
public interface EventVisitor {
}
