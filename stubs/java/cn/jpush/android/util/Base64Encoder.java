package cn.jpush.android.util;

/** Stand-in for the push SDK's Base64 encoder; flags as android.util.Base64's (1 no padding, 2 no line breaks, 4 CRLF, 8 URL-safe). */
public class Base64Encoder {

	private static final char[] STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	private static final char[] URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

	public final boolean doPadding;
	public final boolean doNewline;
	public final boolean doCr;
	private final char[] alphabet;
	public byte[] output;
	public int outputLength;

	public Base64Encoder(int flags, byte[] output) {
		this.output = output;
		doPadding = (flags & 1) == 0;
		doNewline = (flags & 2) == 0;
		doCr = (flags & 4) != 0;
		alphabet = (flags & 8) == 0 ? STANDARD : URL_SAFE;
	}

	/** Encodes len bytes of input from offset into output in one call (so finish changes nothing), with a line break after every 76 characters and at the end. */
	public void process(byte[] input, int offset, int len, boolean finish) {
		int out = 0;
		for (int i = 0; i < len; i += 3) {
			int n = Math.min(3, len - i);
			int bits = (input[offset + i] & 0xff) << 16;
			if (n > 1) {
				bits |= (input[offset + i + 1] & 0xff) << 8;
			}
			if (n > 2) {
				bits |= input[offset + i + 2] & 0xff;
			}
			for (int k = 0; k < 4; k++) {
				if (k <= n) {
					output[out++] = (byte) alphabet[(bits >> (18 - 6 * k)) & 63];
				} else if (doPadding) {
					output[out++] = '=';
				}
			}
			if (doNewline && (i + 3 >= len || (i + 3) % 57 == 0)) {
				if (doCr) {
					output[out++] = '\r';
				}
				output[out++] = '\n';
			}
		}
		outputLength = out;
	}
}
