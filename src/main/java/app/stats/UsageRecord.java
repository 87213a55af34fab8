/*
 * Immutable holder that pairs a name with a count and a long timestamp, all set once at
 * construction.
 */
package app.stats;

public final class UsageRecord {
    public final String name;
    public final int count;
    public final long timestamp;

    public UsageRecord(String name, int count, long timestamp) {
        this.name = name;
        this.count = count;
        this.timestamp = timestamp;
    }
}
