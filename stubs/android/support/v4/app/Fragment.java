// Stand-in for the old Android support library's Fragment: Glide 3.7 was compiled against it and needs the
// type to exist; the app itself uses androidx.
package android.support.v4.app;

/**
 * Empty here, unlike the support library's Fragment, which has the full fragment lifecycle.
 */
public class Fragment {
}
