/*
 * Exercises the log viewer, help, about and web page screens under Robolectric. Each test builds
 * its activity directly, acts on it through views or key events, and then checks the text shown
 * and whether the screen is finishing. Helpers such as clickRow, waitUntil and alertText come from
 * AppHarness by static import.
 */
package com.valtavik.vpnClient;

import static com.valtavik.vpnClient.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Creates the three log files in the app's private file area, each holding "lines of " plus
     * its own name, so each viewer can be matched to its file by content; mode 0 is MODE_PRIVATE,
     * which overwrites any earlier content.
     */
    static void writeLogs() throws Exception {
        for (String name : new String[] {"corelog", "operatelog", "pluslog"}) {
            try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, 0)) {
                out.write(("lines of " + name).getBytes("UTF-8"));
            }
        }
    }

    @Test
    public void logViewerShowsEachLog() throws Exception {
        writeLogs();
        FunctionActivity functions = Robolectric.setupActivity(FunctionActivity.class);
        // Each row gives the function-list position to click, the title the log screen should show
        // and the file whose content it should display, so rows 3, 4 and 5 map to corelog,
        // operatelog and pluslog.
        String[][] shown = {{"3", "连接日志", "corelog"}, {"4", "操作日志", "operatelog"}, {"5", "通道日志", "pluslog"}};
        for (String[] log : shown) {
            clickRow(functions.recyclerView, Integer.parseInt(log[0]));
            // Clicking a row only records the start request under Robolectric, so the started
            // intent is taken from the shadow and LogActivity is built from it by hand, carrying
            // whatever extras the row set.
            Intent intent = shadowOf(functions).getNextStartedActivity();
            LogActivity screen = Robolectric.buildActivity(LogActivity.class, intent).setup().get();
            assertEquals(log[1], screen.titleView.getText().toString());
            assertEquals("lines of " + log[2], screen.logView.getText().toString());
            screen.backButton.performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void helpCountsCharactersAndWantsASuggestion() {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        ((EditText) help.findViewById(R.id.vpnhelp)).setText("slow");
        // The counter shows the current length against the limit: "slow" has 4 characters, so it
        // reads (4/500).
        assertEquals("(4/500)", ((TextView) help.findViewById(R.id.vpnhelp_count)).getText().toString());
        ((EditText) help.findViewById(R.id.vpnlinkman)).setText("bob@example.com");
        // The contact text has 15 characters, checked against a limit of 70.
        assertEquals("(15/70)", ((TextView) help.findViewById(R.id.vpnlinkman_count)).getText().toString());

        ((EditText) help.findViewById(R.id.vpnhelp)).setText("");
        help.findViewById(R.id.btn_send_help).performClick();
        // The alert appears asynchronously, so the test polls until its text matches rather than
        // reading it straight after the click.
        waitUntil(() -> "意见或建议不能为空".equals(alertText()));
        help.findViewById(R.id.back_help).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutShowsThisYearsCopyright() throws Exception {
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
        InfoActivity about = controller.get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("Copyright©" + year + " Sample Company,", ((TextView) about.findViewById(R.id.textView5)).getText().toString());
        about.findViewById(R.id.back_info).performClick();
        assertTrue(about.isFinishing());

        // ExitApplication registered it, yet the closed screen can be freed
        WeakReference<InfoActivity> closed = new WeakReference<>(about);
        // Both strong references, the local variable and the controller, are dropped before
        // collecting; while either remains the activity stays reachable and the weak reference
        // cannot clear.
        about = null;
        controller.pause().stop().destroy();
        controller = null;
        // System.gc is only a request, so it is retried up to 50 times with 20 ms pauses, about
        // one second at most, and the loop stops as soon as the reference clears.
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(closed.get());
    }

    @Test
    public void resourcePageStepsBackThroughPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class).putExtra("address", "http://vpn.example/a");
        ResourceActivity page = Robolectric.buildActivity(ResourceActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the content frame, which holds when the
        // screen sets it as its whole content view.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://vpn.example/a", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView does not build history from loadUrl, so two entries are pushed by
        // hand to give the page one step back.
        shadowOf(web).pushEntryToHistory("http://vpn.example/a");
        shadowOf(web).pushEntryToHistory("http://vpn.example/b");
        // With b on top, the first back key returns to a and keeps the screen open; with only one
        // entry left, the second back key finishes it.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("http://vpn.example/a", web.getOriginalUrl());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
