/*
 * Opens the ContextMenu activity when a message row is long-pressed, passing the row position and
 * a type ordinal as extras.
 */
package cn.telveno.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.telveno.doctor.activity.ContextMenu;

import com.easemob.chat.EMMessage;

class MessageLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    final int position;

    MessageLongClickListener(ChatMessageAdapter chatmessageadapter, int i)
    {
        adapter = chatmessageadapter;
        position = i;
    }

    @Override
    public boolean onLongClick(View view)
    {
        Activity activity = adapter.activity;
        Intent intent = (new Intent(adapter.activity, ContextMenu.class)).putExtra("position", position);
        EMMessage.Type type = EMMessage.Type.TXT;
        // The type sent is always TXT, and the result returns to the adapter's activity with
        // request code 3. Returning true consumes the long press.
        activity.startActivityForResult(intent.putExtra("type", type.ordinal()), 3);
        return true;
    }
}
