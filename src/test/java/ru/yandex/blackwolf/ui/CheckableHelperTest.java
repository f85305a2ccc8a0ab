/*
 * Checks CheckableFrameLayout's checked state as driven through its checkability feature. One case
 * sets and toggles the state directly and checks that the drawable state includes state_checked.
 * The other links a child CheckBox by id, so the layout reports the box's state.
 */
package ru.yandex.blackwolf.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.test.core.app.ApplicationProvider;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckableHelperTest {

    @Test
    public void checkedLayoutReportsCheckedDrawableState() {
        CheckableFrameLayout layout = new CheckableFrameLayout(ApplicationProvider.getApplicationContext());
        assertFalse(layout.isChecked());

        // Setting the state through the feature must show up both in isChecked and in the drawable
        // state checked below.
        layout.getCheckabilityFeature().setCheckedState(true);

        assertTrue(layout.isChecked());
        int[] state = layout.getDrawableState();
        assertTrue(Arrays.stream(state).anyMatch(s -> s == android.R.attr.state_checked));

        // Toggling from checked goes back to unchecked.
        layout.getCheckabilityFeature().toggleState();
        assertFalse(layout.isChecked());
    }

    @Test
    public void checkboxChildBecomesTheCheckedStateHolder() {
        CheckableFrameLayout layout = new CheckableFrameLayout(ApplicationProvider.getApplicationContext());
        CheckBox checkBox = new CheckBox(ApplicationProvider.getApplicationContext());
        checkBox.setId(42);
        layout.addView(checkBox);

        // After setCheckboxId(42), the layout takes its checked state from the child with that id,
        // so checking the box alone makes the layout checked.
        layout.getCheckabilityFeature().setCheckboxId(42);
        checkBox.setChecked(true);

        assertTrue(layout.isChecked());
    }
}
