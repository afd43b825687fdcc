// Stand-in for Google Analytics v4's HitBuilders (play-services-analytics-impl, not served).
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder() {
            hit.put("&t", "screenview");
        }

        /**
         * Takes the campaign's utm_ parameters from a referrer URL or query string.
         */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            // Only source, medium and campaign name are taken here, whereas the library also reads
            // utm_term, utm_content and ad click ids.
            if (url != null) {
                Uri uri = Uri.parse(url.contains("?") ? url : "?" + url);
                putParam(uri, "utm_source", "&cs");
                putParam(uri, "utm_medium", "&cm");
                putParam(uri, "utm_campaign", "&cn");
            }
            return this;
        }

        private void putParam(Uri uri, String name, String key) {
            String value = uri.getQueryParameter(name);
            if (value != null) {
                hit.put(key, value);
            }
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
