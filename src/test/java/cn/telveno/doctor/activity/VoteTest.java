/*
 * Exercises the online vote screens under Robolectric against the test server's VoteMdtApi. The
 * tests create a vote with options and a photo, cast a vote and comment, and check the refusals
 * for an ended vote, an already cast vote and an empty comment. They also retry a page of votes or
 * comments after a failed load. Tests tap views, hand results back to the screen that started
 * another, then read the server's votes, options, voters and comments to check what the app sent.
 * openDetail finds a vote in the list and opens it; all, voteButtons and voteOf find views and
 * records.
 */
package cn.telveno.doctor.activity;

import static cn.telveno.doctor.activity.RequestsUi.shows;
import static cn.telveno.doctor.activity.RequestsUi.start;
import static cn.telveno.doctor.activity.RequestsUi.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.server.VoteMdtApi;

/** Job 24: votes on a case, from the workstation's "online votes" and the me tab's "my votes". */
@RunWith(AppTestRunner.class)
public class VoteTest {
    /**
     * Server records for votes; its votes list and each vote's options, voters and comments show
     * what the app sent.
     */
    private VoteMdtApi api;

    @Before
    public void setUp() {
        ApiServer.get();
        api = VoteMdtApi.get();
    }

    @After
    public void tearDown() {
        RequestsUi.closeAll();
    }

