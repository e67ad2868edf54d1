package com.valtavik.object;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds every activity registered through addActivity so finishAll can close them together. It
 * holds them weakly, so a screen that was closed and destroyed can still be freed.
 * getInstance creates one shared instance on first call.
 */
public class ExitApplication extends Application {
    private List activities = new LinkedList<>();
    private static ExitApplication instance;
    private ExitApplication(){}
    public static ExitApplication getInstance(){
        if(null == instance) {
            instance = new ExitApplication();
        }
        return instance;
    }
    public void addActivity(Activity activity){
        activities.add(new WeakReference<>(activity));
    }
    /**
     * Finishes activities in the order they were added. An empty list does nothing, and entries
     * are not removed here.
     */
    public void finishAll() {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = ((WeakReference<Activity>) activities.get(i)).get();
            if (activity != null)
                activity.finish();
        }
    }
}
