// The app's start (not a test): launches it as the launcher does, SplashActivity and then
// MainActivity as it hands on, with LocalService on the engine stand-in, and prints what each
// screen shows. Run with: mvn -B -q test -Dtest=AppStart
package com.valtavik.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavik.vpnClient.R;
import com.valtavik.vpnClient.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AndroidHost.start();
        Activity screen = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment privacy = (DialogFragment) ((SplashActivity) screen).getSupportFragmentManager().findFragmentByTag("privacy");
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            print("SplashActivity: privacy dialog", privacy.requireView());
            privacy.requireView().findViewById(R.id.dialog_positive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView guide = (RecyclerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            RecyclerView.ViewHolder page = guide.getAdapter().createViewHolder(guide, 0);
            guide.getAdapter().bindViewHolder(page, guide.getAdapter().getItemCount() - 1);
            print("SplashActivity: last guide page", page.itemView);
            page.itemView.findViewById(R.id.guide_item_thrid_btn).performClick();
            next = shadowOf(screen).getNextStartedActivity();
        }
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        screen = Robolectric.buildActivity(main, next).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print(main.getSimpleName(), screen.getWindow().getDecorView());
        System.out.println("LocalService bound: "
                + !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printViews(root);
    }

    private static void printViews(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
