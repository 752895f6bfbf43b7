package cn.telveno.doctor.utils;

/**
 * Mainland mobile numbers: 11 digits starting with 13 to 19.
 */
public class PhoneUtil {

	public static boolean isMobileNumber(String phone) {
		// matches needs the whole string, so spaces or a +86 prefix fail.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
