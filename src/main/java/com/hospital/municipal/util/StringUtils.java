package com.hospital.municipal.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.regex.Pattern;

/**
 * Checks of the form fields, and the device id that the server binds to the account.
 */
public final class StringUtils {

	/** 11 digits: 1, then 3 to 9, then 9 more digits. */
	private static final Pattern MOBILE_NO = Pattern.compile("1[3-9]\\d{9}");

	/** An identity card number: 15 digits, or 17 digits and a check digit or X. */
	private static final Pattern CARD_NO = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * With trim, a string of blanks counts as empty too.
	 */
	public static boolean isNullOrEmpty(String s, boolean trim) {
		return s == null || (trim ? s.trim() : s).length() == 0;
	}

	public static boolean IsValidMobileNo(String mobileNo) {
		return mobileNo != null && MOBILE_NO.matcher(mobileNo).matches();
	}

	public static boolean isCardNo(String cardNo) {
		return cardNo != null && CARD_NO.matcher(cardNo).matches();
	}

	/**
	 * The device's IMEI where the app may read it, else the device's Android id.
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephony.getDeviceId();
		} catch (SecurityException e) {
			// without the phone permission the IMEI stays unread
		}
		if (isNullOrEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
}
