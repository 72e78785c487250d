package androidx.databinding;

/**
 * The component that DataBindingUtil and the generated bindings pass through. The app declares no
 * binding adapters that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
