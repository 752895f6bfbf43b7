/*
 * Tests the anti-cancer news list, article pages and the collected-news list against the test
 * server. Lists are polled until newsList or dataList reaches an expected size. Article pages go
 * through article so that their loading dialog closes, and toast waits on the latest toast text.
 * Collect state is read from the news_collect_text label of a freshly built row. Detail pages'
 * results are handed back with receiveResult and code 200.
 */
package cn.telveno.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.MeApi;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.utils.PreferenceUtils;

/** Jobs 27-28: the anti-cancer news list, an article with its text size and collecting, my collected news. */
@RunWith(AppTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        // The server singleton is fetched before each test and the value is discarded.
        ApiServer.get();
    }

    @Test
    public void job27_readArticleSetTextSizeAndCollect() throws Exception {
        Ui.signIn(Ui.doctor("13827000001"));
        NewsActivity list = start(NewsActivity.class, new Intent());
        Ui.until(rows(list, 5));
        assertEquals("免疫治疗进入肺癌一线治疗", list.newsList.get(0).getTitle());

        // Row 0 is the first article, and its page must load html/news/1 under ApiUrls.baseUrl.
        listView(list).performItemClick(null, 0, 0);
        Intent toDetail = Ui.nextStarted(list);
        NewDetailActivity detail = article(NewDetailActivity.class, toDetail, R.id.webView_new_detail);
        assertFalse(detail.loadingDialog.isShowing());
        WebView web = (WebView) detail.findViewById(R.id.webView_new_detail);
        assertEquals(ApiUrls.baseUrl + "html/news/1", shadowOf(web).getLastLoadedUrl());

        // In the more menu, popup item 1 opens the text sizes. Picking the largest gives a text
        // zoom of 200 and stores 5 under webTextSize; the default of 3 is only returned when
        // nothing was written.
        detail.findViewById(R.id.imageView_more).performClick();
        ((ListView) detail.popupWindow.getContentView()).performItemClick(null, 1, 1);
        detail.popupWindow.getContentView().findViewById(R.id.button_textSize_largest).performClick();
        assertEquals(200, web.getSettings().getTextZoom());
        assertEquals(5, PreferenceUtils.getInt(detail, "webTextSize", 3));

        // Popup item 0 collects the article. Going back hands result 200 to the list, which must
        // then show row 0 as collected.
        detail.findViewById(R.id.imageView_more).performClick();
        ((ListView) detail.popupWindow.getContentView()).performItemClick(null, 0, 0);
        toast("收藏成功");
        detail.onBackPressed();
        shadowOf(list).receiveResult(toDetail, 200, shadowOf(detail).getResultIntent());
        assertEquals("已收藏", rowText(list, 0));
    }

    /**
     * This test runs without signing in. The manual's URL is checked, then fetched over HTTP to
     * show that the server serves the page.
     */
    @Test
    public void job27_manualPageFromTheServer() throws Exception {
        UseNotebookActivity manual = start(UseNotebookActivity.class, new Intent());
        WebView web = (WebView) manual.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(ApiUrls.baseUrl + "html/doctor_tutorial.html", url);
        assertTrue(fetch(url).contains("使用手册"));
    }

    /**
     * Worked example: page one has 5 rows, and the second load adds 2 to reach 7. The third load
     * only gives the no-more toast, and the list stays at 7.
     */
    @Test
    public void job27_loadMoreStopsAfterTheLastPage() throws Exception {
        Ui.signIn(Ui.doctor("13827000002"));
        NewsActivity list = start(NewsActivity.class, new Intent());
        Ui.until(rows(list, 5));
        list.onLoadMore();
        Ui.until(rows(list, 7));
        list.onLoadMore();
        toast("已经没有更多数据了!");
        assertEquals(7, list.newsList.size());
    }

    /**
     * Both lists load before either one collects. The second list still shows row 1 as not
     * collected, so its tap is refused and its label stays unchanged.
     */
    @Test
    public void job27_collectingTwiceIsRefused() throws Exception {
        Ui.signIn(Ui.doctor("13827000003"));
        NewsActivity first = start(NewsActivity.class, new Intent());
        NewsActivity second = start(NewsActivity.class, new Intent());
        Ui.until(rows(first, 5));
        Ui.until(rows(second, 5));
        collectSwitch(first, 1).performClick();
        toast("收藏成功");
        assertEquals("已收藏", rowText(first, 1));
        collectSwitch(second, 1).performClick();
        toast("您已收藏过该文章");
        assertEquals("收藏", rowText(second, 1));
    }

    @Test
    public void job28_myCollectionOpenAndUncollect() throws Exception {
        Ui.signIn(Ui.doctor("13828000001"));
        NewsActivity news = start(NewsActivity.class, new Intent());
        Ui.until(rows(news, 5));
        collectSwitch(news, 2).performClick();
        toast("收藏成功");
        // The latest toast already reads the success text from the previous collect, so toast
        // would return at once; the test waits on row 3's label instead.
        collectSwitch(news, 3).performClick();
        Ui.until(rowShows(news, 3, "已收藏"));

        final MyCollectionNewsActivity mine = start(MyCollectionNewsActivity.class, new Intent());
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return mine.dataList.size() == 2;
            }
        });
        assertEquals("肿瘤多学科诊疗模式介绍", mine.dataList.get(0).getTitle());

        ListView rows = (ListView) mine.findViewById(R.id.news_list_view);
        rows.performItemClick(null, 0, 0);
        Intent toDetail = Ui.nextStarted(mine);
        MyNewsColDetActivity detail = article(MyNewsColDetActivity.class, toDetail, R.id.web_view);
        assertFalse(detail.loadingDialog.isShowing());
        assertEquals(ApiUrls.baseUrl + "html/news/4",
                shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        // icon_menu's popup item 0 uncollects and finishes the detail. Result 200 with no data
        // then makes the collection reload down to one entry.
        detail.findViewById(R.id.icon_menu).performClick();
        ((ListView) detail.popupWindow.getContentView()).performItemClick(null, 0, 0);
        toast("取消收藏成功");
        assertTrue(detail.isFinishing());
        shadowOf(mine).receiveResult(toDetail, 200, null);
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return mine.dataList.size() == 1;
            }
        });

        // The last entry is uncollected straight from its row label. The list empties and the
        // empty view shows.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.news_collect_text).performClick();
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return mine.dataList.isEmpty();
            }
        });
        assertEquals(View.VISIBLE, mine.emptyView.getVisibility());
    }

    @Test
    public void job27_aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        Store.Account me = Ui.doctor("13827000004");
        // Sixteen collects go straight through MeApi before sign-in: fifteen for article "1" and
        // one for "2".
        for (int i = 0; i < 15; i++) {
            MeApi.get().collect(me, "1");
        }
        MeApi.get().collect(me, "2");
        Ui.signIn(me);
        NewsActivity news = start(NewsActivity.class, new Intent());
        RequestsUi.failedPageComesBack(me, news, "请重新登录", listView(news), "免疫治疗进入肺癌一线治疗", "胃癌早诊早治");
        MyCollectionNewsActivity mine = start(MyCollectionNewsActivity.class, new Intent());
        RequestsUi.failedPageComesBack(me, mine, "请重新登录", mine.findViewById(R.id.news_list_view),
                "免疫治疗进入肺癌一线治疗", "乳腺癌术后随访要点");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the whole lifecycle through visible in one call; article splits it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens an article page and lets it load: its WebView's chrome client reports 100 % before the looper first runs,
     * so the page's handler closes the loading dialog right after the dialog's spinner starts (a spinner left turning
     * floods the paused looper: its sleeps take no time).
     */
    static <T extends Activity> T article(Class<T> type, Intent intent, int webView) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        WebView web = (WebView) page.get().findViewById(webView);
        // The chrome client is the one the page set during create. Reporting 100 here, before the
        // looper first runs, is what lets the page close its loading dialog.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        return page.visible().get();
    }

    /** Waits for the toast (the looper runs 50 ms a turn; 200 turns at most). */
    static void toast(String text) throws Exception {
        // Each turn runs the main looper for 50 ms of looper time, then sleeps 10 ms of real time
        // for background threads, up to 200 turns. Only the latest toast is compared, so if the
        // same text is already showing, this returns immediately.
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** A page as the server serves it to a WebView. */
    static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // Reads the whole response body and decodes it as UTF-8.
        String text = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return text;
    }

    private static ListView listView(NewsActivity list) {
        return (ListView) list.findViewById(R.id.list_view_common_list);
    }

    private static Callable<Boolean> rows(final NewsActivity list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The size must match exactly, so a longer list keeps the wait going until it
                // times out.
                return list.newsList.size() == count;
            }
        };
    }

    private static View collectSwitch(NewsActivity list, int row) {
        // Each call builds a fresh row from the adapter, so it reflects the current data without
        // any layout pass.
        return listView(list).getAdapter().getView(row, null, listView(list)).findViewById(R.id.news_collect_text);
    }

    private static String rowText(NewsActivity list, int row) {
        return ((TextView) collectSwitch(list, row)).getText().toString();
    }

    private static Callable<Boolean> rowShows(final NewsActivity list, final int row, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(rowText(list, row));
            }
        };
    }
}
