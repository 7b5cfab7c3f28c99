/*
 * Pins down helpers that the web and form screens rely on. These are the HTML page wrapper built
 * by getHtmlData, the navigation-type text that setWebNavigationType turns into
 * Constants.navigationType, the whole-day count from Utils.daysCalculation, and the US
 * phone-number check.
 */
package com.my.city.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    @Test
    public void htmlDataWrapsContentFittedToTheScreen() {
        // With both flags false and size "-1", the test expects only the viewport header and the
        // image width cap, with no iframe or font-size rule.
        String plain = Functions.getHtmlData("<p>Hi</p>", false, false, "-1");
        assertTrue(plain.startsWith("<html><head><meta name=\"viewport\""));
        assertTrue(plain.contains("<body><p>Hi</p></body></html>"));
        assertTrue(plain.contains("img{max-width:100%"));
        assertFalse(plain.contains("iframe{"));
        assertFalse(plain.contains("font-size"));

        // Turning both flags on is expected to add the iframe width and justify rules, and the
        // size string "18" appears as pixels.
        String frame = Functions.getHtmlData("<iframe src=x>", true, true, "18");
        assertTrue(frame.contains("iframe{width:100%"));
        assertTrue(frame.contains("text-align:justify;"));
        assertTrue(frame.contains("font-size:18px;"));
    }

    /** HtmlTabView and WebViewFragment compare these ordinals with the lower-case menu values. */
    @Test
    public void navigationTypeTextGivesTheOrdinalTheWebScreensCompare() {
        String[] values = {"none", "complete", "refresh", "full_screen", "inapp_default"};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], Constants.NavigationType.values()[i].toString().toLowerCase());
            // Upper-case text is passed, so the test expects the parse to ignore case and land on
            // the enum ordinal i.
            Functions.setWebNavigationType(values[i].toUpperCase());
            assertEquals(i, Constants.navigationType);
        }
        // A value outside the enum is expected to leave -1 in Constants.navigationType.
        Functions.setWebNavigationType("default_browser");
        assertEquals(-1, Constants.navigationType);
    }

    /** Utils.daysCalculation: 13 hours before a morning "now" (an evening of the day before) is 0 whole days. */
    @Test
    public void daysCalculationKeepsTheHalfOfTheDay() {
        TimeZone before = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // the zone where it is now 3 AM
        long offsetHours = Math.floorMod(3 - now / 3600000 % 24 + 12, 24) - 12;
        // %+03d always prints a sign and two digits, so 7 becomes GMT+07:00 and -5 becomes
        // GMT-05:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offsetHours)));
        try {
            assertEquals("0", Utils.daysCalculation(now / 1000 - 13 * 3600));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void phoneNumberCheckAcceptsTenUsDigits() {
        assertTrue(Functions.chkPhoneNumber("(123) 456-7890"));
        assertTrue(Functions.chkPhoneNumber("1 (123) 456-7890"));
        assertFalse(Functions.chkPhoneNumber("(123) 456-789"));
        assertFalse(Functions.chkPhoneNumber("123-456-789a"));
    }
}
