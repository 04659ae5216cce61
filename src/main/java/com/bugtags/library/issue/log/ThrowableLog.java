/*
 * Captures a throwable as three strings that survive a JSON round trip: toJson() writes them and
 * fromJson() reads them back.
 */
package com.bugtags.library.issue.log;

import android.util.Log;

import com.bugtags.library.utils.JsonObject2;

import org.json.JSONObject;

/** A crash's or an exception's log: its class, message and stack trace. */
public class ThrowableLog {
    private final String name;
    private final String message;
    private final String stack;

    public ThrowableLog(Throwable error) {
        // A null message becomes the text "null" through String.valueOf, and the stack string
        // includes the throwable's causes.
        this(error.getClass().getName(), String.valueOf(error.getMessage()), Log.getStackTraceString(error));
    }

    private ThrowableLog(String name, String message, String stack) {
        this.name = name;
        this.message = message;
        this.stack = stack;
    }

    public JsonObject2 toJson() {
        return new JsonObject2().set("name", name).set("message", message).set("stack", stack);
    }

    public static ThrowableLog fromJson(JSONObject json) {
        // Copying into a JsonObject2 makes a missing key read as an empty string instead of
        // throwing.
        JsonObject2 log = new JsonObject2().merge(json);
        return new ThrowableLog(log.getString("name"), log.getString("message"), log.getString("stack"));
    }
}
