/*
 * Checks date handling: validity stamps become local dates, day counts cross month, year and leap
 * boundaries, and an undecryptable cipher text gives an empty string.
 */
package app.asn1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CredentialTest {

    @Test
    public void validityTimesConvertToLocalDates() {
        // The separators and zero-padding are hidden strings, so a date reads as year, month, day run together.
        Credential cert = new Credential();
        cert.validFrom = "230615120000Z".getBytes();
        cert.validTo = "231231200000Z".getBytes();
        assertEquals("2023615", cert.getValidFrom(1));
        // The expected 2024, 1, 1 is a day after the stamp's date of 2023-12-31.
        assertEquals("202411", cert.getValidTo(2));
        cert.validTo = "240228200000Z".getBytes();
        // Likewise 2024-02-28 reads as 2024, 2, 29, a day that exists only because 2024 is a leap
        // year.
        assertEquals("2024229", cert.getValidTo(1));
    }

    @Test
    public void daysBetweenCountsCalendarDays() {
        assertEquals(1, IoUtils.daysBetween("010228".getBytes(), "010301".getBytes()));
        // Dec 31 2023 to Mar 1 2024 is 31 January days + 29 February days + 1 = 61.
        assertEquals(61, IoUtils.daysBetween("231231".getBytes(), "240301".getBytes()));
        assertEquals(365, IoUtils.daysBetween("240301".getBytes(), "250301".getBytes()));
    }

    @Test
    public void aCorruptCiphertextDecryptsToNothing() {
        CredentialVault vault = new CredentialVault();
        vault.cipherText = new byte[5];
        assertEquals("", vault.decrypt());
    }
}
