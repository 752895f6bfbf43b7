/*
 * On a long press of a video message, opens the ContextMenu activity for a result with request
 * code 3, passing the message position and the VIDEO type ordinal, and returns true to consume the
 * long press.
 */
package cn.telveno.doctor.adapter;

import android.content.Intent;
import android.view.View;

import cn.telveno.doctor.activity.ContextMenu;

import com.easemob.chat.EMMessage.Type;

class VideoLongClickListener implements View.OnLongClickListener {
    final MessageAdapter adapter;
    final int position;

    VideoLongClickListener(MessageAdapter messageAdapter, int i) {
        this.adapter = messageAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.activity.startActivityForResult(new Intent(this.adapter.activity, ContextMenu.class).putExtra("position", this.position).putExtra("type", Type.VIDEO.ordinal()), 3);
        return true;
    }
}
