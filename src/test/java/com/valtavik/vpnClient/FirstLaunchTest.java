/*
 * Robolectric tests of the first launch. The splash screen shows a privacy dialog. Agreeing leads
 * to a three-page guide whose last page opens the main screen and saves a first-launch marker, and
 * a second launch then goes straight to the main screen with no dialog. Declining finishes the
 * splash screen, and the policy link in the dialog opens a resource page.
 */
package com.valtavik.vpnClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    /**
     * Idles the main looper so that a dialog fragment shown through a posted transaction is
     * attached before it is looked up by its "privacy" tag; returns null when none was shown.
     */
    private PrivacyDialogFragment privacyDialog(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PrivacyDialogFragment) splash.getSupportFragmentManager().findFragmentByTag("privacy");
    }

    @Test
    public void guideEndsInMainActivityAndIsShownOnce() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        PrivacyDialogFragment dialog = privacyDialog(splash);
        assertTrue(dialog.requireDialog().isShowing());
        dialog.requireView().findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertFalse(splash.isFinishing());

        // The guide list is taken as the first child of the content view.
        RecyclerView guide = (RecyclerView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, guide.getAdapter().getItemCount());
        // The holder is created for view type 0 and bound to position 2, so the button clicked is
        // the one on the third page.
        RecyclerView.ViewHolder last = guide.getAdapter().createViewHolder(guide, 0);
        guide.getAdapter().bindViewHolder(last, 2);
        ((GuidePageHolder) last).thirdButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // After the guide, "isfirst" holds "1.0"; the second launch below then skips the dialog
        // and finishes at once.
        assertEquals("1.0", splash.getSharedPreferences("iceflowvpn", 0).getString("isfirst", ""));

        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertNull(privacyDialog(again));
    }

    @Test
    public void disagreeClosesTheAppAndPolicyLinkOpensResourcePage() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        PrivacyDialogFragment dialog = privacyDialog(splash);
        TextView content = dialog.requireView().findViewById(R.id.dialog_content);
        // The spans are read from a SpannableString copy of the text, and the first ClickableSpan
        // is taken as the policy link.
        ClickableSpan[] links = new SpannableString(content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(ResourceActivity.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getStringExtra("address").endsWith("PrivacyPolicyApp.html"));

        // Declining finishes the splash screen without starting any other screen.
        dialog.requireView().findViewById(R.id.dialog_negative).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
