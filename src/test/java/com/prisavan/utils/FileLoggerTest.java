/*
 * Checks FileLogger's day files in the app's external "ytklog" folder, named yyyyMMdd.txt, and its
 * logcat output, read through ShadowLog. Each test starts with that folder emptied.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisavan.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.xutils.x;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FileLoggerTest extends AppTestBase {
    private final File dir = new File(x.app().getExternalFilesDir("") + "/ytklog/");
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt";

    @Before
    public void emptyDir() {
        dir.mkdirs();
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    /** warn/error append "time level tag msg" lines to the day's file even when disabled; info only logs when enabled. */
    @Test
    public void warnAndErrorAppendToDaysFile() throws Exception {
        // enabled is a static flag, so the test sets it both ways itself.
        FileLogger.enabled = false;
        FileLogger.info("T", "i");
        FileLogger.warn("T", "w");
        FileLogger.error("T", "e");
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());
        List<String> lines = Files.readAllLines(new File(dir, today).toPath());
        assertEquals(2, lines.size());
        // Each line holds the date, the time, the level's label, the tag and the message,
        // separated by single spaces.
        assertTrue(lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d warn的日志 T w"));
        assertTrue(lines.get(1).endsWith(" error的日志 T e"));
        FileLogger.enabled = true;
        FileLogger.info("T", "i");
        assertEquals("i", ShadowLog.getLogsForTag("T").get(0).msg);
        // Info goes to logcat only, so the file still holds the two earlier lines.
        assertEquals(2, Files.readAllLines(new File(dir, today).toPath()).size());
    }

    /** Beyond 15 .txt log files the oldest are deleted down to 15; other files stay. */
    @Test
    public void prunesOldestBeyondFifteen() throws Exception {
        // Days 10 to 26 give seventeen old files, and today's file makes 18. Pruning to 15 drops
        // days 10 to 12, leaving day 13 as the oldest. The .log file is untouched, so 16 names
        // remain.
        for (int d = 10; d < 27; d++) {
            new File(dir, "200001" + d + ".txt").createNewFile();
        }
        new File(dir, "19990101.log").createNewFile();
        FileLogger.warn("T", "w");
        String[] names = dir.list();
        Arrays.sort(names);
        assertEquals(16, names.length);
        assertArrayEquals(new String[] {"19990101.log", "20000113.txt"}, Arrays.copyOf(names, 2));
        assertEquals(today, names[15]);
    }
}
