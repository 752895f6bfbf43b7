package cn.telveno.doctor;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** `mvn -q test-compile exec:java`: runs StartApp under Robolectric, then exits (Robolectric leaves threads behind). */
public class Launcher {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(StartApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exit explicitly so threads Robolectric leaves behind can't keep the JVM alive; the
        // status is 1 on any failure.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
