package cn.jpush.android.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** Stand-in for the push SDK's file reader. */
public class FileUtils {

	/** The stream's lines (those read before any error); the stream is closed. */
	public static ArrayList<String> readLines(InputStream in) {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} catch (IOException e) {
			// keep what was read
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
		return lines;
	}
}
