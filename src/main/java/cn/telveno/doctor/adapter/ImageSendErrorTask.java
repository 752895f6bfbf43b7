/*
 * Runs on the UI thread after a failed image send: it hides the progress bar and percent text,
 * shows the fail icon and shows a toast.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.Toast;

import cn.telveno.doctor.R;

class ImageSendErrorTask implements Runnable {
    final ImageSendCallback callback;

    ImageSendErrorTask(ImageSendCallback imagesendcallback)
    {
        callback = imagesendcallback;
    }

    @Override
    public void run()
    {
        callback.holder.progressBar.setVisibility(View.GONE);
        callback.holder.percentText.setVisibility(View.GONE);
        callback.holder.failIcon.setVisibility(View.VISIBLE);
        // The toast text is the not-connected string followed directly by the connect-failure
        // string, with no separator between them.
        Toast.makeText(callback.adapter.activity, (new StringBuilder(String.valueOf(callback.adapter.activity.getString(R.string.Not_YET_CONNECTED_TO_SERVER)))).append(callback.adapter.activity.getString(R.string.connect_failuer_toast)).toString(), Toast.LENGTH_SHORT).show();
    }
}
