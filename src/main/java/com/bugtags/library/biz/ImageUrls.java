/*
 * Defines the server environment and builds sized image URLs by appending a fixed suffix to a base
 * URL.
 */
package com.bugtags.library.biz;

import android.os.Debug;

public class ImageUrls {

    public enum Environment {
        PRODUCTION("https://service.example", "online");

        private String url;
        private String label;

        Environment(String url, String label) {
            this.url = url;
            this.label = label;
        }

        /** The server's address; the system property btg.server (e.g. http://127.0.0.1:8093) points it elsewhere. */
        public String getUrl() {
            return System.getProperty("btg.server", url);
        }
    }


    public static final boolean debug = ! Debug.isDebuggerConnected();

    public static Environment environment;
    static {
        environment = Environment.PRODUCTION;
    }

    public static String imageUrl(String url, int edge) {
        // Square variant: the single edge value serves as both width and height.
        return imageUrl(url, edge, edge);
    }

    public static String imageUrl(String url, int width, int height) {
        return String.format("%s@1e_%dw_%dh_1c_0i_1o_85Q_1x.jpg", url, width, height);
    }

}
