/*
 * Adds one user to the EaseMob blacklist, then reports back through the activity's UI thread.
 * Success posts DismissDialogTask to close the progress dialog, and an EaseMobException posts
 * BlockFailedTask instead.
 */
package cn.telveno.doctor.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

class BlockUserTask implements Runnable
{
    final ChatActivity activity;
    final String userName;
    final ProgressDialog progressDialog;
    
    BlockUserTask( ChatActivity activity, String userName, ProgressDialog progressDialog)
    {
        this.activity = activity;
        this.userName = userName;
        this.progressDialog = progressDialog;
    }
    
    public void run()
    {
        try
        {
            // 加入到黑名单
            EMContactManager.getInstance().addUserToBlackList( userName, false);
            // Only this success path closes the dialog.
            activity.runOnUiThread( new DismissDialogTask( this));
        }
        catch ( EaseMobException e)
        {
            e.printStackTrace();
            activity.runOnUiThread( new BlockFailedTask( this));
        }
    }
}
