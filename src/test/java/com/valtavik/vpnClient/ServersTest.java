/*
 * Covers the saved server list: adding servers, picking one from the route dialog, editing and
 * deleting it through AddServerActivity, and refusing invalid input. Results are checked in the
 * userselection preferences, and addServer, prefs, confirm and clickRow come from AppHarness.
 */
package com.valtavik.vpnClient;

import static com.valtavik.vpnClient.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    @Rule
    public final AppHarness.Host host = new AppHarness.Host();

    @Test
    public void addPickEditAndDeleteServers() {
        addServer("office", "10.0.0.1", "83");
        addServer("home", "vpn.example.com", "443");
        MainActivity main = startMain().get();
        // After two adds the main screen shows home, the one added last.
        assertEquals("home", main.serverText.getText().toString());

        main.serverText.performClick();
        // The dialog is shown through a fragment transaction, so the main looper is idled to
        // commit it before it is looked up by the tag "route".
        shadowOf(Looper.getMainLooper()).idle();
        RouteDialogFragment routes = (RouteDialogFragment) main.getSupportFragmentManager().findFragmentByTag("route");
        RecyclerView list = routes.requireView().findViewById(R.id.route_list);
        // The list holds three rows for two saved servers, and row 1 is office.
        assertEquals(3, list.getAdapter().getItemCount());
        clickRow(list, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("office", main.serverText.getText().toString());
        assertFalse(routes.isAdded());

        main.serverText.performLongClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        // A long click on the server name opens the editor with isEdit set for the selected
        // server.
        assertTrue(edit.getBooleanExtra("isEdit", false));
        AddServerActivity editor = Robolectric.buildActivity(AddServerActivity.class, edit).setup().get();
        assertEquals("office", editor.serverNameEdit.getText().toString());
        assertEquals("10.0.0.1", editor.serverIpEdit.getText().toString());
        editor.serverPortEdit.setText("8443");
        editor.findViewById(R.id.btnsubmits).performClick();
        assertTrue(editor.isFinishing());
        // The edited office entry sits at index 0, so server_port_key_0 holds the new port 8443.
        assertEquals("8443", prefs("userselection").getString("server_port_key_0", ""));

        // Each delete attempt builds a new editor from the same edit intent.
        editor = Robolectric.buildActivity(AddServerActivity.class, edit).setup().get();
        editor.findViewById(R.id.btndelete).performClick();
        // Declining the confirmation keeps both servers; confirming leaves one, with home moved to
        // index 0.
        confirm(false);
        assertEquals(2, prefs("userselection").getInt("server_count_key", 0));
        editor = Robolectric.buildActivity(AddServerActivity.class, edit).setup().get();
        editor.findViewById(R.id.btndelete).performClick();
        confirm(true);
        assertTrue(editor.isFinishing());
        assertEquals(1, prefs("userselection").getInt("server_count_key", 0));
        assertEquals("home", prefs("userselection").getString("server_name_key_0", ""));
    }

    @Test
    public void addRefusesEmptyFieldsBadAddressBadPortAndDuplicateName() {
        assertTrue(addServer("office", "10.0.0.1", "83").isFinishing());
        // Each row gives name, address, port and the expected toast. The rows cover each empty
        // field, addresses containing "!" or a space, ports above 65535 including one too large
        // for an int, and a name already taken.
        String[][] refused = {
                {"", "10.0.0.1", "83", "请输入名称"},
                {"x", "", "83", "请输入地址"},
                {"x", "10.0.0.1", "", "请输入端口"},
                {"x", "bad address!", "83", "请检查地址"},
                {"x", "my host", "83", "请检查地址"},
                {"x", "10.0.0.1", "65536", "端口错误"},
                {"x", "10.0.0.1", "99999999999", "端口错误"},
                {"office", "10.0.0.2", "83", "名字冲突"}};
        for (String[] input : refused) {
            // The toast text is passed as the assertion message, so a failure names the row that
            // was wrongly accepted.
            assertFalse(input[3], addServer(input[0], input[1], input[2]).isFinishing());
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
        }
        // Only the first add succeeded, so the count stays at 1.
        assertEquals(1, prefs("userselection").getInt("server_count_key", 0));
    }
}
