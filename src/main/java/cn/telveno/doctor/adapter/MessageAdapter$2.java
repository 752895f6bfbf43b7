package cn.telveno.doctor.adapter;

import android.content.Intent;
import android.view.View;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.AlertDialog;

import com.easemob.chat.EMMessage;

/**
 * Asks for confirmation before resending a failed message.
 */
class MessageAdapter$2 implements android.view.View.OnClickListener
{

    public void onClick(View v)
    {
    	Intent intent = new Intent(adapter.activity, AlertDialog.class);
		intent.putExtra("msg", adapter.activity.getString(R.string.confirm_resend));
		intent.putExtra("title", adapter.activity.getString(R.string.resend));
		intent.putExtra("cancel", true);
		// The position goes into the extras so the chosen message can be identified.
		intent.putExtra("position", position);
		
		// The request code encodes the message type: 5 text, 6 voice, 7 image, 8 location, 10
		// file, 14 video. Any other type opens no dialog.
		if (msg.getType() == EMMessage.Type.TXT)
			adapter.activity.startActivityForResult(intent, 5);
		else if (msg.getType() == EMMessage.Type.VOICE)
			adapter.activity.startActivityForResult(intent, 6);
		else if (msg.getType() == EMMessage.Type.IMAGE)
			adapter.activity.startActivityForResult(intent, 7);
		else if (msg.getType() == EMMessage.Type.LOCATION)
			adapter.activity.startActivityForResult(intent, 8);
		  else if (msg.getType() == EMMessage.Type.FILE)
			  adapter.activity.startActivityForResult(intent, 10);
		  else if (msg.getType() == EMMessage.Type.VIDEO) 
			  adapter.activity.startActivityForResult(intent, 14);

}

MessageAdapter$2(MessageAdapter messageAdapter, int position, EMMessage message)
{
    this.adapter = messageAdapter;
    this.position = position;
    this.msg = message;
    
}
    final MessageAdapter adapter;
    final int position;
    final EMMessage msg;
}
