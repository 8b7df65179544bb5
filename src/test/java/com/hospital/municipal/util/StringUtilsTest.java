/*
 * Checks the phone and card number validators against accepted and rejected samples, including
 * null, which each must reject rather than throw.
 */
package com.hospital.municipal.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone and card number rules that the login, register and booking forms rest on. */
public class StringUtilsTest {

	@Test
	public void mobileNumbersAreElevenDigitsFrom13To19() {
		assertTrue(StringUtils.IsValidMobileNo("13800138000"));
		assertTrue(StringUtils.IsValidMobileNo("19912345678"));
		// A second digit of 2 is rejected even though the number has eleven digits, so the prefix
		// alone decides it.
		assertFalse(StringUtils.IsValidMobileNo("12800138000"));
		assertFalse(StringUtils.IsValidMobileNo("1380013800"));
		assertFalse(StringUtils.IsValidMobileNo("138001380001"));
		assertFalse(StringUtils.IsValidMobileNo("1380013800a"));
		assertFalse(StringUtils.IsValidMobileNo(null));
	}

	@Test
	public void cardNumbersAre15DigitsOr17AndACheckDigitOrX() {
		assertTrue(StringUtils.isCardNo("110101199001011234"));
		assertTrue(StringUtils.isCardNo("11010119900101123X"));
		// A lower-case x is accepted in the last place, the same as X.
		assertTrue(StringUtils.isCardNo("11010119900101123x"));
		assertTrue(StringUtils.isCardNo("110101900101123"));
		// Sixteen and nineteen digits fail, so the samples show only lengths 15 and 18 passing.
		assertFalse(StringUtils.isCardNo("1101011990010112"));
		assertFalse(StringUtils.isCardNo("1101011990010112345"));
		// Two Xs fail because only the last character may be a letter.
		assertFalse(StringUtils.isCardNo("1101011990010112XX"));
		assertFalse(StringUtils.isCardNo(null));
	}

}
