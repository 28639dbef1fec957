/*
 * Holds layout identifiers as int constants in the same style as the drawable table, each a
 * literal that the compiler inlines into code that reads it. Values climb strictly from 2131492864
 * to 2131493058. That range lies above every drawable id and below every string id, so a single
 * int never names constants in two of these classes.
 */
package app.res;

public final class LayoutIds {
    /**
     * The first 28 entries, through abc_tooltip at 2131492891, are consecutive.
     */
    public static final int abc_action_bar_title_item = 2131492864;
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout = 2131492866;
    public static final int abc_action_menu_layout = 2131492867;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material = 2131492869;
    public static final int abc_activity_chooser_view = 2131492870;
    public static final int abc_activity_chooser_view_list_item = 2131492871;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout = 2131492875;
    public static final int abc_dialog_title_material = 2131492876;
    public static final int abc_expanded_menu_layout = 2131492877;
    public static final int abc_list_menu_item_checkbox = 2131492878;
    public static final int abc_list_menu_item_icon = 2131492879;
    public static final int abc_list_menu_item_layout = 2131492880;
    public static final int abc_list_menu_item_radio = 2131492881;
    public static final int abc_popup_menu_header_item_layout = 2131492882;
    public static final int abc_popup_menu_item_layout = 2131492883;
    public static final int abc_screen_content_include = 2131492884;
    public static final int abc_screen_simple = 2131492885;
    public static final int abc_screen_simple_overlay_action_mode = 2131492886;
    public static final int abc_screen_toolbar = 2131492887;
    public static final int abc_search_dropdown_item_icons_2line = 2131492888;
    public static final int abc_search_view = 2131492889;
    public static final int abc_select_dialog_material = 2131492890;
    public static final int abc_tooltip = 2131492891;
    /**
     * Skips eight past abc_tooltip, to 2131492899, so counting on from the run above does not
     * reach this entry.
     */
    public static final int custom_dialog = 2131492899;
    /**
     * Jumps 141 to 2131493040. The two notification_action entries are adjacent, then the
     * templates resume at 2131493048 and 2131493053, so this tail is not contiguous.
     */
    public static final int notification_action = 2131493040;
    public static final int notification_action_tombstone = 2131493041;
    public static final int notification_template_custom_big = 2131493048;
    public static final int notification_template_icon_group = 2131493049;
    public static final int notification_template_part_chronometer = 2131493053;
    public static final int notification_template_part_time = 2131493054;
    /**
     * The final four run consecutively from 2131493055 to 2131493058, the largest value in this
     * class.
     */
    public static final int select_dialog_item_material = 2131493055;
    public static final int select_dialog_multichoice_material = 2131493056;
    public static final int select_dialog_singlechoice_material = 2131493057;
    public static final int support_simple_spinner_dropdown_item = 2131493058;
}
