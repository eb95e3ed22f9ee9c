// Stand-in for microlog4android's LoggerFactory (com.google.code.microlog4android), which Maven Central does not
// serve. Written from the app's one call: a logger named after the class.
package com.google.code.microlog4android;

public class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getName());
    }
}
