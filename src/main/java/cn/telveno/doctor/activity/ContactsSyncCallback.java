/*
 * Turns the contact names delivered by the chat SDK into the app's contact map. Each name becomes
 * a User with a header letter, and three fixed entries for friend requests, groups and chat rooms
 * are added. The map is stored in the application and then in the database. The SDK helper is told
 * whether the contact sync succeeded, and event delivery starts here only if groups are already
 * synced.
 */
package cn.telveno.doctor.activity;

import android.content.Context;

import cn.telveno.doctor.R;
import cn.telveno.doctor.application.BaseApplication;
import cn.telveno.doctor.contact.UserDao;
import cn.telveno.doctor.entity.User;
import cn.telveno.doctor.manager.HXSDKHelper;

import com.easemob.EMValueCallBack;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ContactsSyncCallback implements EMValueCallBack {

    @Override
    public void onSuccess(Object value) {
        // The SDK hands over an untyped value, and this cast relies on it being the list of
        // contact usernames.
        handleContacts((List<String>) value);
    }

    public void handleContacts(List<String> usernames) {
        Context context = HXSDKHelper.getInstance().getAppContext();
        System.out.println("----------------" + usernames.toString());
        EMLog.d("roster", "contacts size: " + usernames.size());
        // The map is keyed by username, so a repeated name keeps one entry. A contact whose name
        // equals one of the fixed item keys is overwritten by the fixed entry added below.
        Map<String, User> userlist = new HashMap<String, User>();
        for (String username : usernames) {
            User user = new User();
            user.setUsername(username);
            HomeActivity.assignHeaderLetter(username, user);
            userlist.put(username, user);
        }
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        newFriends.setNick(context.getString(R.string.be_friends));
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = context.getString(R.string.Group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        // The group and chat-room entries get an empty header, while the friend-request entry
        // keeps whatever header a new User starts with.
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"聊天室"
        User chatRoomUser = new User();
        String strChatRoom = context.getString(R.string.chat_room);
        chatRoomUser.setUsername("item_chatroom");
        chatRoomUser.setNick(strChatRoom);
        chatRoomUser.setHeader("");
        userlist.put("item_chatroom", chatRoomUser);

        // The in-memory list is set before the database write, so code reading the application
        // sees the new contacts even before saving ends.
        BaseApplication.getInstance().setContactList(userlist);

        // 存入db
        UserDao dao = new UserDao(context);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);

        // onError makes the same call with false, so listeners learn the outcome either way.
        HXSDKHelper.getInstance().notifyContactsSyncListener(true);

        // Event delivery needs both contacts and groups synced; if groups are not yet synced,
        // nothing is started here.
        if (HXSDKHelper.getInstance().isGroupsSyncedWithServer()) {
            // 群组也已同步，通知开始接收事件
            HXSDKHelper.getInstance().notifyForRecevingEvents();
        }
    }

    @Override
    public void onError(int error, String errorMsg) {
        HXSDKHelper.getInstance().notifyContactsSyncListener(false);
    }
}
