/*
 * Robolectric tests of ChatActivity and VoiceCallActivity against the test ApiServer and the chat
 * library. They cover text, image, location, file and patient-case messages checked on the peer's
 * side, outgoing and incoming voice calls, resending a failed message, deleting a message,
 * ignoring empty text, and paging older history. Each test signs in one doctor, opens a one-to-one
 * chat with another and drives views by click. Screens the chat starts are built from the exact
 * Intent Robolectric recorded, and their results are fed back with receiveResult. Ui.until polls
 * the predicates from finished, rows and allSent while sends and calls complete.
 */
package cn.telveno.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.RingtoneManager;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.HomeApi;
import cn.telveno.doctor.server.RequestsApi;
import cn.telveno.doctor.server.Store;

/** Job 9 (chat with every message kind) and job 10 (voice calls), from a chat opened as its callers open it. */
@RunWith(AppTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        ApiServer.get();
    }

    @After
    public void tearDown() {
        // Closes any RequestsUi screens a test left open, so the next test starts without them.
        RequestsUi.closeAll();
    }

    @Test
    public void job9_textImageLocationAndFileReachThePeer() throws Exception {
        Store.Account me = Ui.doctor("13909000001");
        Store.Account peer = Ui.doctor("13909000002");
        Ui.signIn(me);
        ChatActivity chat = openChat(peer);
        // Sent first, so the text is row 0 of the list.
        send(chat, "你好");

        chat.findViewById(R.id.gallery).performClick();
        // Answers the gallery pick with the generated JPEG, as the picker would.
        shadowOf(chat).receiveResult(Ui.nextStarted(chat), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo())));

        chat.findViewById(R.id.location_img_btn).performClick();
        Intent toMap = Ui.nextStarted(chat);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is simulated before the map starts, so BaiduMapActivity can record lastLocation.
        shadowOf(lm).simulateLocation(fix);
        final BaiduMapActivity map = start(BaiduMapActivity.class, toMap);
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return BaiduMapActivity.lastLocation != null;
            }
        });
        // my_location returns the current fix as the map's result intent.
        map.findViewById(R.id.my_location).performClick();
        Intent picked = shadowOf(map).getResultIntent();
        assertEquals(39.9, picked.getDoubleExtra("latitude", 0), 0.001);
        // The device has no geocoder here; the location service would add the street address.
        shadowOf(chat).receiveResult(toMap, Activity.RESULT_OK, picked.putExtra("address", "北京市东城区"));

        // The file button offers every kind of file, not only pictures.
        chat.findViewById(R.id.file).performClick();
        Intent pickFile = Ui.nextStarted(chat);
        assertEquals("*/*", pickFile.getType());
        File report = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.txt");
        Files.write(report.toPath(), "化验单".getBytes("UTF-8"));
        shadowOf(chat).receiveResult(pickFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));

        // Four messages: text, image, location and file, in that order, which makes the location
        // row 2.
        Ui.until(allSent(chat, 4));
        assertEquals("你好", rowText(chat, 0, R.id.tv_chatcontent));
        // The location row shows the address passed back with the map result.
        assertEquals("北京市东城区", rowText(chat, 2, R.id.tv_content));
        // After this call the signed-in user is the peer, so everything below runs as the peer.
        List<EMMessage> got = receivedBy(peer, me);
        assertEquals(4, got.size());
        // The order received is not assumed; each message is checked by its type, and anything
        // else must be the image.
        for (EMMessage m : got) {
            if (m.getType() == EMMessage.Type.TXT) {
                assertEquals("你好", ((TextMessageBody) m.getBody()).getMessage());
            } else if (m.getType() == EMMessage.Type.LOCATION) {
                assertEquals(39.9, ((LocationMessageBody) m.getBody()).getLatitude(), 0.001);
            } else if (m.getType() == EMMessage.Type.FILE) {
                assertEquals("report.txt", ((NormalFileMessageBody) m.getBody()).getFileName());
            } else {
                assertEquals(EMMessage.Type.IMAGE, m.getType());
            }
        }

        // The peer opens the location it received: the map shows it, with nothing to send.
        ChatActivity peersChat = openChat(me);
        // Finds the location's index in the peer's list and uses it as the row position in the
        // peer's chat, which relies on both having the same order.
        int at = 0;
        while (got.get(at).getType() != EMMessage.Type.LOCATION) {
            at++;
        }
        row(peersChat, at).findViewById(R.id.tv_content).performClick();
        BaiduMapActivity shown = start(BaiduMapActivity.class, Ui.nextStarted(peersChat));
        assertEquals(39.9, shown.getIntent().getDoubleExtra("latitude", 0), 0.001);
        // The viewing map has no send button, unlike the one opened from the location button.
        assertFalse(RequestsUi.texts(shown.getWindow().getDecorView()).contains("发送"));
    }

    @Test
    public void job9_aPatientCasePickedFromThePlusPanelReachesThePeer() throws Exception {
        Store.Account me = Ui.doctor("13909000051");
        Store.Account peer = Ui.doctor("13909000052");
        RequestsApi api = RequestsApi.get();
        Store.Account patient = api.addPatient("13909000053", "吴九", "1", "66");
        RequestsApi.Case c = api.addCase(patient, "食管癌", "吞咽困难", 0);
        // A second befriended patient means the picker must choose 吴九 by name, not take the only
        // entry.
        HomeApi.get().befriend(me, api.addPatient("13909000054", "郑十", "0", "41"));
        HomeApi.get().befriend(me, patient);
        Ui.signIn(me);
        HomeTest.sync();
        ChatActivity chat = openChat(peer);
        chat.findViewById(R.id.ImageView_story).performClick();
        // Picks the patient from the friends list, then the case from that patient's cases.
        RequestsUi.pick(chat, R.id.lv_friends_list, "吴九", R.id.lv_patient_cases, "食管癌");
        Ui.until(allSent(chat, 1));
        EMMessage got = receivedBy(peer, me).get(0);
        // The case message carries the case id and the owning patient's openId as attributes.
        assertEquals(c.id, got.getStringAttribute("mdtMedicalRecordId", ""));
        assertEquals(patient.openId, got.getStringAttribute("mdtMedicalRecordOwnerId", ""));
    }

    @Test
    public void job10_voiceCallRingsIsAnsweredEndedAndRecorded() throws Exception {
        Store.Account me = Ui.doctor("13909000011");
        Store.Account peer = Ui.doctor("13909000012");
        Ui.signIn(me);
        ChatActivity chat = openChat(peer);
        chat.findViewById(R.id.audio_chat_btn).performClick();
        final VoiceCallActivity call = start(VoiceCallActivity.class, Ui.nextStarted(chat));
        final TextView status = (TextView) call.findViewById(R.id.status_text);
        // The caller's status before the peer answers.
        assertEquals("已经和对方建立连接，等待对方接受...", status.getText().toString());

        EMChatManager.getInstance().answerCall(); // the peer picks up
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return status.getText().toString().equals("通话中...");
            }
        });
        call.findViewById(R.id.hangup_switch).performClick();
        // Hanging up finishes the call screen.
        Ui.until(finished(call));

        ChatActivity again = openChat(peer);
        // The ended call is recorded as a single message in the chat.
        Ui.until(rows(again, 1));
        assertTrue(rowText(again, 0, R.id.tv_chatcontent).startsWith("通话时长"));
    }

    @Test
    public void job10_incomingCallRingsAndIsAnswered() throws Exception {
        Store.Account me = Ui.doctor("13909000013");
        Store.Account peer = Ui.doctor("13909000014");
        Ui.signIn(me);
        Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE); // the phone's ringtone
        // Registers the default ringtone with ShadowMediaPlayer, so ringing can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), ringtone),
                new ShadowMediaPlayer.MediaInfo());
        // The peer places a voice call to this user through the chat server.
        EMChatServer.call(peer.get("easemobUserName"), me.get("easemobUserName"), "voice");
        final Intent[] ringing = new Intent[1];
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the application, since the incoming-call screen is started from the app
                // rather than from an activity.
                ringing[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return ringing[0] != null;
            }
        });
        assertEquals(VoiceCallActivity.class.getName(), ringing[0].getComponent().getClassName());
        // isComingCall marks the screen as answering, not dialing.
        assertTrue(ringing[0].getBooleanExtra("isComingCall", false));

        final VoiceCallActivity call = start(VoiceCallActivity.class, ringing[0]);
        call.findViewById(R.id.answer_incoming_call).performClick();
        final TextView status = (TextView) call.findViewById(R.id.status_text);
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return status.getText().toString().equals("通话中...");
            }
        });
        call.findViewById(R.id.hangup_switch).performClick();
        Ui.until(finished(call));
    }

    @Test
    public void failedMessageIsResentFromItsFailIcon() throws Exception {
        Store.Account me = Ui.doctor("13909000021");
        Store.Account peer = Ui.doctor("13909000022");
        Ui.signIn(me);
        ChatActivity chat = openChat(peer);
        EMChatManager.getInstance().logout(); // the chat server is out of reach
        // With the chat connection gone, this send fails and the row shows its fail icon.
        send(chat, "稍后重发");
        final ChatActivity shown = chat;
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return row(shown, 0).findViewById(R.id.msg_status).getVisibility() == View.VISIBLE;
            }
        });

        // Signing in again restores the connection, so the resend can succeed.
        Ui.signIn(me);
        row(chat, 0).findViewById(R.id.msg_status).performClick();
        // The fail icon starts a confirming AlertDialog activity; its OK result is fed back to the
        // chat.
        Intent confirm = Ui.nextStarted(chat);
        AlertDialog dialog = start(AlertDialog.class, confirm);
        dialog.ok(null);
        shadowOf(chat).receiveResult(confirm, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        Ui.until(allSent(chat, 1));
        assertEquals("稍后重发", ((TextMessageBody) receivedBy(peer, me).get(0).getBody()).getMessage());
    }

    @Test
    public void emptyTextIsNotSentAndDeleteRemovesAMessage() throws Exception {
        Store.Account me = Ui.doctor("13909000031");
        Store.Account peer = Ui.doctor("13909000032");
        Ui.signIn(me);
        ChatActivity chat = openChat(peer);
        // Empty text is not sent, so only the next two messages appear.
        send(chat, "");
        send(chat, "第一条");
        send(chat, "第二条");
        Ui.until(allSent(chat, 2));

        // A long press opens ContextMenu; deleting there removes row 0, 第一条.
        row(chat, 0).findViewById(R.id.tv_chatcontent).performLongClick();
        Intent menu = Ui.nextStarted(chat);
        ContextMenu contextMenu = start(ContextMenu.class, menu);
        contextMenu.delete(null);
        shadowOf(chat).receiveResult(menu, shadowOf(contextMenu).getResultCode(), shadowOf(contextMenu).getResultIntent());
        Ui.until(rows(chat, 1));
        assertEquals("第二条", rowText(chat, 0, R.id.tv_chatcontent));
        // The message is also deleted from the stored conversation, not only from the list.
        assertEquals(1, EMChatManager.getInstance().getConversation(peer.get("easemobUserName")).getMsgCount());
    }

    @Test
    public void pullingForOlderMessagesSaysThereAreNoMore() throws Exception {
        Store.Account me = Ui.doctor("13909000041");
        Store.Account peer = Ui.doctor("13909000042");
        Ui.signIn(me);
        final ChatActivity chat = openChat(peer);
        send(chat, "只有这一条");
        Ui.until(allSent(chat, 1));
        // The first pull finds no older messages and turns loadMoreEnabled off.
        new PullRefreshListener(chat).onRefresh();
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return !chat.loadMoreEnabled;
            }
        });
        // A second pull shows the no-more toast and leaves the list at one message.
        new PullRefreshListener(chat).onRefresh();
        toast("没有更多的消息了");
        assertEquals(1, chat.messageList.getCount());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    static void toast(final String text) throws Exception {
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The chat a contact's detail or the conversation list opens: a one-to-one chat with the peer. */
    static ChatActivity openChat(Store.Account peer) {
        // userId is the peer's chat user name and userName its display name.
        return start(ChatActivity.class, new Intent().putExtra("chatType", 1)
                .putExtra("userId", peer.get("easemobUserName")).putExtra("userName", peer.get("userName")));
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    static View row(ChatActivity chat, int position) {
        ListView list = chat.messageList;
        // getView with no convertView builds a fresh row each call, so it reflects the adapter's
        // current data.
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(ChatActivity chat, int position, int id) {
        return ((TextView) row(chat, position).findViewById(id)).getText().toString();
    }

    static Callable<Boolean> rows(final ChatActivity chat, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return chat.messageList.getCount() == count;
            }
        };
    }

    /** The list shows count messages and each has reached the chat server. */
    static Callable<Boolean> allSent(final ChatActivity chat, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Any message not yet SUCCESS fails the check at once, e.g. three sent and one
                // still in progress returns false; only then are the counts compared.
                List<EMMessage> all = chat.conversation.getAllMessages();
                for (EMMessage m : all) {
                    if (m.status != EMMessage.Status.SUCCESS) {
                        return false;
                    }
                }
                return all.size() == count && chat.messageList.getCount() == count;
            }
        };
    }

    /** What the peer's chat holds from the sender (read by logging the chat stand-in in as the peer). */
    static List<EMMessage> receivedBy(Store.Account peer, Store.Account from) throws Exception {
        Ui.signIn(peer);
        // Copied into a new list, so the caller keeps this snapshot even after the conversation
        // changes.
        return new ArrayList<EMMessage>(EMChatManager.getInstance()
                .getConversation(from.get("easemobUserName")).getAllMessages());
    }

    static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // A 40 by 30 bitmap written as JPEG at quality 90 into the cache directory.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
