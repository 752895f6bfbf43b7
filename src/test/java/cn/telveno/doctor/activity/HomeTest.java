/*
 * Robolectric tests that drive the doctor app's home screen through its tabs, its conversation
 * list, its contacts lists and the contact sync service. Each test first shapes the server's data
 * through ApiServer's store and HomeApi, then signs in with Ui.signIn, then opens HomeActivity
 * through the shared controller field, which tearDown winds down. The tap helper clicks a view,
 * drains the main looper and then runs any TelvenoService start the app recorded, so contact syncs
 * really happen. Lists are read by building each adapter view and flattening its TextViews into
 * strings. Asynchronous results are polled with Ui.until.
 */
package cn.telveno.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.fragment.DoctorFragment;
import cn.telveno.doctor.fragment.FindFragment;
import cn.telveno.doctor.fragment.HomeFragment;
import cn.telveno.doctor.fragment.PatientFragment;
import cn.telveno.doctor.fragment.SelfFragment;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.HomeApi;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.service.TelvenoService;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/** Jobs 7, 8, 12 and 35: the home shell, its conversation list, the contacts tab and the contact sync service. */
@RunWith(AppTestRunner.class)
public class HomeTest {
    /**
     * Set only by openHome; job35 never opens the home screen, so it stays null there and tearDown
     * skips it.
     */
    private ActivityController<HomeActivity> controller;


    @After
    public void tearDown() {
        if (controller != null) {
            // Winds the activity down in the same order the system would, so its pause, stop and
            // destroy code runs before the next test.
            controller.pause().stop().destroy();
        }
    }

    private HomeActivity openHome(Store.Account me) throws Exception {
        // Signing in comes before setup so the activity is created with the account already in
        // place.
        Ui.signIn(me);
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        return controller.get();
    }

    /** Taps a view of the home screen and lets the main looper run the tap's work. */
    private void tap(int id) {
        controller.get().findViewById(id).performClick();
        // Clicks usually post their work (fragment transactions, handlers) to the main looper, so
        // it is drained before anything is checked.
        shadowOf(controller.get().getMainLooper()).idle();
        runStartedServices();
    }

