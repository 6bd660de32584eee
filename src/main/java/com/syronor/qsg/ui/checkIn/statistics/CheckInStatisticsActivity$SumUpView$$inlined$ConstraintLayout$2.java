/*
 * Builds one summary row inside a ConstraintLayout: three empty boxes, line1 to line3, are placed
 * first, then four titles, four unit labels and four coloured values are drawn through the
 * caller's textTile, textUnit and textData lambdas. Each placement rule is a constraint object
 * stored in the composer's remembered slots and rebuilt only when a reference it captures changes.
 * The numbers shown are read from IntRef holders shared with the caller at the moment the lambda
 * runs. After layout, the scope's helper hash is compared with its value from before the reset,
 * and onHelpersChanged fires if it moved.
 */
package com.syronor.qsg.ui.checkIn.statistics;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;
import androidx.constraintlayout.compose.ConstraintLayoutScope;

import java.text.DecimalFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Two-argument Compose content lambda carrying everything the summary row needs; the caller builds
 * it with the layout scope and the shared counters, and the composer invokes it with its Composer
 * and changed flags.
 */
public final class CheckInStatisticsActivity$SumUpView$$inlined$ConstraintLayout$2 extends Lambda implements Function2 {
    /**
     * Scope in which references are created and constrained; it is reset and filled again on every
     * run that is not skipped.
     */
    private final ConstraintLayoutScope scope;
    /**
     * Called only when the scope's helper hash after a pass differs from the hash read before it.
     */
    private final Function0 onHelpersChanged;
    /**
     * Applied only to the three line boxes; titles, units and values start from the empty Modifier
     * and add their constraints to that.
     */
    private final Modifier modifier;
    private final Function4 textTile;
    private final Function4 textUnit;
    /**
     * Used only for its divide method when the rate value is computed.
     */
    private final CheckInStatisticsActivity activity;
    /**
     * IntRef holders are mutable and shared with the caller, so each run shows whatever element
     * holds at that moment; count is read twice, as the numerator of the rate and as the third
     * value.
     */
    private final Ref.IntRef count;
    /**
     * Passed with count to activity.divide to get the rate; it is not displayed itself.
     */
    private final Ref.IntRef total;
    private final Function5 textData;
    /**
     * Printed as plain decimal text in the second value slot, next to unit2.
     */
    private final Ref.IntRef perfectCount;
    /**
     * Printed in the fourth value slot, next to unit4.
     */
    private final Ref.IntRef continueCount2;
    /**
     * Flags from the enclosing call, shifted into the scope's own flags on each run.
     */
    private final int outerChanged;

    /**
     * Only stores what it is given; no counter is read until invoke runs, so later changes to the
     * holders still reach the display.
     */
    public CheckInStatisticsActivity$SumUpView$$inlined$ConstraintLayout$2(ConstraintLayoutScope scope,
            int outerChanged, Function0 onHelpersChanged, Modifier modifier, Function4 textTile, Function4 textUnit,
            CheckInStatisticsActivity activity, Ref.IntRef count, Ref.IntRef total, Function5 textData,
            Ref.IntRef perfectCount, Ref.IntRef continueCount2) {
        // Arity 2 matches the (Composer, Int) pair the invoke methods handle.
        super(2);
        this.scope = scope;
        this.onHelpersChanged = onHelpersChanged;
        this.modifier = modifier;
        this.textTile = textTile;
        this.textUnit = textUnit;
        this.activity = activity;
        this.count = count;
        this.total = total;
        this.textData = textData;
        this.perfectCount = perfectCount;
        this.continueCount2 = continueCount2;
        this.outerChanged = outerChanged;
    }

