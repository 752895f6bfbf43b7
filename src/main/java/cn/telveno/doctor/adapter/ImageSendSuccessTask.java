/*
 * Runs on the UI thread after ImageSendCallback reports success, hiding the row's progress bar and
 * percent text.
 */
package cn.telveno.doctor.adapter;

import android.view.View;

class ImageSendSuccessTask implements Runnable {
    final ImageSendCallback callback;

    ImageSendSuccessTask(ImageSendCallback imagesendcallback)
    {
        callback = imagesendcallback;
    }

    @Override
    public void run()
    {
        callback.holder.progressBar.setVisibility(View.GONE);
        callback.holder.percentText.setVisibility(View.GONE);
    }
}
