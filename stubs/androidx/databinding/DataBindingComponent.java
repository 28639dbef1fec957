// Stand-in for androidx data binding's runtime, which no registry here serves (see README.md).
package androidx.databinding;

/**
 * The binding component handed to generated bindings. The app declares no instance binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
