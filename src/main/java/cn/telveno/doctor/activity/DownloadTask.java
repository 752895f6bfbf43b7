package cn.telveno.doctor.activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Runs when the article's WebView is handed a download instead of a page: it reads the article
 * itself into the activity's buffer and asks the handler (message 1) to show it as HTML.
 */
class DownloadTask implements Runnable {
    final DownloadStartListener listener;

    DownloadTask(DownloadStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NewDetailActivity activity = listener.activity;
        try {
            // This blocks on the network, so it must run off the UI thread.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new URL(activity.newsData.getContentUrl()).openStream(), "UTF-8"));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so '\n' is added back to keep the lines of the
                // HTML apart.
                text.append(line).append('\n');
            }
            reader.close();
            activity.buffer = text.toString();
            // The buffer is set before message 1 is sent, so the handler reads the full text.
            activity.handler.sendEmptyMessage(1);
        } catch (IOException e) {
            // On an IOException the buffer keeps its previous value and no message is sent.
            e.printStackTrace();
        }
    }
}
