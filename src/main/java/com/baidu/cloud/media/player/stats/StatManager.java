/*
 * Creates one shared StatManager lazily. Its first init call keeps the application context and
 * passes it to StatReporter.getInstance, so the reporter is set up with that context.
 */
package com.baidu.cloud.media.player.stats;

import android.content.Context;

/**
 * Entry point of the player statistics: holds the application context and prepares the
 * StatReporter that sends the reports.
 */
public class StatManager {

    /**
     * Created on the first getInstance call and kept for the process; the private constructor
     * makes getInstance the only way to obtain it.
     */
    private static StatManager instance = null;

    private Context appContext;

    private StatManager() {
    }

    public static StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    /**
     * Only the first call takes effect; later calls with another context are ignored, like the
     * other singletons of this package.
     */
    public void init(Context context) {
        if (appContext == null) {
            // Keeping the application context instead of the one passed in means an Activity given
            // here is not held after it is destroyed.
            appContext = context.getApplicationContext();
            StatReporter.getInstance(appContext);
        }
    }
}
