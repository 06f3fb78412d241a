package com.dalleria.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RaonLoggerTest
{
    private static final String STAMP = "\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2} ";

    @After
    public void resetFlags()
    {
        RaonLogger.mode = false;
        RaonLogger.ex_Log_flag = true;
        RaonLogger.de_Log_flag = false;
    }

    private static List<String> logged()
    {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("smartcert")) {
            lines.add(item.type + " " + item.msg);
        }
        return lines;
    }

    @Test
    public void logsUnderItsTagOnlyWhileModeIsOn()
    {
        RaonLogger.d("hidden");
        RaonLogger.trace("hidden");
        assertTrue(logged().isEmpty());

        RaonLogger.mode = true;
        RaonLogger.d("d");
        RaonLogger.e("e");
        RaonLogger.v("other", "v");
        RaonLogger.trace("t");
        RaonLogger.trace_dialog("td");
        RaonLogger.error("er");
        assertEquals(Arrays.asList(Log.DEBUG + " d", Log.ERROR + " e", Log.VERBOSE + " v", Log.VERBOSE + " t",
                Log.VERBOSE + " td", Log.VERBOSE + " er"), logged());
        assertTrue(ShadowLog.getLogsForTag("other").isEmpty());
    }

    @Test
    public void printHexDumpsOnlyRowsThatHoldBytes()
    {
        RaonLogger.printHex("t", "0123456789abcdef\u0001ABC".getBytes());
        assertTrue(logged().isEmpty());

        RaonLogger.mode = true;
        RaonLogger.printHex("t", "0123456789abcdef\u0001ABC".getBytes());
        String v = Log.VERBOSE + " > ";
        List<String> dump = Arrays.asList(v + "[t] 20바이트",
                v + "00 01 02 03 04 05 06 07 08 09 10 11 12 13 14 15    0123456789abcdef",
                v + "===============================================    ================",
                v + "30:31:32:33:34:35:36:37:38:39:61:62:63:64:65:66:   0123456789abcdef",
                v + "01:41:42:43:" + " ".repeat(39) + ".ABC");
        assertEquals(dump, logged());

        ShadowLog.clear();
        RaonLogger.printHex("t", "0123456789abcdef".getBytes());
        assertEquals(Arrays.asList(v + "[t] 16바이트", dump.get(1), dump.get(2), dump.get(3)), logged());
    }

    @Test
    public void fileLogsAppendTimestampedLinesOnlyWhileTheirFlagIsOn() throws Exception
    {
        new File("/sdcard").mkdirs();
        File ex = new File("/sdcard/usimcertlg_ex.txt");
        File de = new File("/sdcard/usimcertlg_de.txt");
        ex.delete();
        de.delete();

        RaonLogger.ex_Log_flag = false;
        RaonLogger.write_ex("no");
        RaonLogger.write_de("no");
        assertFalse(ex.exists());
        assertFalse(de.exists());

        RaonLogger.ex_Log_flag = true;
        RaonLogger.de_Log_flag = true;
        RaonLogger.write_ex("first");
        RaonLogger.write_ex("second");
        RaonLogger.trace("third");
        RaonLogger.write_ex("ctn=010%2B 100%");
        RaonLogger.trace("ctn=010%2B 100%");
        List<String> exLines = Files.readAllLines(ex.toPath());
        assertEquals(3, exLines.size());
        assertTrue(exLines.get(0), exLines.get(0).matches(STAMP + "first"));
        assertTrue(exLines.get(1), exLines.get(1).matches(STAMP + "second"));
        assertTrue(exLines.get(2), exLines.get(2).matches(STAMP + "ctn=010%2B 100%"));
        List<String> deLines = Files.readAllLines(de.toPath());
        assertEquals(2, deLines.size());
        assertTrue(deLines.get(0), deLines.get(0).matches(STAMP + "third"));
        assertTrue(deLines.get(1), deLines.get(1).matches(STAMP + "ctn=010%2B 100%"));
    }
}
