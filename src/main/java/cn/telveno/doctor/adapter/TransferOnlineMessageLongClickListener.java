/*
 * Long-press handler for a text row that opens ContextMenu for a result with request code 3,
 * passing the row position and the TXT type ordinal as extras. Returning true consumes the long
 * press.
 */
package cn.telveno.doctor.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnLongClickListener;

import cn.telveno.doctor.activity.ContextMenu;

import com.easemob.chat.EMMessage;

class TransferOnlineMessageLongClickListener implements OnLongClickListener {
	final TransferOnlineChatMessageAdapter adapter;
	final int position;

	TransferOnlineMessageLongClickListener(TransferOnlineChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public boolean onLongClick(View v) {
		adapter.activity.startActivityForResult((new Intent(adapter.activity, ContextMenu.class)).putExtra("position", position).putExtra("type",
				EMMessage.Type.TXT.ordinal()), 3);

		return true;
	}
}
