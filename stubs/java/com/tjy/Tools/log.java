// Stand-in for the outside logging helper com.tjy.Tools.log (not served by any registry); it has
// only the member the app calls and writes to android.util.Log.
package com.tjy.Tools;

import android.util.Log;

public class log {
    private static final String TAG = "MeterBox";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
