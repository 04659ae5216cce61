/*
 * A fixed pair of api address and header map. The constructor is private, so instances are made
 * only through NetworkRequestBuilder.
 */
package com.bugtags.library.network;

import java.util.HashMap;

/** CachedHttp's setting: the api address and the headers every request carries. */
public class NetworkRequest {
    private final String url;
    private final HashMap headers;

    private NetworkRequest(String url, HashMap headers) {
        this.url = url;
        // The map is kept as passed, not copied, so later changes to it show up in getHeaders().
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public HashMap getHeaders() {
        return headers;
    }

    public static class NetworkRequestBuilder {
        private String url;
        private HashMap headers;

        public NetworkRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public NetworkRequestBuilder setHeaders(HashMap headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Any field never set stays null in the built request.
         */
        public NetworkRequest build() {
            return new NetworkRequest(url, headers);
        }
    }
}
