/*
 * Drives one group chat from creation to quitting through the app's own screens under Robolectric,
 * with the test server and the chat library standing behind them. Each screen is started from the
 * intent its caller last started. Results are passed back by hand with receiveResult, because a
 * finished activity's result does not reach its caller on its own here. After each step the
 * server's ChatApi group object is read, so membership and name are checked against server state
 * rather than against what a screen shows. The start and finished helpers come from ChatTest, and
 * sign-in and polling come from Ui.
 */
package cn.telveno.doctor.activity;

import static cn.telveno.doctor.activity.ChatTest.finished;
import static cn.telveno.doctor.activity.ChatTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.MDTGroupChatChangeType;
import cn.telveno.doctor.entity.MDTMessageBodyType;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.ChatApi;
import cn.telveno.doctor.server.Store;

/** Job 11: group chats from the contacts tab's group list: create, add a member, rename, quit. */
@RunWith(AppTestRunner.class)
public class GroupChatTest {

    @Before
    public void setUp() {
        // The server singleton is fetched before each test and the value is discarded, so it is in
        // place before any account is made or signed in.
        ApiServer.get();
    }

    @Test
    public void job11_groupCreatedMemberAddedRenamedAndQuit() throws Exception {
        Store.Account me = Ui.doctor("13909000101");
        Store.Account d2 = Ui.doctor("13909000102");
        Store.Account d3 = Ui.doctor("13909000103");
        Ui.signIn(me);
        // The picker's rows are DoctorDBInfo entries, which is the type friend saves, so both
        // colleagues are written to the local contacts after signing in.
        friend(me, d2);
        friend(me, d3);

        ContactDoctorGroupListActivity list = start(ContactDoctorGroupListActivity.class, new Intent());
        list.findViewById(R.id.rl_add).performClick();
        pickAndConfirm(start(ContactDoctorGroupAddActivity.class, Ui.nextStarted(list)), d2);
        // The newly created group is taken to be the last one in the server's list. Its members
        // come back with the creator first and then the picked doctor.
        ChatApi.Group group = ChatApi.get().groups.get(ChatApi.get().groups.size() - 1);
        assertEquals(Arrays.asList(me.openId, d2.openId), group.members);

        // Opens the chat straight from an intent whose extras are chatType 2 and the group's
        // easemobId.
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("chatType", 2).putExtra("groupId", group.easemobId));
        // The method is called with a null view; the test only needs the settings intent that it
        // starts.
        chat.toGroupDetails(null);
        ChatMsgSttingActivity settings = start(ChatMsgSttingActivity.class, Ui.nextStarted(chat));
        // The grid ends with the "add member" cell and the owner's "remove member" cell.
        settings.adapter.getView(settings.adapter.getCount() - 2, null, null).performClick();
        // The request intent is kept because receiveResult needs the same intent to route the
        // picker's answer back to settings.
        Intent toAdd = Ui.nextStarted(settings);
        ContactDoctorGroupAddActivity add = start(ContactDoctorGroupAddActivity.class, toAdd);
        pickAndConfirm(add, d3);
        // The picker's own result code and intent are handed to settings, as a device would do
        // when the picker finishes.
        shadowOf(settings).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(Arrays.asList(me.openId, d2.openId, d3.openId), group.members);

