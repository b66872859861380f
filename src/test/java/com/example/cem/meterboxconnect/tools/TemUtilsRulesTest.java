/*
 * Plain JUnit checks, without the app test base, for TemUtils.isValidEmail, both cToF overloads,
 * VibrationUtil.mm2in, and the "GMT±hh:mm" text of getCurrentTimeZone. Two of the tests change the
 * JVM default time zone or locale and restore it in a finally block, so later tests see the
 * original defaults.
 */
package com.example.cem.meterboxconnect.tools;

import org.junit.Test;

import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The e-mail rule of the sign-in and account screens, the unit conversions of every reading shown, and the time zone text. */
public class TemUtilsRulesTest {

    @Test
    public void emailRuleTakesDottedAndTaggedAddressesOnly() {
        for (String ok : new String[]{"a.b+c@mail.example.com", "user_1@example.co", "o'neil@x-y.org", "a@b.c"}) {
            assertTrue(ok, TemUtils.isValidEmail(ok));
        }
        // The rejected forms are: no dot in the domain, a doubled @, a trailing dot, a leading
        // dot, consecutive dots, a space, a domain that starts with a hyphen, an empty local part,
        // and trailing whitespace, which is not trimmed.
        for (String bad : new String[]{"a@b", "a@@b.com", "a@b.", ".a@b.com", "a..b@x.com", "a b@x.com", "a@-b.com", "@b.com", "a@b.com "}) {
            assertFalse(bad, TemUtils.isValidEmail(bad));
        }
    }

    @Test
    public void fahrenheitAndInchesAreRoundedConversions() {
        // A delta of 0 requires the rounded result to be exactly the float literal.
        assertEquals(32.0f, TemUtils.cToF(0.0), 0);
        assertEquals(-40.0f, TemUtils.cToF(-40.0), 0);
        assertEquals(98.6f, TemUtils.cToF(37.0), 0);
        assertEquals(98.5f, TemUtils.cToF(36.95), 0);      // 98.51, one decimal
        assertEquals(77.0f, TemUtils.cToF(25.0f), 0);      // float overload (graph)
        // Both conversions divide by 25.4: 50.8 mm is 2 in and 12.7 mm is 0.5 in.
        assertEquals(2.0, VibrationUtil.mm2in(50.8), 1e-6);
        assertEquals(0.5f, VibrationUtil.mm2in(12.7f), 1e-6f);
    }

    @Test
    public void theTimeZoneKeepsTheMinutesOfItsOffset() {
        TimeZone was = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // Kolkata is UTC+5:30 and has no daylight saving, so the text is fixed.
            assertEquals("GMT+05:30", TemUtils.getCurrentTimeZone());
            TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
            // St. John's is UTC−3:30 in winter and UTC−2:30 in summer, so either hour is accepted
            // whatever the date.
            assertTrue(TemUtils.getCurrentTimeZone().matches("GMT-0[23]:30"));
        } finally {
            TimeZone.setDefault(was);
        }
    }

    @Test
    public void fahrenheitOnAPhoneThatWritesADecimalComma() {
        Locale was = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The German locale writes 98,6, so the one-decimal rounding in cToF must not depend
            // on locale formatting.
            assertEquals(98.6f, TemUtils.cToF(37.0), 0);
        } finally {
            Locale.setDefault(was);
        }
    }
}
