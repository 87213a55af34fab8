/*
 * Integer resource identifiers for six mbridge attributes, numbered consecutively in name order.
 */
package net.galvivik.helper;

public final class R$attr {
    public static final int mbridge_click = 2130969330;
    public static final int mbridge_data = 2130969331;
    public static final int mbridge_effect = 2130969332;
    public static final int mbridge_effect_strategy = 2130969333;
    public static final int mbridge_report = 2130969334;
    public static final int mbridge_strategy = 2130969335;
}
