/*
 * Holds named int constants as a flat table on a final class that declares no methods. Most fields
 * get their value in the declaration, and twelve are declared blank and get theirs in the static
 * initializer at the end. The values rise strictly in declaration order, and the static-block
 * values fill the gaps between their inline neighbours. So no two fields share a value, and any
 * value maps back to exactly one name.
 */
package app.resources;

/**
 * The fields with inline values are constant variables, so the Java compiler copies their numbers
 * into every class that reads them. After one of these is renumbered, callers must be recompiled
 * or they keep the old number. Reading them never triggers initialization of this class.
 */
public final class Dimens {
	/**
	 * Numbering climbs by one per field from 2131165205 to 2131165282 at
	 * abc_text_size_title_material_toolbar. The blank finals declared in between take the
	 * intervening values from the static block.
	 */
	public static final int abc_action_bar_content_inset_material = 2131165205;
	public static final int abc_action_bar_content_inset_with_nav = 2131165206;
	public static final int abc_action_bar_default_height_material = 2131165207;
	public static final int abc_action_bar_default_padding_end_material = 2131165208;
	public static final int abc_action_bar_default_padding_start_material = 2131165209;
	public static final int abc_action_bar_elevation_material = 2131165210;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131165211;
	public static final int abc_action_bar_overflow_padding_end_material = 2131165212;
	public static final int abc_action_bar_overflow_padding_start_material = 2131165213;
	/**
	 * This field is declared without a value, so the compiler demands exactly one assignment to it
	 * in the static initializer; leaving it out or adding a second assignment is a compile error.
	 * Reads go through the field at run time, so this name cannot serve as a switch case label or
	 * an annotation value.
	 */
	public static final int abc_action_bar_stacked_max_height;
	public static final int abc_action_bar_stacked_tab_max_width;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165216;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131165217;
	public static final int abc_action_button_min_height_material = 2131165218;
	public static final int abc_action_button_min_width_material = 2131165219;
	public static final int abc_action_button_min_width_overflow_material = 2131165220;
	public static final int abc_alert_dialog_button_bar_height = 2131165221;
	public static final int abc_alert_dialog_button_dimen = 2131165222;
	public static final int abc_button_inset_horizontal_material = 2131165223;
	public static final int abc_button_inset_vertical_material = 2131165224;
	public static final int abc_button_padding_horizontal_material = 2131165225;
	public static final int abc_button_padding_vertical_material = 2131165226;
	/**
	 * This blank pair gets 2131165227 and 2131165228 from the static block. They fill the slot
	 * between abc_button_padding_vertical_material at 2131165226 and abc_control_corner_material
	 * at 2131165229.
	 */
	public static final int abc_cascading_menus_min_smallest_width;
	public static final int abc_config_prefDialogWidth;
	public static final int abc_control_corner_material = 2131165229;
	public static final int abc_control_inset_material = 2131165230;
	public static final int abc_control_padding_material = 2131165231;
	public static final int abc_dialog_corner_radius_material = 2131165232;
	public static final int abc_dialog_fixed_height_major = 2131165233;
	public static final int abc_dialog_fixed_height_minor = 2131165234;
	public static final int abc_dialog_fixed_width_major = 2131165235;
	public static final int abc_dialog_fixed_width_minor = 2131165236;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165237;
	public static final int abc_dialog_list_padding_top_no_title = 2131165238;
	public static final int abc_dialog_min_width_major = 2131165239;
	public static final int abc_dialog_min_width_minor = 2131165240;
	public static final int abc_dialog_padding_material = 2131165241;
	public static final int abc_dialog_padding_top_material = 2131165242;
	public static final int abc_dialog_title_divider_material = 2131165243;
	public static final int abc_disabled_alpha_material_dark = 2131165244;
	public static final int abc_disabled_alpha_material_light = 2131165245;
	/**
	 * These get 2131165246 and 2131165247 from the static block, which keeps the run unbroken
	 * between 2131165245 and 2131165248.
	 */
	public static final int abc_dropdownitem_icon_width;
	public static final int abc_dropdownitem_text_padding_left;
	public static final int abc_dropdownitem_text_padding_right = 2131165248;
	public static final int abc_edit_text_inset_bottom_material = 2131165249;
	public static final int abc_edit_text_inset_horizontal_material = 2131165250;
	public static final int abc_edit_text_inset_top_material = 2131165251;
	public static final int abc_floating_window_z = 2131165252;
	public static final int abc_list_item_height_large_material = 2131165253;
	public static final int abc_list_item_height_material = 2131165254;
	public static final int abc_list_item_height_small_material = 2131165255;
	public static final int abc_list_item_padding_horizontal_material = 2131165256;
	public static final int abc_panel_menu_list_width = 2131165257;
	public static final int abc_progress_bar_height_material = 2131165258;
	/**
	 * These take 2131165259 and 2131165260, between the inline 2131165258 above and 2131165261
	 * below.
	 */
	public static final int abc_search_view_preferred_height;
	public static final int abc_search_view_preferred_width;
	public static final int abc_seekbar_track_background_height_material = 2131165261;
	public static final int abc_seekbar_track_progress_height_material = 2131165262;
	public static final int abc_select_dialog_padding_start_material = 2131165263;
	public static final int abc_switch_padding = 2131165264;
	public static final int abc_text_size_body_1_material = 2131165265;
	public static final int abc_text_size_body_2_material = 2131165266;
	public static final int abc_text_size_button_material = 2131165267;
	public static final int abc_text_size_caption_material = 2131165268;
	public static final int abc_text_size_display_1_material = 2131165269;
	public static final int abc_text_size_display_2_material = 2131165270;
	public static final int abc_text_size_display_3_material = 2131165271;
	public static final int abc_text_size_display_4_material = 2131165272;
	public static final int abc_text_size_headline_material = 2131165273;
	public static final int abc_text_size_large_material = 2131165274;
	public static final int abc_text_size_medium_material = 2131165275;
	public static final int abc_text_size_menu_header_material = 2131165276;
	public static final int abc_text_size_menu_material = 2131165277;
	public static final int abc_text_size_small_material = 2131165278;
	public static final int abc_text_size_subhead_material = 2131165279;
	public static final int abc_text_size_subtitle_material_toolbar = 2131165280;
	public static final int abc_text_size_title_material = 2131165281;
	public static final int abc_text_size_title_material_toolbar = 2131165282;
	/**
	 * The run breaks here: after 2131165282 the next value is 2131165294, so no field of this
	 * class holds the eleven numbers 2131165283 through 2131165293. Indexing by subtracting the
	 * first value would misplace every entry from here on.
	 */
	public static final int compat_button_inset_horizontal_material = 2131165294;
	public static final int compat_button_inset_vertical_material = 2131165295;
	public static final int compat_button_padding_horizontal_material = 2131165296;
	public static final int compat_button_padding_vertical_material = 2131165297;
	public static final int compat_control_corner_material = 2131165298;
	public static final int compat_notification_large_icon_max_height = 2131165299;
	public static final int compat_notification_large_icon_max_width = 2131165300;
	/**
	 * More jumps follow: 2131165300 is followed by 2131165356, and 2131165357 by 2131165363.
	 */
	public static final int disabled_alpha_material_dark = 2131165356;
	public static final int disabled_alpha_material_light = 2131165357;
	public static final int highlight_alpha_material_colored = 2131165363;
	public static final int highlight_alpha_material_dark = 2131165364;
	public static final int highlight_alpha_material_light = 2131165365;
	public static final int hint_alpha_material_dark = 2131165366;
	public static final int hint_alpha_material_light = 2131165367;
	public static final int hint_pressed_alpha_material_dark = 2131165368;
	public static final int hint_pressed_alpha_material_light = 2131165369;
	/**
	 * These fifteen fields form one unbroken run from 2131165426 to 2131165440, all with inline
	 * values.
	 */
	public static final int notification_action_icon_size = 2131165426;
	public static final int notification_action_text_size = 2131165427;
	public static final int notification_big_circle_margin = 2131165428;
	public static final int notification_content_margin_start = 2131165429;
	public static final int notification_large_icon_height = 2131165430;
	public static final int notification_large_icon_width = 2131165431;
	public static final int notification_main_column_padding_top = 2131165432;
	public static final int notification_media_narrow_margin = 2131165433;
	public static final int notification_right_icon_size = 2131165434;
	public static final int notification_right_side_padding_top = 2131165435;
	public static final int notification_small_icon_background_padding = 2131165436;
	public static final int notification_small_icon_size_as_large = 2131165437;
	public static final int notification_subtext_size = 2131165438;
	public static final int notification_top_pad = 2131165439;
	public static final int notification_top_pad_large_text = 2131165440;
	/**
	 * The eight tooltip fields hold the consecutive values 2131165458 through 2131165465, four
	 * inline and four from the static block. For example, 2131165461 and 2131165462 must sit
	 * between tooltip_margin and tooltip_vertical_padding.
	 */
	public static final int tooltip_corner_radius = 2131165458;
	public static final int tooltip_horizontal_padding = 2131165459;
	public static final int tooltip_margin = 2131165460;
	public static final int tooltip_precise_anchor_extra_offset;
	public static final int tooltip_precise_anchor_threshold;
	public static final int tooltip_vertical_padding = 2131165463;
	public static final int tooltip_y_offset_non_touch;
	public static final int tooltip_y_offset_touch;

	// Assigned here rather than inline so these are not compile-time constants
	static {
		// Runs once, on the first read of any blank final in this class. Order here does not
		// matter, since no statement reads another field. Each value must equal the gap it fills
		// above, or it may collide with an inline value.
		abc_action_bar_stacked_max_height = 2131165214;
		abc_action_bar_stacked_tab_max_width = 2131165215;
		abc_cascading_menus_min_smallest_width = 2131165227;
		abc_config_prefDialogWidth = 2131165228;
		abc_dropdownitem_icon_width = 2131165246;
		abc_dropdownitem_text_padding_left = 2131165247;
		abc_search_view_preferred_height = 2131165259;
		abc_search_view_preferred_width = 2131165260;
		tooltip_precise_anchor_extra_offset = 2131165461;
		tooltip_precise_anchor_threshold = 2131165462;
		tooltip_y_offset_non_touch = 2131165464;
		tooltip_y_offset_touch = 2131165465;
	}
}