    /**
     * Generic entry point used by the runtime: it unboxes the changed flags, delegates to the
     * typed method, and returns Unit as a Function2 result must.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * The order of the calls below fixes the order of remembered slots, so adding, removing or
     * reordering a remember group changes which stored value each later group reads back on the
     * next run.
     */
    public final void invoke(Composer composer, int changed) {
        // Skip recomposition when the inputs are unchanged
        if (((changed & 0xb) ^ 2) == 0 && composer.getSkipping()) {
            // Skipping keeps the previous output, and the helper check at the end is not reached
            // in this branch.
            composer.skipToGroupEnd();
        } else {
            // Read before reset so that the comparison after layout reflects only helper changes
            // made during this pass.
            int helpersHashCode = scope.getHelpersHashCode();
            // Must come before createRefs, because the references are produced again on every run
            // that is not skipped.
            scope.reset();
            int scopeChanged = outerChanged >> 3 & 0x70 | 8;
            if ((scopeChanged & 0xe) == 0) {
                scopeChanged |= composer.changed(scope) ? 4 : 2;
            }
            if ((scopeChanged & 0x5b) == 18 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                // Fifteen references are taken in a fixed order: four titles, three lines, four
                // units, four values; the component index alone decides which name each reference
                // gets.
                ConstraintLayoutScope.ConstrainedLayoutReferences refs = scope.createRefs();
                ConstrainedLayoutReference title1 = refs.component1();
                ConstrainedLayoutReference title2 = refs.component2();
                ConstrainedLayoutReference title3 = refs.component3();
                ConstrainedLayoutReference title4 = refs.component4();
                ConstrainedLayoutReference line1 = refs.component5();
                ConstrainedLayoutReference line2 = refs.component6();
                ConstrainedLayoutReference line3 = refs.component7();
                ConstrainedLayoutReference unit1 = refs.component8();
                ConstrainedLayoutReference unit2 = refs.component9();
                ConstrainedLayoutReference unit3 = refs.component10();
                ConstrainedLayoutReference unit4 = refs.component11();
                ConstrainedLayoutReference data1 = refs.component12();
                ConstrainedLayoutReference data2 = refs.component13();
                ConstrainedLayoutReference data3 = refs.component14();
                ConstrainedLayoutReference data4 = refs.component15();

                // Each remember group follows one pattern: compare the captured references with
                // composer.changed, and build a new constraint object only if one changed or the
                // slot is still empty on first composition, so a stable layout reuses the same
                // object.
                composer.startReplaceableGroup(1157296644);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp");
                boolean line1Changed = composer.changed(line2);
                Object line1Constraint = composer.rememberedValue();
                if (line1Changed || line1Constraint == Composer.Companion.getEmpty()) {
                    line1Constraint = new SumUpLine1Constraints(line2);
                    composer.updateRememberedValue(line1Constraint);
                }
                composer.endReplaceableGroup();
                // Box with no content draws nothing; it only takes the space SumUpLine1Constraints
                // gives it, from the parent's start to line2's start.
                BoxKt.Box(scope.constrainAs(modifier, line1, (Function1) line1Constraint), composer, 0);

                composer.startReplaceableGroup(511388516);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1,2):Composables.kt#9igjgp");
                // The non-short-circuit | evaluates both changed calls, so the composer records
                // both keys even when the first already differs; || would skip the second call and
                // shift the stored keys.
                boolean line2Changed = composer.changed(line1) | composer.changed(line3);
                Object line2Constraint = composer.rememberedValue();
                if (line2Changed || line2Constraint == Composer.Companion.getEmpty()) {
                    // line2's rule captures both of its neighbours, so it is rebuilt when either
                    // reference changes.
                    line2Constraint = new SumUpLine2Constraints(line1, line3);
                    composer.updateRememberedValue(line2Constraint);
                }
                composer.endReplaceableGroup();
                BoxKt.Box(scope.constrainAs(modifier, line2, (Function1) line2Constraint), composer, 0);

                composer.startReplaceableGroup(1157296644);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp");
                boolean line3Changed = composer.changed(line2);
                Object line3Constraint = composer.rememberedValue();
                if (line3Changed || line3Constraint == Composer.Companion.getEmpty()) {
                    line3Constraint = new SumUpLine3Constraints(line2);
                    composer.updateRememberedValue(line3Constraint);
                }
                composer.endReplaceableGroup();
                BoxKt.Box(scope.constrainAs(modifier, line3, (Function1) line3Constraint), composer, 0);

                composer.startReplaceableGroup(1157296644);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp");
                boolean title1Changed = composer.changed(line1);
                Object title1Constraint = composer.rememberedValue();
                if (title1Changed || title1Constraint == Composer.Companion.getEmpty()) {
                    title1Constraint = new SumUpTitle1Constraints(line1);
                    composer.updateRememberedValue(title1Constraint);
                }
                composer.endReplaceableGroup();
                // Titles receive the empty Modifier plus their constraints, and the same constant
                // flag value is passed for all eight title and unit calls.
                textTile.invoke("打卡率", scope.constrainAs(Modifier.Companion, title1, (Function1) title1Constraint),
                        composer, 390);

                composer.startReplaceableGroup(511388516);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1,2):Composables.kt#9igjgp");
                boolean title2Changed = composer.changed(line1) | composer.changed(line2);
                Object title2Constraint = composer.rememberedValue();
                if (title2Changed || title2Constraint == Composer.Companion.getEmpty()) {
                    title2Constraint = new SumUpTitle2Constraints(line1, line2);
                    composer.updateRememberedValue(title2Constraint);
                }
                composer.endReplaceableGroup();
                textTile.invoke("完美打卡", scope.constrainAs(Modifier.Companion, title2, (Function1) title2Constraint),
                        composer, 390);

                composer.startReplaceableGroup(511388516);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1,2):Composables.kt#9igjgp");
                boolean title3Changed = composer.changed(line2) | composer.changed(line3);
                Object title3Constraint = composer.rememberedValue();
                if (title3Changed || title3Constraint == Composer.Companion.getEmpty()) {
                    title3Constraint = new SumUpTitle3Constraints(line2, line3);
                    composer.updateRememberedValue(title3Constraint);
                }
                composer.endReplaceableGroup();
                textTile.invoke("总完成次数", scope.constrainAs(Modifier.Companion, title3, (Function1) title3Constraint),
                        composer, 390);

