package cn.jpush.android.util;

/** Stand-in for the push SDK's Base64 encoder, as its one caller creates it: flags 10 (android.util.Base64's NO_WRAP | URL_SAFE), padded, on one line. */
public class Base64Encoder {

	private static final char[] URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

	public final boolean doPadding = true;
	public final boolean doNewline = false;
	public final boolean doCr = false;
	public byte[] output;
	public int outputLength;

	public Base64Encoder(int flags, byte[] output) {
		this.output = output;
	}

	/** Encodes len bytes of input from offset into output in one call (so finish changes nothing). */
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
				output[out++] = k <= n ? (byte) URL_SAFE[(bits >> (18 - 6 * k)) & 63] : (byte) '=';
			}
		}
		outputLength = out;
	}
}
