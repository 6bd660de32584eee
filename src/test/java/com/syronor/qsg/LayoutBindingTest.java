/*
 * Reads the data-binding mapper's private sKeys map by reflection to get every binding layout.
 * Each layout is inflated through DataBindingUtil under the app theme, and each public View field
 * of the binding's superclass must be non-null. Faults are gathered per layout rather than thrown,
 * so one run reports every broken layout.
 */
package com.syronor.qsg;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /** Every layout of DataBinderMapperImpl inflates through DataBindingUtil with each bound view in place. */
    @Test
    public void everyBindingLayoutInflatesWithItsViews() throws Exception {
        Class<?> lookup = Class.forName("com.syronor.qsg.DataBinderMapperImpl$InnerLayoutIdLookup");
        Field keys = lookup.getDeclaredField("sKeys");
        keys.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Integer> layouts = (Map<String, Integer>) keys.get(null);
        // The theme wrapper lets layouts resolve the app theme's attributes during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Qsg));
        List<String> faults = new ArrayList<>();
        for (Map.Entry<String, Integer> layout : layouts.entrySet()) {
            try {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout.getValue(), null, false);
                // The public view fields sit on the superclass of the binding's runtime class.
                for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
                    if (View.class.isAssignableFrom(field.getType()) && Modifier.isPublic(field.getModifiers())
                            && field.get(binding) == null) {
                        faults.add(layout.getKey() + ": no view for " + field.getName());
                    }
                }
            } catch (RuntimeException e) {
                // A throwing layout is recorded and the loop goes on.
                faults.add(layout.getKey() + ": " + e);
            }
        }
        // Guards against passing vacuously on a near-empty map.
        assertTrue(layouts.size() > 60);
        assertEquals(new ArrayList<String>(), faults);
    }
}