                composer.startReplaceableGroup(1157296644);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp");
                boolean title4Changed = composer.changed(line3);
                Object title4Constraint = composer.rememberedValue();
                if (title4Changed || title4Constraint == Composer.Companion.getEmpty()) {
                    title4Constraint = new SumUpTitle4Constraints(line3);
                    composer.updateRememberedValue(title4Constraint);
                }
                composer.endReplaceableGroup();
                textTile.invoke("最高连续", scope.constrainAs(Modifier.Companion, title4, (Function1) title4Constraint),
                        composer, 390);

                composer.startReplaceableGroup(1157296644);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp");
                boolean unit1Changed = composer.changed(line1);
                Object unit1Constraint = composer.rememberedValue();
                if (unit1Changed || unit1Constraint == Composer.Companion.getEmpty()) {
                    unit1Constraint = new SumUpUnit1Constraints(line1);
                    composer.updateRememberedValue(unit1Constraint);
                }
                composer.endReplaceableGroup();
                // Each unit is keyed on the line its rule links to; unit3, for example, ends
                // 10.5dp before line3's start and sits 13.5dp above the parent's bottom.
                textUnit.invoke("%", scope.constrainAs(Modifier.Companion, unit1, (Function1) unit1Constraint),
                        composer, 390);

                composer.startReplaceableGroup(1157296644);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp");
                boolean unit2Changed = composer.changed(line2);
                Object unit2Constraint = composer.rememberedValue();
                if (unit2Changed || unit2Constraint == Composer.Companion.getEmpty()) {
                    unit2Constraint = new SumUpUnit2Constraints(line2);
                    composer.updateRememberedValue(unit2Constraint);
                }
                composer.endReplaceableGroup();
                textUnit.invoke("件", scope.constrainAs(Modifier.Companion, unit2, (Function1) unit2Constraint),
                        composer, 390);

                composer.startReplaceableGroup(1157296644);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp");
                boolean unit3Changed = composer.changed(line3);
                Object unit3Constraint = composer.rememberedValue();
                if (unit3Changed || unit3Constraint == Composer.Companion.getEmpty()) {
                    unit3Constraint = new SumUpUnit3Constraints(line3);
                    composer.updateRememberedValue(unit3Constraint);
                }
                composer.endReplaceableGroup();
                textUnit.invoke("次", scope.constrainAs(Modifier.Companion, unit3, (Function1) unit3Constraint),
                        composer, 390);

