package com.bugtags.library.network;

/** How an answer is cached: ACTIVE answers go to ApiCache under the request's key, PASSIVE ones follow the HTTP cache headers. */
public class CachePolicy {
    public enum Mode { PASSIVE, ACTIVE }

    private final Mode mode;

    public CachePolicy(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
