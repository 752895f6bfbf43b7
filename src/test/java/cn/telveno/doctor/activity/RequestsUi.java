package cn.telveno.doctor.activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.telveno.doctor.Ui;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.view.OnRefreshListener;
import cn.telveno.doctor.view.RefreshListener;

import static org.robolectric.Shadows.shadowOf;

/** Screen helpers of the request, referral and admission tests. */
final class RequestsUi {
    private static final List<ActivityController<?>> open = new ArrayList<ActivityController<?>>();

    private RequestsUi() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        open.add(c);
        return c.get();
    }

    /** Destroys the screens started so far (the tab screens share their fragments per process) and their toasts. */
    static void closeAll() {
        for (ActivityController<?> c : open) {
            c.pause().stop().destroy();
        }
        open.clear();
        ShadowToast.reset();
    }

    static void toast(final String text) throws Exception {
        try {
            Ui.until(new Callable<Boolean>() {
                public Boolean call() {
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\", shown: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Follows the pickers the screen opens (steps: a list id and a row's text, for each picker in turn): waits for
     * the row, taps it, and hands the picker's result back to the screen that opened it.
     */
    static void pick(Activity screen, final Object... steps) throws Exception {
        Intent intent = Ui.nextStarted(screen);
        final Activity picker = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent);
        Ui.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                View list = picker.findViewById((Integer) steps[0]);
                return list != null && shows(list, (String) steps[1]).call();
            }
        });
        ListView list = (ListView) picker.findViewById((Integer) steps[0]);
        int row = 0;
        while (!texts(list.getAdapter().getView(row, null, list)).contains(steps[1])) {
            row++;
        }
        list.performItemClick(null, row, row);
        if (steps.length > 2) {
            pick(picker, Arrays.copyOfRange(steps, 2, steps.length));
        }
        shadowOf(screen).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Once the list shows lastOfPage1, a load-more on an expired token fails with the failure toast; the next one
     * must bring firstOfPage2. paging is the screen's RefreshListener or OnRefreshListener.
     */
    static void failedPageComesBack(Store.Account me, Object paging, String failure, View list, String lastOfPage1,
            String firstOfPage2) throws Exception {
        Ui.until(shows(list, lastOfPage1));
        String token = me.accessToken;
        me.accessToken = "expired";
        ShadowToast.reset();
        loadMore(paging);
        toast(failure);
        me.accessToken = token;
        loadMore(paging);
        Ui.until(shows(list, firstOfPage2));
    }

    private static void loadMore(Object paging) {
        if (paging instanceof RefreshListener) {
            ((RefreshListener) paging).onLoadMore();
        } else {
            ((OnRefreshListener) paging).onLoadMore();
        }
    }

    static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** True once a visible text under the activity's window, or a row of the list, shows the text. */
    static Callable<Boolean> shows(final Object where, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                if (where instanceof ListView) {
                    ListView list = (ListView) where;
                    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                        if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                            return true;
                        }
                    }
                    return false;
                }
                View root = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
                return texts(root).contains(text);
            }
        };
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
