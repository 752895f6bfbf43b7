package cn.telveno.doctor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import android.app.Dialog;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;

import cn.telveno.doctor.activity.HomeActivity;
import cn.telveno.doctor.fragment.FragmentFactory;
import cn.telveno.doctor.view.LoadingDialog;

/**
 * Loads org.apache.http.* from the JVM class path (httpclient 4.5.14), not android-all's stale copies, and starts
 * each test as in a new process: no home screen alive, no tab fragments made and no spinner left turning by an
 * earlier test.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The class loader leaves org.apache.http to the parent, so the JVM class path's classes
        // are used.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        // Every test now runs FreshProcess's beforeTest and afterTest hooks.
        return FreshProcess.class;
    }

    public static class FreshProcess extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            // This static field would otherwise still point at a home screen from an earlier test.
            HomeActivity.activeInstance = null;
            try {
                // The cache is a private static map, reached by reflection. Clearing it makes the
                // tabs build new fragments.
                Field cache = FragmentFactory.class.getDeclaredField("cache");
                cache.setAccessible(true);
                ((Map<?, ?>) cache.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                // A renamed or missing field stops the run at once instead of leaving stale
                // fragments behind.
                throw new IllegalStateException(e);
            }
        }

        /** Loading dialogs a test leaves up stop their spinner thread (under Robolectric its sleeps take no time). */
        @Override
        public void afterTest(Method method) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof LoadingDialog) {
                    dialog.cancel();
                }
            }
        }
    }
}
