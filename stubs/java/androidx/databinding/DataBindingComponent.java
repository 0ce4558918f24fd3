package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's component type (androidx.databinding runtime, not
 * served). The app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
