/*
 * Sets the owning ContactGroupHolder's avatar from a Bitmap passed in a Message's obj field, on
 * the thread whose Looper the Handler was created on; a null obj leaves the current image.
 */
package cn.telveno.doctor.holder;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ContactGroupImageHandler extends Handler {

    final ContactGroupHolder holder;

    ContactGroupImageHandler(ContactGroupHolder holder) {
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bitmap bitmap = (Bitmap) message.obj;
        if (bitmap != null) {
            this.holder.avatar.setImageBitmap(bitmap);
        }
    }
}
