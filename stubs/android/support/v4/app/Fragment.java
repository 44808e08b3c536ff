package android.support.v4.app;

/**
 * Stands in for the support library's Fragment, which ARouter's annotation processor (built against
 * the support library) looks up by name while it writes the route tables. This app's fragments are
 * AndroidX ones; nothing uses this class.
 */
public class Fragment {
}