    /** Runs the services the app asked to start (Robolectric only records them), as the system would. */
    private static void runStartedServices() {
        Intent started;
        // Drains the recorded start queue until it returns null; intents for any other service are
        // consumed but not run.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (TelvenoService.class.getName().equals(started.getComponent().getClassName())) {
                // Each TelvenoService start is created and given one start command (flags 0, start
                // id 1) with the app's own intent.
                Robolectric.buildService(TelvenoService.class, started).create().startCommand(0, 1);
            }
        }
    }

    private static Store.Account patient(String mobile, String name) {
        // The password "x" and the false flag are passed as they stand; the profile values below
        // are what the conversation and contact rows display.
        Store.Account p = ApiServer.get().store.add(mobile, "x", false);
        p.profile.put("userName", name);
        p.profile.put("sex", "1");
        p.profile.put("age", "50");
        p.profile.put("provinceName", "北京");
        return p;
    }

    private static Fragment shown(HomeActivity home) {
        // Whatever fragment currently fills the fragment_content container, or null if none does.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.title_bar_title)).getText().toString();
    }

    /**
     * Collects texts depth first in child order; a TextView is taken whole, and anything that is
     * neither TextView nor ViewGroup (an ImageView, say) adds nothing.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The rows of a list as the user sees them, one list of texts per row (headers included). */
    private static List<List<String>> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A fresh view is built for each position with no convert view, so this reads the
            // adapter's data rather than the rows currently laid out on screen; a missing adapter
            // gives an empty list.
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** Each group of the contacts list with its members' names: "group: a, b". */
    private static List<String> groups(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<String>();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            // Uses only the first text of the group view and of each child view; get(0) throws if
            // a view has no TextView.
            StringBuilder line = new StringBuilder(texts(adapter.getGroupView(g, false, null, list)).get(0) + ":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Each member is appended after a space, so a group with one member gives "name:
                // member" and an empty group gives "name:" with nothing after the colon.
                line.append(" ").append(texts(adapter.getChildView(g, c, false, null, list)).get(0));
            }
            out.add(line.toString());
        }
        return out;
    }

    /**
     * Re-reads the adapter on every call, so Ui.until sees groups that appear after a sync
     * finishes.
     */
    private static Callable<Boolean> listed(final ExpandableListView list, final String line) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return groups(list).contains(line);
            }
        };
    }

    /** Sends a text from another chat user to the signed-in doctor through the chat stand-in. */
    private static void receive(Store.Account from, Store.Account to, String text) throws Exception {
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // The sender's chat user name goes in as from and the doctor's as the receipt, which is
        // what lets the message land in the doctor's conversation with the patient.
        m.setFrom(from.get("easemobUserName"));
        m.setReceipt(to.get("easemobUserName"));
        m.addBody(new TextMessageBody(text));
        // A one-element array because the anonymous callback can only write to a final reference;
        // onError leaves it false, so the wait below keeps polling.
        final boolean[] sent = new boolean[1];
        EMChatManager.getInstance().sendMessage(m, new EMCallBack() {
            public void onSuccess() {
                sent[0] = true;
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return sent[0];
            }
        });
    }

    private static Callable<Boolean> hasRow(final ListView list, final String... texts) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // A row matches only if it holds every given text itself; texts spread over
                // different rows do not add up. With no texts, any row matches, and an empty list
                // never does.
                for (List<String> row : rows(list)) {
                    boolean all = true;
                    for (String t : texts) {
                        all &= row.contains(t);
                    }
                    if (all) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** The row the list has laid out with this text, once it has (a long press reaches the list through it). */
    private static View shownRow(final ViewGroup list, final String text) throws Exception {
        // Scans laid-out children rather than the adapter because a long press needs a view
        // attached to the list; if several rows match, the last one wins.
        final View[] row = new View[1];
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (texts(list.getChildAt(i)).contains(text)) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        return row[0];
    }

    @Test
    public void job7_tabsSwitchAndShowTheirFragments() throws Exception {
        HomeActivity home = openHome(Ui.doctor("13830000001"));
        assertTrue(shown(home) instanceof HomeFragment);

        tap(R.id.tab_page_contact);
        // Switching to the contacts tab is polled rather than checked at once, unlike the other
        // tabs.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return shown(controller.get()) instanceof DoctorFragment;
            }
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.group_tab).getVisibility());
        tap(R.id.tab_patient);
        assertTrue(shown(home) instanceof PatientFragment);

        tap(R.id.tab_page_work);
        assertTrue(shown(home) instanceof FindFragment);
        assertEquals("工作站", title(home));

        tap(R.id.tab_page_me);
        assertTrue(shown(home) instanceof SelfFragment);
        assertEquals("我", title(home));

        // The "+" menu: its third row opens group management for the tab shown.
        tap(R.id.tab_more);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Index 2 is the third row of the popup's list.
        assertEquals("群组管理", texts(menu.getAdapter().getView(2, null, menu)).get(0));
        shadowOf(menu).performItemClick(2);
        Intent manage = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactGroupManagerActivity.class.getName(), manage.getComponent().getClassName());
        // "0" is the same group type that job12 and job35 pass to addGroup for doctor groups.
        assertEquals("0", manage.getStringExtra("groupType"));
    }

    @Test
    public void job8_aConversationAppearsWithItsUnreadCountAndOpensItsChat() throws Exception {
        Store.Account me = Ui.doctor("13830000002");
        Store.Account p = patient("13930000002", "钱七");
        // Becoming friends on the server is not enough; the conversation row takes its name from
        // the local database, which only a sync fills.
        HomeApi.get().befriend(me, p);
        HomeActivity home = openHome(me);
        // The contacts tab syncs the friends into the local database, which names the conversation.
        tap(R.id.tab_page_contact);
        tap(R.id.tab_patient);
        // Waits until the local database maps the patient's chat user name to a non-empty name.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return !new ContactDao(controller.get()).getPatientUserName(p.get("easemobUserName")).isEmpty();
            }
        });
        tap(R.id.tab_page_tongwai);

        receive(p, me, "医生您好");
        receive(p, me, "[):]复查结果出来了");
        ListView list = (ListView) home.findViewById(R.id.list_contacts);
        // Two messages from the same patient should give one row showing the patient's name, the
        // latest text and an unread count of "2".
        Ui.until(hasRow(list, "钱七", "[):]复查结果出来了", "2"));
        List<List<String>> rows = rows(list);
        // Rows 1 to 3 are fixed entries whose second text is their title, so the first new
        // conversation lands at position 4.
        assertEquals("使用手册", rows.get(1).get(1));
        assertEquals("晴空团队", rows.get(2).get(1));
        assertEquals("抗癌最前线", rows.get(3).get(1));

        shadowOf(list).performItemClick(4);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(p.get("easemobUserName"), chat.getStringExtra("userId"));
        assertEquals("钱七", chat.getStringExtra("userName"));

        shadowOf(list).performItemClick(2);
        assertEquals(JKYTeamActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A long press offers to delete the conversation (the menu's second item).
        shownRow(list, "钱七").performLongClick();
        // After the delete item is picked, the conversation must be gone from the chat manager,
        // and the list check right after it runs without waiting, so the row must disappear
        // synchronously.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(!EMChatManager.getInstance().getAllConversations().containsKey(p.get("easemobUserName")));
        assertTrue(!hasRow(list, "钱七").call());
    }

    @Test
    public void job12_contactsTabShowsTheSyncedFriendsByGroup() throws Exception {
        Store.Account me = Ui.doctor("13830000003");
        Store.Account colleague = Ui.doctor("13830000004");
        Store.Account other = Ui.doctor("13830000005");
        Store.Account p = patient("13930000003", "孙八");
        HomeApi api = HomeApi.get();
        api.befriend(me, colleague);
        api.befriend(me, other);
        api.befriend(me, p);
        // Only the colleague is moved into a new doctor group, so the other doctor should stay in
        // the default group, listed first.
        api.friendOf(me, colleague).groupId = api.addGroup(me, "0", "同事").id;
        HomeActivity home = openHome(me);

        tap(R.id.tab_page_contact);
        ExpandableListView doctors = (ExpandableListView) home.findViewById(R.id.doctor_list);
        Ui.until(listed(doctors, "同事: " + colleague.get("userName")));
        // Exactly two groups: the default one holding the other doctor, and the new one holding
        // the colleague.
        assertEquals(2, groups(doctors).size());
        assertEquals("我的医友: " + other.get("userName"), groups(doctors).get(0));

        tap(R.id.tab_patient);
        ExpandableListView patients = (ExpandableListView) home.findViewById(R.id.list);
        Ui.until(listed(patients, "我的患者: 孙八"));
        // A long press on a patient opens its group assignment.
        patients.expandGroup(0);
        shownRow(patients, "孙八").performLongClick();
        Intent assign = shadowOf(home).getNextStartedActivity();
        assertEquals(AssignActivity.class.getName(), assign.getComponent().getClassName());
        // The assignment screen is keyed by the patient's openId, not by the chat user name.
        assertEquals(p.openId, assign.getStringExtra("friendId"));
    }

    @Test
    public void job35_serviceFillsTheDatabaseOnceAndBroadcasts() throws Exception {
        Store.Account me = Ui.doctor("13830000006");
        Store.Account colleague = Ui.doctor("13830000007");
        HomeApi api = HomeApi.get();
        api.befriend(me, colleague);
        HomeApi.Group group = api.addGroup(me, "0", "会诊");
        // The service runs without any activity, so the sign-in alone supplies the account it
        // syncs.
        Ui.signIn(me);
        final Application app = RuntimeEnvironment.getApplication();
        ContactDao dao = new ContactDao(app);

        sync();
        assertEquals(1, dao.getDoctorsByPhone(me.mobile).size());
        assertEquals("会诊", dao.getGroups("0", me.mobile).get(0).name);

        // A second sync moves the friend into its new group and renames the group; nothing is duplicated.
        api.friendOf(me, colleague).groupId = group.id;
        group.name = "会诊组";
        sync();
        assertEquals(1, dao.getDoctorsByPhone(me.mobile).size());
        assertEquals(1, dao.getDoctorsByGroup(group.id, me.mobile).size());
        assertEquals("会诊组", dao.getGroups("0", me.mobile).get(0).name);

        // A rejected request leaves the database as it was and still lets the contacts tab reload.
        me.accessToken = "expired";
        sync();
        assertEquals(1, dao.getDoctorsByPhone(me.mobile).size());
    }

    /** Starts the service as DoctorFragment does and waits for its "action.db.finish". */
    static void sync() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Counts finish broadcasts already recorded, since the list keeps every earlier one; with
        // one before, the wait ends when the count reaches two.
        final int before = finishBroadcasts(app);
        Robolectric.buildService(TelvenoService.class).create().startCommand(0, 1);
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return finishBroadcasts(app) > before;
            }
        });
    }

    private static int finishBroadcasts(Application app) {
        int n = 0;
        // Every broadcast recorded since the test began is scanned, not just the new ones.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            n += "action.db.finish".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void emptyDatabaseShowsOnlyTheDefaultGroups() throws Exception {
        HomeActivity home = openHome(Ui.doctor("13830000008"));
        tap(R.id.tab_page_contact);
        // Default groups with no members render as the bare group name and a colon, as groups
        // builds them.
        Ui.until(listed((ExpandableListView) home.findViewById(R.id.doctor_list), "我的医友:"));
        tap(R.id.tab_patient);
        Ui.until(listed((ExpandableListView) home.findViewById(R.id.list), "我的患者:"));
    }

    @Test
    public void kickedOutByAnotherLoginReturnsToLogin() throws Exception {
        HomeActivity home = openHome(Ui.doctor("13830000009"));
        // The listener is called directly with the disconnect code, and the looper is drained so
        // its dialog gets shown.
        new HomeConnectionListener(home).onDisconnected(-1014);
        shadowOf(home.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("同一账号已在其他设备登录", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog must both finish the home screen and start the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
