/*
 * Tests the MDT applications a doctor manages and the MDT teams a doctor creates or joins. Each
 * test seeds data through VoteMdtApi and RequestsApi, signs in, and walks the screens. Screens
 * start from the intent their caller last started, results go back through receiveResult, and
 * waits poll with Ui.until on shown text or on server state. The paging tests count rows against
 * the 12-row, newest-first page of the MDT lists and the 15-row page of the home MDT tab.
 */
package cn.telveno.doctor.activity;

import static cn.telveno.doctor.activity.RequestsUi.failedPageComesBack;
import static cn.telveno.doctor.activity.RequestsUi.shows;
import static cn.telveno.doctor.activity.RequestsUi.start;
import static cn.telveno.doctor.activity.RequestsUi.toast;
import static cn.telveno.doctor.activity.VoteTest.all;
import static cn.telveno.doctor.activity.VoteTest.finished;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.fragment.FragmentFactory;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.RequestsApi;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.server.VoteMdtApi;
import cn.telveno.doctor.view.MDTNoticeDialog;

/** Jobs 25 (MDT applications I manage) and 26 (my MDT teams), from the workstation and the home MDT tab. */
@RunWith(AppTestRunner.class)
public class MdtTest {
    /**
     * The tests seed teams, applications and comments on this object and read its teams list back.
     */
    private VoteMdtApi api;

    @Before
    public void setUp() {
        // The server singleton is obtained before the MDT API handle that each test uses.
        ApiServer.get();
        api = VoteMdtApi.get();
    }

    @After
    public void tearDown() {
        // RequestsUi.closeAll runs after every test, whether it passed or failed.
        RequestsUi.closeAll();
    }

    /**
     * Seeds one team that the signed-in doctor created with a second doctor, a case, an
     * application carrying a note, an advance call given 4 plus the place and notice texts, and a
     * comment with score 5.
     */
    @Test
    public void job25_applicationStatusNoticeDetailAndComments() throws Exception {
        Store.Account me = Ui.doctor("13825000001");
        Store.Account patient = patient("13825000002", "王患者");
        VoteMdtApi.Team team = api.team(me, "肺癌MDT", Ui.doctor("13825000003"));
        RequestsApi.Case lungs = RequestsApi.get().addCase(patient, "肺腺癌", "咳嗽两月", 0);
        VoteMdtApi.Application a = api.apply(team, patient, lungs.id, "希望尽快会诊");
        api.advance(a, 4, "门诊楼3层", "请带影像资料");
        api.comment(team, patient, "专家很耐心", 5);
        Ui.signIn(me);

        MDTManagerListActivity list = start(MDTManagerListActivity.class, new Intent());
        Ui.until(shows(list, "王患者"));
        Ui.until(shows(list, "已评论"));
        // performItemClick is given a null view; position 0 opens the only application.
        list.listView.performItemClick(null, 0, 0);
        final MDTAppliedDetailActivity detail = start(MDTAppliedDetailActivity.class, Ui.nextStarted(list));
        Ui.until(shows(detail, "查看评论"));

        // The notice button starts MDTNoticeDialog as an activity, and it must show the place
        // passed to advance.
        detail.findViewById(R.id.notice_button).performClick();
        MDTNoticeDialog notice = start(MDTNoticeDialog.class, Ui.nextStarted(detail));
        Ui.until(shows(notice, "门诊楼3层"));

        detail.findViewById(R.id.view_comment_button).performClick();
        MDTAllDescribtionActivity comments = start(MDTAllDescribtionActivity.class, Ui.nextStarted(detail));
        Ui.until(shows(comments, "专家很耐心"));
        // The rating row must be visible next to the comment text on the comments page.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.mdt_rating_layout).getVisibility());

        // The case's disease and the application note are waited for only after this section is
        // tapped.
        detail.findViewById(R.id.mdt_applied_layout).performClick();
        Ui.until(shows(detail, "肺腺癌"));
        Ui.until(shows(detail, "希望尽快会诊"));
    }

