package android.databinding;

/**
 * The component through which binding adapters are reached; this app declares none, so it is empty.
 */
public interface DataBindingComponent {
}
