package com.dorronor.storysaver;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.web.WebStandIn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the web stand-in serves src/test/resources/site on ports 80 and 443, once per JVM,
 * for the hosts that surefire's jdk.net.hosts.file maps to this machine.
 */
public final class Site {
    public static final String STORAGE = "/storage/emulated/0/StorySaver/";

    public static void start() throws Exception {
        // A system property, since Robolectric may load this class again in each sandbox.
        if (System.getProperty("site.started") == null) {
            File certs = new File("target/standin");
            WebStandIn.trust(certs);
            WebStandIn.start(new File("src/test/resources/site"), 80, 443, certs);
            System.setProperty("site.started", "true");
        }
    }

    /** Runs the main looper until done is true or ms pass: background work posts back to it. */
    public static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Deletes a folder under StorySaver with what it holds. */
    public static void clean(String folder) {
        File[] files = new File(STORAGE + folder).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Makes a file holding its own path, last modified age ms ago. */
    public static File put(String path, long age) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(path.getBytes());
        }
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
