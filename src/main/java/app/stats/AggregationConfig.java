/*
 * Holds aggregation settings mapped from the JSON keys named by @JsonName. The arrays and
 * viewLimit are nullable, so readers must check them for null.
 */
package app.stats;

import androidx.annotation.Nullable;

import json.JsonName;

public final class AggregationConfig {

    @JsonName("enabled")
    public boolean enabled;

    @JsonName("aggregation_filters")
    @Nullable
    public String[] aggregationFilters;

    @JsonName("aggregation_time_windows")
    @Nullable
    public int[] aggregationTimeWindows;

    @JsonName("view_limit")
    @Nullable
    public ViewLimit viewLimit;

    /**
     * Separate limits for device, wifi and mobile.
     */
    public static final class ViewLimit {

        @JsonName("device")
        public int device;

        @JsonName("wifi")
        public int wifi;

        @JsonName("mobile")
        public int mobile;
    }
}
