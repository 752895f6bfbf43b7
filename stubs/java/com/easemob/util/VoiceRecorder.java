/** Stand-in for the chat SDK's voice recorder: AMR via android.media.MediaRecorder; posts the mic level (0-13) to the handler as message.what every 100 ms. */
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private long stamp;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(String unused, String toChatUsername, Context context) throws IOException {
        startTime = SystemClock.elapsedRealtime();
        stamp = System.currentTimeMillis();
        file = new File(PathUtil.getInstance().getVoicePath(), getVoiceFileName(toChatUsername));
        file.createNewFile(); // the message is built from this file, even if the recorder writes nothing
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        new Thread() {
            @Override
            public void run() {
                try {
                    while (sendLevel()) {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                }
            }
        }.start();
        return file.getAbsolutePath();
    }

    private synchronized boolean sendLevel() {
        if (recorder == null) {
            return false;
        }
        handler.sendEmptyMessage(recorder.getMaxAmplitude() * 14 / 32768);
        return true;
    }

    public synchronized boolean isRecording() {
        return recorder != null;
    }

    private synchronized void stop() {
        recorder.stop();
        recorder.release();
        recorder = null;
    }

    public void discardRecording() {
        if (isRecording()) {
            stop();
            file.delete();
        }
    }

    /** Stops and returns the length in whole seconds. */
    public int stopRecoding() {
        stop();
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public String getVoiceFilePath() {
        return file.getAbsolutePath();
    }

    public String getVoiceFileName(String toChatUsername) {
        return toChatUsername + stamp + ".amr";
    }
}
