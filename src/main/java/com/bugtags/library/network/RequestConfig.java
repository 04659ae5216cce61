package com.bugtags.library.network;

import com.bugtags.library.biz.Bugtags;

/** One api call: its path under the api address, its method, and the key its answer is cached under. */
public class RequestConfig {
    private String path = "";
    private int method;
    private String cacheKey;
    private String customUrl;

    public interface HeaderSetter {
        void addHeader(String key, String value);
    }

    public String getUrl() {
        return Bugtags.getApiUrl() + path;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public int getMethod() {
        return method;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /** A config with a cache key caches its answers in ApiCache. */
    public CachePolicy getCachePolicy() {
        return new CachePolicy(cacheKey != null ? CachePolicy.Mode.ACTIVE : CachePolicy.Mode.PASSIVE);
    }

    public static class Builder {
        private final RequestConfig config = new RequestConfig();

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setMethod(int method) {
            config.method = method;
            return this;
        }

        public Builder setCacheKey(String cacheKey) {
            config.cacheKey = cacheKey;
            return this;
        }

        public RequestConfig build() {
            return config;
        }
    }
}
