/*
 * Background thread that reads logcat output line by line and appends each non-empty line
 * containing the process id to a dated text file, prefixed with the current time. The output file
 * is opened in the constructor. run() starts the process, and its finally block destroys the
 * process and closes the reader and the file however reading ends.
 */
package cn.telveno.doctor.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class LogcatRecorder extends Thread {
	final LogFileManager manager;
	private BufferedReader reader = null;
	private boolean running = true;
	private Process logcatProcess;
	String command = null;
	private FileOutputStream output = null;
	private String filterPid;

	public LogcatRecorder(LogFileManager logFileManager, String pid, String path) {
		this.manager = logFileManager;
		this.filterPid = pid;
		File file = null;
		try {
			file = new File(path, "rain-" + TimeUtils.getCurrentDate() + ".txt");  
			// If the file cannot be opened, output stays null and run() reads without writing
			// anything.
			output = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		command = "logcat | grep \"(" + filterPid + ")\"";
	}

	@Override
	public void run() {
		try {
			logcatProcess = Runtime.getRuntime().exec(command);
			reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()), 1024);
			String line = null;
			// Reading ends when readLine returns null at end of stream or when an IOException is
			// thrown.
			while (running && (line = reader.readLine()) != null) {
				if (!running) {
					break;
				}
				if (line.length() == 0) {
					continue;
				}
				// Keeps only lines containing the pid string. For example, pid 1234 keeps any line
				// with "1234" anywhere in it.
				if (output != null && line.contains(filterPid)) {
					output.write((TimeUtils.getCurrentTime() + " " + line + "\n").getBytes());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (logcatProcess != null) {
				logcatProcess.destroy();
				logcatProcess = null;
			}
			if (reader != null) {
				try {
					reader.close();
					reader = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				output = null;
			}
		}
	}

}
