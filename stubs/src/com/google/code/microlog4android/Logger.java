// Stand-in for microlog4android's Logger (com.google.code.microlog4android), which Maven Central does not serve.
// The app only creates one (BaseActivity.logger) and never logs through it, so it only holds its name.
package com.google.code.microlog4android;

/**
 * Only holds a name, unlike microlog4android's Logger, which logs.
 */
public class Logger {

    private final String name;

    Logger(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
