package com.bugtags.library.biz;

/** The SDK's settings as CachedHttp reads them. */
public class SdkSettings {

    /** Volley logs in detail off the production server. */
    public static boolean isStaging() {
        return Bugtags.isStaging();
    }
}
