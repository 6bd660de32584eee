/*
 * Stand-in for the pre-AndroidX support library (not on Maven Central), which the served
 * refresh-header-material 2.1.0 still calls: the AndroidX interpolator under the old name.
 */
package android.support.v4.view.animation;

public class FastOutSlowInInterpolator extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}
