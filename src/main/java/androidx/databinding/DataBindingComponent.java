package androidx.databinding;

/**
 * Per-app component interface the data-binding compiler generates; this app declares no
 * instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
