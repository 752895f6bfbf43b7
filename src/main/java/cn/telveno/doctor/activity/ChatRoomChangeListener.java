/*
 * Closes the chat screen when the open chat room is destroyed or when the current user is kicked
 * from it. Events for other room ids are ignored, and join and exit events do nothing.
 */
package cn.telveno.doctor.activity;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;

class ChatRoomChangeListener implements EMChatRoomChangeListener
{
    final ChatActivity activity;
    
    ChatRoomChangeListener( ChatActivity activity)
    {
        this.activity = activity;
    }
    
    public void onChatRoomDestroyed( String roomId, String roomName)
    {
        if ( roomId.equals( activity.chatId))
        {
            activity.finish();
        }
    }
    
    public void onMemberJoined( String roomId, String participant)
    {
    }
    
    public void onMemberExited( String roomId, String roomName, String participant)
    {
    }
    
    public void onMemberKicked( String roomId, String roomName,
        String participant)
    {
        if ( roomId.equals( activity.chatId))
        {
            String curUser = EMChatManager.getInstance().getCurrentUser();
            // A kick of another member leaves the screen open. For the current user, the room is
            // left before the activity finishes.
            if ( curUser.equals( participant))
            {
                EMChatManager.getInstance().leaveChatRoom( activity.chatId);
                activity.finish();
            }
        }
    }
}
