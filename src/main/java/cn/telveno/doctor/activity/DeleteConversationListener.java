/*
 * Handles a server reply for ChatMsgSttingActivity's group, closing the loading dialog first on
 * both outcomes.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

import com.easemob.chat.EMChatManager;

class DeleteConversationListener implements IHttpResponseListener
{
    final ChatMsgSttingActivity activity;
    final String userName;
    
    DeleteConversationListener( ChatMsgSttingActivity activity, String userName)
    {
        this.activity = activity;
        this.userName = userName;
    }
    
    public void SucceedParseBean( Object rsp)
    {
        handleDeleteResult( (CodeInfo)rsp);
    }
    
    /**
     * Failures dismiss the loading dialog and show the error message.
     */
    public void FailedParseBean( String errorMsg)
    {
        activity.loadingDialog.dismiss();
        AppUtils.showMessage(activity, errorMsg);
    }
    
    public void handleDeleteResult( CodeInfo rsp)
    {
        activity.loadingDialog.dismiss();
        // Code "0" means success: the group is dissolved in local data, then the EaseMob
        // conversation for the group's easemobId is deleted. Only when both calls return true does
        // the screen set result 90 and finish.
        if ( TextUtils.equals( rsp.getCode(), "0"))
        {
            if ( activity.dataManager.dissolveGroup( activity.groupId, userName))
                if ( EMChatManager.getInstance()
                    .deleteConversation( activity.group.easemobId, true,
                        true))
                {
                    activity.setResult( 90);
                    activity.finish();
                }
            // The member list is refreshed on every code "0" reply, whatever the nested calls
            // returned.
            activity.refreshMembers();
        }
        else
        {
            // Any other code shows the server's info text.
            AppUtils.showMessage(activity, rsp.getInfo());
        }
    }
}
