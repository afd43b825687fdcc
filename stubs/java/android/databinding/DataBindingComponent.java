// Stand-in for the data-binding runtime's DataBindingComponent (generated per app by the data-binding compiler).
package android.databinding;

/**
 * The app declares no binding adapters of its own, so the component carries no getters.
 */
public interface DataBindingComponent {
}