        settings.findViewById(R.id.group_name_layout).performClick();
        Intent toRename = Ui.nextStarted(settings);
        UpdateGroupNameActivity rename = start(UpdateGroupNameActivity.class, toRename);
        ((android.widget.EditText) rename.findViewById(R.id.edit_input)).setText("肿瘤会诊组");
        // The page finishes only after the server answers, so the test waits for that before its
        // result is passed back.
        rename.findViewById(R.id.title_right_layout).performClick();
        Ui.until(finished(rename));
        shadowOf(settings).receiveResult(toRename, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        // group is the same server object read earlier, so its name shows whether the rename
        // reached the server.
        assertEquals("肿瘤会诊组", group.name);

        // Another member's rename reaches the open chat on the chat library's thread; the title changes on the
        // main thread.
        final TextView title = (TextView) chat.findViewById(R.id.textview_title);
        // The title is captured first, so the test can show that the incoming change is not
        // applied on the library's thread.
        String before = title.getText().toString();
        // The message is sent from the second doctor's chat account to the group id. The
        // attributes carry the body type, the kind of change, the group and the new name as JSON;
        // the text body is the notice members see.
        EMMessage renamed = EMMessage.createSendMessage(EMMessage.Type.TXT);
        renamed.setFrom(d2.get("easemobUserName"));
        renamed.setChatType(EMMessage.ChatType.GroupChat);
        renamed.setReceipt(group.easemobId);
        renamed.addBody(new TextMessageBody(d2.get("userName") + "修改了群名称"));
        renamed.setAttribute("mdtMessageBodyType", MDTMessageBodyType.GROUPCHANGE.getValue());
        renamed.setAttribute("mdtGroupChatChangeType", MDTGroupChatChangeType.MDTXGroupChatChangeTypeName.getValue());
        renamed.setAttribute("mdtGroupChatEasemobId", group.easemobId);
        renamed.setAttribute("mdtGroupChatChange", "{\"groupChatNewName\":\"胃肠会诊组\"}");
        // The latch is counted down only in onSuccess. If the send fails, the latch stays up and
        // the await below fails after 10 seconds.
        final CountDownLatch delivered = new CountDownLatch(1);
        EMChatManager.getInstance().sendMessage(renamed, new EMCallBack() {
            public void onSuccess() {
                delivered.countDown();
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(delivered.await(10, TimeUnit.SECONDS));
        // The title still shows the old value right after delivery. Ui.until then polls until the
        // name from the JSON payload appears.
        assertEquals(before, title.getText().toString());
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                // This name differs from the one set through settings, so a match can only come
                // from the incoming message.
                return "胃肠会诊组".equals(title.getText().toString());
            }
        });

        // The quit button starts the app's own AlertDialog activity. Calling ok(null) confirms,
        // and that result is passed back to settings, which then leaves the group and finishes.
        settings.findViewById(R.id.quit_button).performClick();
        Intent confirm = Ui.nextStarted(settings);
        AlertDialog dialog = start(AlertDialog.class, confirm);
        dialog.ok(null);
        shadowOf(settings).receiveResult(confirm, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        Ui.until(finished(settings));
        // Only the signed-in doctor is removed; the other two keep their order. The group also has
        // to be gone from the local ContactDao.
        assertEquals(Arrays.asList(d2.openId, d3.openId), group.members);
        assertNull(new ContactDao(RuntimeEnvironment.getApplication()).getGroupByEasemobId(group.easemobId));

        // The new member hears of the rename as a group message.
        Ui.signIn(d3);
        // After signing in as the added doctor, the group conversation is read from the chat
        // library under the group's easemobId.
        List<EMMessage> got = EMChatManager.getInstance().getConversation(group.easemobId).getAllMessages();
        EMMessage last = got.get(got.size() - 2); // the other member's rename came after it
        // The notice is the renamer's userName plus a fixed suffix. Here the renamer is the first
        // doctor, who did the rename through settings.
        assertEquals(me.get("userName") + "修改了群名称", ((TextMessageBody) last.getBody()).getMessage());
    }

    /** A friend in the local contacts, as the contact sync stores it. */
    static void friend(Store.Account me, Store.Account friend) {
        // phone holds the signed-in doctor's mobile, not the friend's, and groupId is set to "0"
        // before saveDoctor writes the row.
        DoctorDBInfo d = new DoctorDBInfo();
        d.userName = friend.get("userName");
        d.openId = friend.openId;
        d.easemobUserName = friend.get("easemobUserName");
        d.phone = me.mobile;
        d.groupId = "0";
        new ContactDao(RuntimeEnvironment.getApplication()).saveDoctor(d);
    }

    /** Ticks the doctor in the picker and confirms; the picker closes once the server has answered. */
    static void pickAndConfirm(final ContactDoctorGroupAddActivity add, Store.Account doctor) throws Exception {
        // Rows are ticked only after the picker reports selectMode.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return add.selectMode;
            }
        });
        ListView list = add.listView;
        // Each matching row is built fresh with getView, so no layout pass is needed. A doctor who
        // is absent from the adapter is simply never ticked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DoctorDBInfo d = (DoctorDBInfo) list.getAdapter().getItem(i);
            if (d.openId.equals(doctor.openId)) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.item_layout).performClick();
            }
        }
        // The picker is confirmed, and the test waits for it to finish so the server has answered
        // before the caller continues.
        add.findViewById(R.id.tv_confirm).performClick();
        Ui.until(finished(add));
    }
}
