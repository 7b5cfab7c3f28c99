/*
 * Reformats an EditText's text after each edit that adds characters. afterTextChanged strips the
 * text to digits, format rebuilds the grouped number, and the Editable is replaced in place with
 * the cursor moved to the end. beforeTextChanged records whether the edit was a pure deletion. The
 * formatting flag stops the replacement from being formatted a second time when it fires this same
 * watcher.
 */
package com.my.city.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Formats a US phone number while it is typed: "1234567890" becomes "(123) 456-7890", a leading
 * country code 1 is kept as "1 (123) 456-7890", and digits past the number are kept after a space
 * (an extension). While the user deletes, the text is left as typed.
 */
public class UsPhoneNumberFormatter implements TextWatcher {

    private final WeakReference<EditText> editText;
    private boolean formatting;
    private boolean deleting;

    public UsPhoneNumberFormatter(WeakReference<EditText> editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A deletion removes count characters and adds none; such edits are not reformatted, so a
        // removed ')' or '-' is not put straight back.
        deleting = count > 0 && after == 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || deleting) {
            return;
        }
        String formatted = format(s.toString());
        if (!formatted.contentEquals(s)) {
            // replace() calls this watcher again, and the flag makes that nested call return at
            // once.
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            EditText view = editText.get();
            // The cursor is moved only while the watched Editable is still the view's current
            // text.
            if (view != null && view.getText() == s) {
                view.setSelection(s.length());
            }
        }
    }

    private static String format(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        StringBuilder out = new StringBuilder();
        // A first digit 1 is always split off as the country code: "15551234567" gives "1 (555)
        // 123-4567", while "5551234567" gives "(555) 123-4567".
        if (digits.startsWith("1")) {
            out.append("1 ");
            digits = digits.substring(1);
        }
        int n = digits.length();
        if (n == 0) {
            // With only a "1" typed the result is "1", and with no digits at all it is empty.
            return out.toString().trim();
        }
        out.append('(').append(digits, 0, Math.min(3, n));
        if (n > 3) {
            out.append(") ").append(digits, 3, Math.min(6, n));
        }
        if (n > 6) {
            out.append('-').append(digits, 6, Math.min(10, n));
        }
        if (n > 10) {
            out.append(' ').append(digits.substring(10));
        }
        return out.toString();
    }
}
