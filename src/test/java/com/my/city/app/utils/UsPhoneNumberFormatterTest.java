/*
 * Sets text in an EditText that carries UsPhoneNumberFormatter and checks the field after each
 * edit. Ten digits are expected to become (555) 123-4567, a leading 1 gets its own group, extra
 * digits follow after a space, and a deletion is not reformatted.
 */
package com.my.city.app.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsPhoneNumberFormatterTest {

    @Test
    public void typedDigitsBecomeAUsNumberAndDeletingIsLeftAlone() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new UsPhoneNumberFormatter(new WeakReference<>(field)));

        field.setText("5551234567");
        assertEquals("(555) 123-4567", field.getText().toString());
        field.getText().append("89");
        assertEquals("(555) 123-4567 89", field.getText().toString());
        field.setText("15551234567");
        assertEquals("1 (555) 123-4567", field.getText().toString());

        field.setText("5551234");
        assertEquals("(555) 123-4", field.getText().toString());
        // Deleting the trailing 4 at index 10 should leave the dash the formatter added, rather
        // than rebuilding the number.
        field.getText().delete(10, 11);
        assertEquals("(555) 123-", field.getText().toString());
    }
}