    @Test
    public void job24_createVoteWithTwoOptionsAndAPhoto() throws Exception {
        Store.Account me = Ui.doctor("13824000001");
        Ui.signIn(me);
        final OnlineTPActivity list = start(OnlineTPActivity.class, new Intent());
        list.findViewById(R.id.layout_create).performClick();
        // Kept so the create screen's result can be handed back to the list at the end.
        Intent toCreate = Ui.nextStarted(list);
        final OnlineCreateTpActivity create = start(OnlineCreateTpActivity.class, toCreate);

        ((EditText) create.findViewById(R.id.patient_description_edt)).setText("肺部结节，直径8mm");
        ((EditText) create.findViewById(R.id.tp_title_txt)).setText("建议手术还是随访");
        // The test relies on this tap leaving three option inputs, which it waits for before
        // filling them.
        create.findViewById(R.id.btn_clear).performClick();
        final View optionList = create.findViewById(R.id.tp_option_list);
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return all(optionList, R.id.input_answer).size() == 3;
            }
        });
        // all returns views in layout order, each parent before its children, so index 0 is the
        // first option.
        List<View> options = all(optionList, R.id.input_answer);
        ((EditText) options.get(0)).setText("观察");
        ((EditText) options.get(1)).setText("手术");
        ((EditText) options.get(2)).setText("随访");
        // Removes the first option, "观察", so the vote should keep "手术" and "随访" in that order.
        all(optionList, R.id.button_option_remove).get(0).performClick();
        create.findViewById(R.id.iv_calendar).performClick();
        // The date picker is answered with code 200 and a date extra, not RESULT_OK.
        shadowOf(create).receiveResult(Ui.nextStarted(create), 200, new Intent().putExtra("date", "2099-12-31"));

        // Tapping the first grid cell opens the popup whose pick-photo button starts a picker; the
        // PNG from photo() goes back as its data Uri.
        create.photoGrid.performItemClick(null, 0, 0);
        create.popupWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        shadowOf(create).receiveResult(Ui.nextStarted(create), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo())));
        // One uploaded URL means the photo upload finished before submitting.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return create.uploadedUrls.size() == 1;
            }
        });

        create.findViewById(R.id.btn_submit).performClick();
        // The create screen finishing marks the submit as done; the vote is then looked up on the
        // server by its creator.
        Ui.until(finished(create));
        VoteMdtApi.Vote vote = voteOf(me);
        assertEquals("建议手术还是随访", vote.title);
        assertEquals("手术", vote.options().get(0).description);
        assertEquals("随访", vote.options().get(1).description);
        assertEquals(2, vote.options().size());
        assertEquals(1, vote.images.size());

        // Passes the create screen's result back to the list with code 200, which is expected to
        // make the list show the new title.
        shadowOf(list).receiveResult(toCreate, 200, shadowOf(create).getResultIntent());
        Ui.until(shows(list, "建议手术还是随访"));
    }

    @Test
    public void job24_castVoteCommentAndSeeMyVotes() throws Exception {
        Store.Account author = Ui.doctor("13824000002");
        Store.Account me = Ui.doctor("13824000003");
        // Ends a day from now (86400000 ms), so voting stays open.
        VoteMdtApi.Vote vote = api.vote(author, "化疗方案选择", System.currentTimeMillis() + 86400000L, "方案A", "方案B");
        Ui.signIn(me);
        final OnlineTPDetailActivity detail = openDetail(vote);

        // Taps the second visible vote button, the option "方案B", whose voters should then include
        // the signed-in doctor.
        voteButtons(detail).get(1).performClick();
        toast("投票成功");
        Ui.until(shows(detail, "1票"));
        assertTrue(vote.options().get(1).voters.contains(me.openId));

        ((EditText) detail.findViewById(R.id.comment_input)).setText("同意方案B");
        detail.findViewById(R.id.bt_submit_comment).performClick();
        toast("评论成功！");
        Ui.until(shows(detail.commentList, "同意方案B"));

        detail.findViewById(R.id.comment_enrty).performClick();
        OnlineTPCommentActivity comments = start(OnlineTPCommentActivity.class, Ui.nextStarted(detail));
        Ui.until(shows(comments.listView, "同意方案B"));

        // My votes is expected to list a vote the signed-in doctor cast on another doctor's
        // question.
        MyTPActivity mine = start(MyTPActivity.class, new Intent());
        Ui.until(shows(mine.listView, "化疗方案选择"));
    }

    @Test
    public void job24_endedVoteAlreadyCastAndEmptyComment() throws Exception {
        Store.Account author = Ui.doctor("13824000004");
        Store.Account me = Ui.doctor("13824000005");
        // End time one second in the past, so the vote has already ended.
        VoteMdtApi.Vote ended = api.vote(author, "已结束的投票", System.currentTimeMillis() - 1000, "是", "否");
        Ui.signIn(me);
        OnlineTPDetailActivity detail = openDetail(ended);
        voteButtons(detail).get(0).performClick();
        toast("投票已结束");
        assertTrue(ended.options().get(0).voters.isEmpty());

        // The comment input was never filled, so submit must refuse with the empty-comment toast
        // and store nothing.
        detail.findViewById(R.id.bt_submit_comment).performClick();
        toast("评论内容不能为空！");
        assertEquals(0, ended.comments.size());

        VoteMdtApi.Vote cast = api.vote(author, "已投过的投票", System.currentTimeMillis() + 86400000L, "是", "否");
        // Marks the signed-in doctor as a voter directly on the server; the detail must then show
        // the count and hide every vote button.
        cast.options().get(0).voters.add(me.openId);
        detail = openDetail(cast);
        Ui.until(shows(detail, "1票"));
        assertTrue(voteButtons(detail).isEmpty());
    }

    @Test
    public void job24_aPageOfVotesOrCommentsThatFailedIsAskedForAgain() throws Exception {
        Store.Account me = Ui.doctor("13824000006");
        VoteMdtApi.Vote vote = null;
        // 16 votes and 16 comments on the last vote, each with a numbered text. Pages of 15,
        // newest first, end with "2", so "1" comes only with page two.
        for (int i = 1; i <= 16; i++) {
            vote = api.vote(me, "投票" + i, System.currentTimeMillis() + 86400000L, "是", "否");
        }
        for (int i = 1; i <= 16; i++) {
            api.comment(vote, me, "评论" + i);
        }
        Ui.signIn(me);
        MyTPActivity mine = start(MyTPActivity.class, new Intent().putExtra("selfTP", true));
        // Each screen passes itself as the listener whose onLoadMore failedPageComesBack calls.
        RequestsUi.failedPageComesBack(me, mine, "请重新登录", mine.listView, "投票2", "投票1");
        OnlineTPActivity all = start(OnlineTPActivity.class, new Intent());
        RequestsUi.failedPageComesBack(me, all, "请重新登录", all.listView, "投票2", "投票1");
        OnlineTPCommentActivity comments = start(OnlineTPCommentActivity.class,
                new Intent().putExtra("votId", "" + vote.id));
        RequestsUi.failedPageComesBack(me, comments, "请重新登录", comments.listView, "评论2", "评论1");
    }

    /** Opens the detail with the extras the vote list puts in its intent. */
    private OnlineTPDetailActivity openDetail(VoteMdtApi.Vote vote) throws Exception {
        final OnlineTPActivity list = start(OnlineTPActivity.class, new Intent());
        // A one-element array, since the Callable cannot assign a local variable.
        final int[] position = new int[1];
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < list.getVoteEntities().size(); i++) {
                    if (list.getVoteEntities().get(i).getId() == vote.id) {
                        // List positions are one ahead of entity indexes, so entity i is tapped at
                        // position i+1.
                        position[0] = i + 1;
                        return true;
                    }
                }
                return false;
            }
        });
        list.listView.performItemClick(null, position[0], position[0]);
        final OnlineTPDetailActivity detail = start(OnlineTPDetailActivity.class, Ui.nextStarted(list));
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                // Ready once at least one vote_item_count view is built, meaning the options have
                // rendered.
                return !all(detail.getWindow().getDecorView(), R.id.vote_item_count).isEmpty();
            }
        });
        return detail;
    }

    /**
     * Only visible buttons count; the already-cast case expects the detail to hide them all.
     */
    private static List<View> voteButtons(Activity detail) {
        List<View> visible = new ArrayList<View>();
        for (View v : all(detail.getWindow().getDecorView(), R.id.vote_item_button)) {
            if (v.getVisibility() == View.VISIBLE) {
                visible.add(v);
            }
        }
        return visible;
    }

    /**
     * First vote on the server with this creator; fails the test if there is none.
     */
    private VoteMdtApi.Vote voteOf(Store.Account creator) {
        for (VoteMdtApi.Vote v : api.votes) {
            if (v.creator.equals(creator.openId)) {
                return v;
            }
        }
        throw new AssertionError("no vote of " + creator.openId);
    }

    static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * Depth-first, each parent before its children in index order; unlike RequestsUi.texts, it
     * also collects hidden views.
     */
    static List<View> all(View v, int id) {
        List<View> out = new ArrayList<View>();
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }

    /**
     * Writes a 40 by 30 PNG to the app cache as case.png, replacing it on each call, to serve as
     * the photo picker's result.
     */
    private static File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "case.png");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }
}
