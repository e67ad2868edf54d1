// Stand-in for the Logan logging library, which no registry serves: writes each line to the
// Android log.
package com.dianping.logan;

import android.util.Log;

public class Logan {
    public static void w(String log, int type) {
        Log.println(Log.INFO, "Logan" + type, log);
    }
}
