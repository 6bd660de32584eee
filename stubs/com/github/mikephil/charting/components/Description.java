// Stand-in for MPAndroidChart (not on Maven Central): the chart's description text. The app only
// switches it off, and this stand-in has no description text to draw.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
