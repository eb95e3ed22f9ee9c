// Stand-in for microlog4android's PropertyConfigurator (com.google.code.microlog4android.config), which Maven
// Central does not serve. The app ships no logging properties, so configuring only notes it in android.util.Log.
package com.google.code.microlog4android.config;

import android.content.Context;
import android.util.Log;

public class PropertyConfigurator {

    private final Context context;

    private PropertyConfigurator(Context context) {
        this.context = context;
    }

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator(context);
    }

    /**
     * Loads no properties file, unlike microlog4android; it only writes one debug line.
     */
    public void configure() {
        Log.d("microlog", "default logging for " + context.getClass().getName());
    }
}
