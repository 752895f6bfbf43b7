/*
 * Updates a sending image row's percent text on the UI thread; a progress of 42 shows "42%".
 */
package cn.telveno.doctor.adapter;

class ImageSendProgressTask implements Runnable {
    final ImageSendCallback callback;
    final int progress;

    ImageSendProgressTask(ImageSendCallback imagesendcallback, int i)
    {
        callback = imagesendcallback;
        progress = i;
    }

    @Override
    public void run()
    {
        callback.holder.percentText.setText((new StringBuilder(String.valueOf(progress))).append("%").toString());
    }
}
