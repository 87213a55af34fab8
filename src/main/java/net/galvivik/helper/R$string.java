/*
 * Integer resource identifiers for mbridge string resources, numbered consecutively in name order,
 * covering a feedback dialog and reward screen texts; code looks up each string through these ids,
 * not literal text.
 */
package net.galvivik.helper;

public final class R$string {
    /**
     * Feedback entries: a button label, the dialog's close and submit labels, its content options
     * and its title.
     */
    public static final int mbridge_cm_feedback_btn_text = 2131951935;
    public static final int mbridge_cm_feedback_dialog_close_close = 2131951936;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2131951937;
    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 2131951938;
    public static final int mbridge_cm_feedback_dialog_content_cnr = 2131951939;
    public static final int mbridge_cm_feedback_dialog_content_other = 2131951940;
    public static final int mbridge_cm_feedback_dialog_content_stuck = 2131951941;
    public static final int mbridge_cm_feedback_dialog_title = 2131951942;
    /**
     * Reward screen entries follow, continuing the same run of ids without gaps.
     */
    public static final int mbridge_reward_appdesc = 2131951943;
    public static final int mbridge_reward_apptitle = 2131951944;
    public static final int mbridge_reward_clickable_cta_btntext = 2131951945;
    public static final int mbridge_reward_endcard_ad = 2131951946;
    public static final int mbridge_reward_endcard_vast_notice = 2131951947;
    public static final int mbridge_reward_heat_count_unit = 2131951948;
    public static final int mbridge_reward_install = 2131951949;
    public static final int mbridge_reward_video_view_reward_time_complete = 2131951950;
    public static final int mbridge_reward_video_view_reward_time_left = 2131951951;
    public static final int mbridge_reward_viewed_text_str = 2131951952;
}
