// Stand-in for MPAndroidChart (not on Maven Central): the chart's legend. The app switches it off on
// every chart, so this stand-in draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
