package cn.telveno.doctor.adapter;

/**
 * Hides the progress bar and the percentage once an image send succeeds.
 */
class ImageSendSuccessTask implements Runnable {
    final ImageSendCallback callback;

    ImageSendSuccessTask(ImageSendCallback imagesendcallback)
    {
        callback = imagesendcallback;
    }

    @Override
    public void run()
    {
        callback.holder.progressBar.setVisibility(8);
        callback.holder.percentText.setVisibility(8);
    }
}
