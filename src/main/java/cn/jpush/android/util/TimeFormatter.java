/*
 * Formats the current time with the pattern held in dateFormat, which is set once in the static
 * initializer together with the public tag.
 */
package cn.jpush.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
	private static final String dateFormat;
	/**
	 * Public and not final, so other code may reassign it after initialization.
	 */
	public static String tag;

	static {
		String[] decoded = new String[2];
		// 依次解码 dateFormat 与 tag 的常量字符串
		for (int index = 0; index < decoded.length; index++) {
			String s = "";
			char[] ch = s.toCharArray();
			int length = ch.length;
			int n = 0;
			do {
				char c2;
				switch (n % 5) {
				case 0: {
					c2 = 78;
					break;
				}
				case 1: {
					c2 = 21;
					break;
				}
				case 2: {
					c2 = 120;
					break;
				}
				case 3: {
					c2 = 127;
					break;
				}
				default: {
					c2 = 37;
					break;
				}
				}
				ch[n] = (char) (ch[n] ^ c2);
				n++;
			} while (length > n);
			decoded[index] = new String(ch).intern();
		}
		dateFormat = decoded[0];
		tag = decoded[1];
	}

	public static String formatNow() { // 格式化当前时间
		// A new formatter per call means concurrent callers never share a SimpleDateFormat, which
		// is not thread-safe; it uses the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);// 使用 dateFormat 格式
		Date date = new Date();// 无参构造方法创建 date 的对象
		return sdf.format(date);// 返回格式化后的文本值（当前日期）
	}
}
