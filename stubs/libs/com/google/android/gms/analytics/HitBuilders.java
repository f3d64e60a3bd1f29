// Stand-in for HitBuilders of Google Play services analytics: builds hit parameter maps. Written
// from its caller (MainActivity); no network.
package com.google.android.gms.analytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Builds a screen-view hit: "&t" = "screenview" plus the campaign parameters taken from a URL.
     * utm_source, utm_medium, utm_campaign, utm_term, utm_content and utm_id are stored under the
     * hit keys "&cs", "&cm", "&cn", "&ck", "&cc" and "&ci"; any other utm_* keeps its own name.
     */
    public static class ScreenViewBuilder {

        private static final Map<String, String> CAMPAIGN_KEYS = new HashMap<>();

        static {
            CAMPAIGN_KEYS.put("utm_source", "&cs");
            CAMPAIGN_KEYS.put("utm_medium", "&cm");
            CAMPAIGN_KEYS.put("utm_campaign", "&cn");
            CAMPAIGN_KEYS.put("utm_term", "&ck");
            CAMPAIGN_KEYS.put("utm_content", "&cc");
            CAMPAIGN_KEYS.put("utm_id", "&ci");
        }

        private final Map<String, String> campaign = new HashMap<>();

        /**
         * Records the utm_* query parameters of {@code url}, also those inside an encoded
         * parameter value such as referrer=utm_source%3Dx%26utm_medium%3Dy.
         */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            if (url != null) {
                int query = url.indexOf('?');
                readQuery(query < 0 ? url : url.substring(query + 1));
            }
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>(campaign);
            hit.put("&t", "screenview");
            return hit;
        }

        private void readQuery(String query) {
            int hash = query.indexOf('#');
            if (hash >= 0) {
                query = query.substring(0, hash);
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String name = decode(pair.substring(0, eq));
                String value = decode(pair.substring(eq + 1));
                if (name.startsWith("utm_")) {
                    String key = CAMPAIGN_KEYS.get(name);
                    campaign.put(key != null ? key : name, value);
                } else if (value.contains("=")) {
                    readQuery(value);
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }
    }
}
