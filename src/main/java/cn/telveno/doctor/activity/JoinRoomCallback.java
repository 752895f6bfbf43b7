/*
 * EaseMob join-room callback for the chat activity. Success hands the joined room to
 * JoinRoomSuccessTask on the UI thread. An error is logged, JoinRoomFailureTask is posted to close
 * the dialog, and the activity is finished.
 */
package cn.telveno.doctor.activity;

import android.app.ProgressDialog;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatRoom;
import com.easemob.util.EMLog;

class JoinRoomCallback implements EMValueCallBack
{
    final ChatActivity activity;
    final ProgressDialog dialog;
    
    JoinRoomCallback( ChatActivity activity, ProgressDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    public void onSuccess( Object value)
    {
        onRoomJoined( (EMChatRoom) value);
    }
    
    public void onRoomJoined( EMChatRoom value)
    {
        activity.runOnUiThread( new JoinRoomSuccessTask( this));
    }
    
    public void onError( int error, String errorMsg)
    {
        EMLog.d( "ChatActivity", "join room failure : " + error);
        activity.runOnUiThread( new JoinRoomFailureTask( this));
        // finish is called here directly rather than inside the posted task.
        activity.finish();
        return;
    }
}