                // No remember group here: SumUpUnit4Constraints captures no reference and is one
                // shared instance, so there is nothing to key on.
                textUnit.invoke("天",
                        scope.constrainAs(Modifier.Companion, unit4, (Function1) SumUpUnit4Constraints.INSTANCE),
                        composer, 390);

                // If divide returns 0.756, the product 75.6 prints as 76, since the pattern 0
                // keeps no fraction digits; exact halves round to even, so 12.5 prints as 12. The
                // float is boxed because format takes a Number here.
                String rageStr = new DecimalFormat("0")
                        .format(Float.valueOf(activity.divide(count.element, total.element) * 100));
                // Each value colour is an opaque ARGB literal, boxed with box_impl because the
                // Function5 call takes plain objects.
                Color color1 = Color.box_impl(ColorKt.Color(0xFFF56868L));
                composer.startReplaceableGroup(1157296644);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp");
                // Values are keyed on their unit reference rather than a line, because their rules
                // attach to the unit: SumUpData1Constraints ends data1 2dp before unit1's start.
                boolean data1Changed = composer.changed(unit1);
                Object data1Constraint = composer.rememberedValue();
                if (data1Changed || data1Constraint == Composer.Companion.getEmpty()) {
                    data1Constraint = new SumUpData1Constraints(unit1);
                    composer.updateRememberedValue(data1Constraint);
                }
                composer.endReplaceableGroup();
                textData.invoke(rageStr, color1,
                        scope.constrainAs(Modifier.Companion, data1, (Function1) data1Constraint), composer,
                        0b110000110000);

                // String.valueOf prints the count with no grouping separators, so 1200 shows as
                // 1200 and zero shows as 0.
                String perfectStr = String.valueOf(perfectCount.element);
                Color color2 = Color.box_impl(ColorKt.Color(0xFFFFC460L));
                composer.startReplaceableGroup(1157296644);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp");
                boolean data2Changed = composer.changed(unit2);
                Object data2Constraint = composer.rememberedValue();
                if (data2Changed || data2Constraint == Composer.Companion.getEmpty()) {
                    data2Constraint = new SumUpData2Constraints(unit2);
                    composer.updateRememberedValue(data2Constraint);
                }
                composer.endReplaceableGroup();
                textData.invoke(perfectStr, color2,
                        scope.constrainAs(Modifier.Companion, data2, (Function1) data2Constraint), composer,
                        0b110000110000);

                // count also feeds the rate above, so both values change together when the holder
                // changes.
                String countStr = String.valueOf(count.element);
                Color color3 = Color.box_impl(ColorKt.Color(0xFF9EE6C0L));
                composer.startReplaceableGroup(1157296644);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp");
                boolean data3Changed = composer.changed(unit3);
                Object data3Constraint = composer.rememberedValue();
                if (data3Changed || data3Constraint == Composer.Companion.getEmpty()) {
                    data3Constraint = new SumUpData3Constraints(unit3);
                    composer.updateRememberedValue(data3Constraint);
                }
                composer.endReplaceableGroup();
                textData.invoke(countStr, color3,
                        scope.constrainAs(Modifier.Companion, data3, (Function1) data3Constraint), composer,
                        0b110000110000);

                String continueStr = String.valueOf(continueCount2.element);
                Color color4 = Color.box_impl(ColorKt.Color(0xFF46A6FAL));
                composer.startReplaceableGroup(1157296644);
                ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp");
                // data4's rule captures unit4 and so is remembered and keyed on it, while unit4's
                // own rule is a shared object with no group.
                boolean data4Changed = composer.changed(unit4);
                Object data4Constraint = composer.rememberedValue();
                if (data4Changed || data4Constraint == Composer.Companion.getEmpty()) {
                    data4Constraint = new SumUpData4Constraints(unit4);
                    composer.updateRememberedValue(data4Constraint);
                }
                composer.endReplaceableGroup();
                textData.invoke(continueStr, color4,
                        scope.constrainAs(Modifier.Companion, data4, (Function1) data4Constraint), composer,
                        0b110000110000);
            }
            // Let the layout know when its helpers changed
            if (scope.getHelpersHashCode() != helpersHashCode) {
                // Reached only after a pass that was not skipped, and only when the helper hash
                // differs from the value read before reset.
                onHelpersChanged.invoke();
            }
        }
    }
}