    @Test
    public void job26_createEditFindAndDeleteATeam() throws Exception {
        final Store.Account me = Ui.doctor("13826000001");
        Store.Account b = Ui.doctor("13826000002");
        Store.Account c = Ui.doctor("13826000003");
        Ui.signIn(me);
        friend(me, b);
        friend(me, c);

        HomeActivity home = start(HomeActivity.class, new Intent());
        // addButton switches home to the MDT tab; the tab's text appearing shows that it loaded.
        home.addButton.performClick();
        Ui.until(shows(home, "我创建的MDT"));
        home.findViewById(R.id.my_mdt_button).performClick();
        final MyMdtListActivity mine = start(MyMdtListActivity.class, Ui.nextStarted(home));
        mine.findViewById(R.id.title_right_layout).performClick();
        Intent toAdd = Ui.nextStarted(mine);
        MDTAddActivity add = start(MDTAddActivity.class, toAdd);
        // all collects every member cell under the decor view. The last cell is the one tapped to
        // open the picker.
        List<View> cells = all(add.getWindow().getDecorView(), R.id.root_layout_member);
        cells.get(cells.size() - 1).performClick();
        Intent toPick = Ui.nextStarted(add);
        final MDTGroupAddActivity pick = start(MDTGroupAddActivity.class, toPick);
        final View members = pick.findViewById(R.id.mdt_member_list);
        // getChildAt only sees rows that have been laid out, so the wait is for exactly two
        // children, one per saved friend.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return ((android.widget.ListView) members).getChildCount() == 2;
            }
        });
        ((android.widget.ListView) members).getChildAt(0).performClick();
        ((android.widget.ListView) members).getChildAt(1).performClick();
        pick.findViewById(R.id.title_right_layout).performClick();
        // The add page is handed RESULT_OK with the picker's result intent, whatever code the
        // picker itself set.
        shadowOf(add).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        // Fields are filled with setText. submit finishes the add page once the team is saved.
        type(add, R.id.mdt_name_edit, "胃癌MDT");
        type(add, R.id.mdt_introduce_edit, "多学科会诊");
        type(add, R.id.mdt_expertise_edit, "胃癌");
        add.findViewById(R.id.submit_btn).performClick();
        Ui.until(finished(add));
        final VoteMdtApi.Team team = teamOf(me);
        // The team is found on the server by creator. Its member count has to equal the two ticked
        // rows.
        assertEquals(2, team.members.size());

        // RESULT_OK with no data is handed back so the list reloads and shows the new team.
        shadowOf(mine).receiveResult(toAdd, Activity.RESULT_OK, null);
        Ui.until(shows(mine.listView, "胃癌MDT"));
        mine.listView.performItemClick(null, 0, 0);
        MDTUpdateActivity update = start(MDTUpdateActivity.class, Ui.nextStarted(mine));
        type(update, R.id.mdt_name_edit, "胃肠肿瘤MDT");
        update.findViewById(R.id.submit_btn).performClick();
        Ui.until(finished(update));
        // team is the server's own object, so the edit shows without fetching it again.
        assertEquals("胃肠肿瘤MDT", team.name);

        // A member who did not create the team finds it under the joined MDTs, and its detail
        // names the creator.
        Ui.signIn(b);
        SelfAllMDTListActivity joined = start(SelfAllMDTListActivity.class, new Intent());
        Ui.until(shows(joined.listView, "胃肠肿瘤MDT"));
        joined.listView.performItemClick(null, 0, 0);
        SelfAllMDTDetailActivity teamDetail = start(SelfAllMDTDetailActivity.class, Ui.nextStarted(joined));
        Ui.until(shows(teamDetail, me.get("userName")));

        Ui.signIn(me);
        final MyMdtListActivity again = start(MyMdtListActivity.class, new Intent());
        Ui.until(shows(again.listView, "胃肠肿瘤MDT"));
        // The long-click listener is called directly with a null view for row 0, which starts the
        // confirm dialog.
        again.listView.getOnItemLongClickListener().onItemLongClick(again.listView, null, 0, 0);
        Intent toConfirm = Ui.nextStarted(again);
        AlertDialog confirm = start(AlertDialog.class, toConfirm);
        button(confirm, "确定").performClick();
        // The wait needs both conditions: the server has dropped the team and the list data is
        // empty.
        shadowOf(again).receiveResult(toConfirm, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return !api.teams.contains(team) && again.dataList.isEmpty();
            }
        });
    }

    @Test
    public void job25_emptyManagedListAndLoadingPastTheLastPage() throws Exception {
        Ui.signIn(Ui.doctor("13825000009"));
        final HomeActivity home = start(HomeActivity.class, new Intent());
        home.addButton.performClick();
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                // The empty view can be absent until the tab's view inflates, hence the null
                // check.
                View empty = home.findViewById(R.id.empty_view);
                return empty != null && empty.getVisibility() == View.VISIBLE;
            }
        });
        // The home MDT tab's fragment is driven through OnRefreshListener. A load-more on an empty
        // list must give the no-more-data toast.
        cn.telveno.doctor.view.OnRefreshListener more =
                (cn.telveno.doctor.view.OnRefreshListener) FragmentFactory.getFragment(14);
        more.onLoadMore();
        toast("已经没有更多数据了");
    }

    /**
     * Worked example with 13 applications and 12-row pages, newest first: page one shows patients
     * 13 down to 2. A load-more adds patient 1, making 13 rows. A refresh reloads page one to 12
     * rows, and the next load-more gives 13 again, so paging restarted from page one.
     */
    @Test
    public void job25_managedListPagesOnAndRefreshesFromPageOne() throws Exception {
        Store.Account me = Ui.doctor("13825000021");
        VoteMdtApi.Team team = api.team(me, "肝癌MDT");
        for (int i = 1; i <= 13; i++) {
            // Each patient gets a distinct mobile whose last two digits run from 11 to 23.
            Store.Account p = patient("138250001" + (10 + i), "患者" + i);
            api.apply(team, p, RequestsApi.get().addCase(p, "肝癌", "腹胀", 0).id, "会诊");
        }
        Ui.signIn(me);
        final MDTManagerListActivity list = start(MDTManagerListActivity.class, new Intent());
        Ui.until(shows(list.listView, "患者2"));
        list.onLoadMore();
        // The wait ends when the count leaves 12; the exact count of 13 is checked afterwards.
        Ui.until(rowsOtherThan(list, 12));
        assertEquals(13, list.listView.getAdapter().getCount());
        Ui.until(shows(list.listView, "患者1"));

        list.onRefresh();
        Ui.until(rowsOtherThan(list, 13));
        assertEquals(12, list.listView.getAdapter().getCount());
        list.onLoadMore();
        Ui.until(rowsOtherThan(list, 12));
        assertEquals(13, list.listView.getAdapter().getCount());
    }

    /**
     * Worked example with 16 rows: 12-row newest-first pages end page one at row 5 and start page
     * two at row 4, hence each pair passed below. The 15-row home tab ends page one at 2, and page
     * two holds only 1.
     */
    @Test
    public void job25_aFailedLoadMoreOfAnMdtListIsAskedForAgain() throws Exception {
        Store.Account me = Ui.doctor("13825000041");
        VoteMdtApi.Team first = null;
        for (int i = 1; i <= 16; i++) {
            Store.Account p = patient("138250004" + (10 + i), "病患" + i);
            VoteMdtApi.Team t = api.team(me, "团队" + i);
            // first keeps the team from the first iteration; later iterations leave it alone.
            first = first == null ? t : first;
            api.apply(t, p, RequestsApi.get().addCase(p, "肺癌", "咳嗽", 0).id, "会诊");
            // Every comment goes to the first team, so its comment list holds all sixteen.
            api.comment(first, p, "评价" + i, 5);
        }
        Ui.signIn(me);
        // The lists page 12 rows, newest first.
        MDTManagerListActivity managed = start(MDTManagerListActivity.class, new Intent());
        failedPageComesBack(me, managed, "请重新登录", managed.listView, "病患5", "病患4");
        SelfAllMDTListActivity joined = start(SelfAllMDTListActivity.class, new Intent());
        failedPageComesBack(me, joined, "请重新登录", joined.listView, "团队5", "团队4");
        MyMdtListActivity mine = start(MyMdtListActivity.class, new Intent());
        failedPageComesBack(me, mine, "请重新登录", mine.listView, "团队5", "团队4");
        MDTAllDescribtionActivity comments = start(MDTAllDescribtionActivity.class, new Intent().putExtra("id", first.id));
        // The load-more source for the comments page is refreshLayout's loadListener field, read
        // by reflection.
        failedPageComesBack(me, ReflectionHelpers.getField(comments.refreshLayout, "loadListener"), "请重新登录",
                comments.findViewById(R.id.mdt_comment_list), "评价5", "评价4");
        // The home MDT tab pages 15.
        start(HomeActivity.class, new Intent()).addButton.performClick();
        // The tab's fragment view exists only after the tap above, so the test waits for getView
        // to be non-null.
        final BaseFragment tab = FragmentFactory.getFragment(14);
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return tab.getView() != null;
            }
        });
        failedPageComesBack(me, tab, "请重新登录", tab.getView().findViewById(R.id.list_view), "病患2", "病患1");
    }

    /** True once the list no longer shows that many rows (a page came in or a refresh cleared it). */
    private static Callable<Boolean> rowsOtherThan(final MDTManagerListActivity list, final int rows) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Requiring the loading dialog to be closed stops a count seen mid-load from
                // ending the wait.
                return !list.loadingDialog.isShowing() && list.listView.getAdapter().getCount() != rows;
            }
        };
    }

    private static Store.Account patient(String mobile, String name) {
        // The account is added through the server's store, then its profile gets name, sex, age
        // and province.
        Store.Account p = ApiServer.get().store.add(mobile, "x", false);
        p.profile.put("userName", name);
        p.profile.put("sex", "1");
        p.profile.put("age", "56");
        p.profile.put("provinceName", "北京");
        return p;
    }

    /** The doctor as the friend list sync keeps it in the local contacts of the signed-in doctor. */
    private static void friend(Store.Account me, Store.Account doctor) {
        // Unlike GroupChatTest's version, this one also copies hospital, department and job title.
        // phone still holds the signed-in doctor's mobile.
        DoctorDBInfo d = new DoctorDBInfo();
        d.openId = doctor.openId;
        d.userName = doctor.get("userName");
        d.easemobUserName = doctor.get("easemobUserName");
        d.hospitalName = doctor.get("hospitalName");
        d.departmentName = doctor.get("departmentName");
        d.jobTitleName = doctor.get("jobTitleName");
        d.phone = me.mobile;
        d.groupId = "0";
        new ContactDao(RuntimeEnvironment.getApplication()).saveDoctor(d);
    }

    /**
     * Returns the first server team whose creator equals the account's openId. If none matches it
     * throws AssertionError, so a failed submit surfaces here.
     */
    private VoteMdtApi.Team teamOf(Store.Account creator) {
        for (VoteMdtApi.Team t : api.teams) {
            if (t.creator.equals(creator.openId)) {
                return t;
            }
        }
        throw new AssertionError("no team of " + creator.openId);
    }

    /**
     * Sets the text directly, with no key events or focus change.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Among the views that VoteTest.all returns for NO_ID under the window, this returns the first
     * Button whose label equals the text exactly, or throws AssertionError.
     */
    private static Button button(Activity a, String text) {
        for (View v : all(a.getWindow().getDecorView(), View.NO_ID)) {
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
