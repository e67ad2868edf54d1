/*
 * Tests that the log and feedback screens mail their text along with the three log files. Before
 * each test a GreenMail SMTP server starts in this process, and the mail.smtp.host and
 * mail.smtp.port system properties are pointed at it. After each test the server stops and both
 * properties are cleared, so they do not reach other tests.
 */
package com.valtavik.vpnClient;

import static com.valtavik.vpnClient.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logs and feedback mailed to an SMTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {
    private GreenMail mail;

    @Before
    public void startMailServer() {
        // With port 0 the server takes a free port, which is read back below through getSmtp().
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // Registers the two accounts the server accepts.
        mail.setUser("sender@mail.example", "sender@mail.example", "SMTP_PASSWORD");
        mail.setUser("android@mail.example", "android@mail.example", "SMTP_PASSWORD");
        mail.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
    }

    @After
    public void stopMailServer() {
        mail.stop();
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
    }

    /**
     * Reads a MIME part's decoded body as UTF-8 text.
     */
    private static String text(BodyPart part) throws Exception {
        return new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Writes the log files, saves a server and a user name, and opens the log screen with the
     * extras LOG -101 and POS 0; its send button mails the logs.
     */
    private static LogActivity openConnectionLog() throws Exception {
        ScreensTest.writeLogs();
        addServer("office", "vpn.example.com", "83");
        prefs("iceflowvpn").edit().putString("saveun_key", "alice").commit();
        Intent intent = new Intent().putExtra("LOG", -101).putExtra("POS", 0);
        return Robolectric.buildActivity(LogActivity.class, intent).setup().get();
    }

    @Test
    public void sendLogsMailsTheThreeLogFiles() throws Exception {
        openConnectionLog().sendLogButton.performClick();
        waitUntil(() -> "日志已发送".equals(ShadowToast.getTextOfLatestToast()));
        MimeMessage[] received = mail.getReceivedMessages();
        // Exactly one message is expected. Its subject carries the saved server's address, its
        // port and the user name, and it holds one body part plus three attachments.
        assertEquals(1, received.length);
        assertEquals("IP:vpn.example.com  Port:83  用户名:alice", received[0].getSubject());
        assertEquals("support@mail.example", received[0].getAllRecipients()[0].toString());
        Multipart parts = (Multipart) received[0].getContent();
        assertEquals(4, parts.getCount());
        String[] logs = {"corelog", "pluslog", "operatelog"};
        for (int i = 0; i < logs.length; i++) {
            // Part 0 is the body, so the attachments start at 1, in the order corelog, pluslog,
            // operatelog. Each file name ends with the log's name, and each text is "lines of"
            // followed by that name.
            assertTrue(parts.getBodyPart(i + 1).getFileName().endsWith("/" + logs[i]));
            assertEquals("lines of " + logs[i], text(parts.getBodyPart(i + 1)));
        }
    }

    @Test
    public void sendLogsWithNoServerSaysFailed() throws Exception {
        // A free port is bound and closed at once, so the send is expected to find nothing
        // listening there and fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("mail.smtp.port", String.valueOf(closed.getLocalPort()));
        }
        openConnectionLog().sendLogButton.performClick();
        waitUntil(() -> "日志发送失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackCarriesSuggestionAndContact() throws Exception {
        ScreensTest.writeLogs();
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        ((EditText) help.findViewById(R.id.vpnhelp)).setText("login is slow");
        ((EditText) help.findViewById(R.id.vpnlinkman)).setText("bob@example.com");
        help.findViewById(R.id.btn_send_help).performClick();
        waitUntil(() -> "反馈已发送".equals(ShadowToast.getTextOfLatestToast()));
        Multipart parts = (Multipart) mail.getReceivedMessages()[0].getContent();
        // The body joins the suggestion and the contact with a run of dashes, and the three logs
        // are attached as well, making four parts.
        assertEquals("login is slow------------bob@example.com", text(parts.getBodyPart(0)));
        assertEquals(4, parts.getCount());
    }
}
