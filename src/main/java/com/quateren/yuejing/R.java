package com.quateren.yuejing;

public final class R {
	public static final class anim {
		public static final int actionsheet_dialog_in = 0x7f040000;

		public static final int actionsheet_dialog_out = 0x7f040001;

		public static final int add_integral_go_bottom = 0x7f040002;

		public static final int add_integral_go_top = 0x7f040003;

		public static final int botton_to_top_in = 0x7f040004;

		public static final int cycle_7 = 0x7f040005;

		public static final int danchu = 0x7f040006;

		public static final int load_data_anim = 0x7f040007;

		public static final int notice_alert_anim = 0x7f040008;

		public static final int push_left_in = 0x7f040009;

		public static final int push_left_out = 0x7f04000a;

		public static final int push_right_in = 0x7f04000b;

		public static final int push_right_out = 0x7f04000c;

		public static final int push_top_in = 0x7f04000d;

		public static final int push_top_out = 0x7f04000e;

		public static final int shake = 0x7f04000f;

		public static final int top_to_botton_out = 0x7f040010;

		public static final int umeng_fb_audio_play_anim = 0x7f040011;

		public static final int umeng_fb_dialog_enter_anim = 0x7f040012;

		public static final int umeng_fb_dialog_exit_anim = 0x7f040013;

		public static final int umeng_socialize_fade_in = 0x7f040014;

		public static final int umeng_socialize_fade_out = 0x7f040015;

		public static final int umeng_socialize_shareboard_animation_in = 0x7f040016;

		public static final int umeng_socialize_shareboard_animation_out = 0x7f040017;

		public static final int umeng_socialize_slide_in_from_bottom = 0x7f040018;

		public static final int umeng_socialize_slide_out_from_bottom = 0x7f040019;
	}

	public static final class array {
		public static final int main_alert_content = 0x7f070000;

		public static final int state_prompt = 0x7f070001;

		public static final int umeng_fb_contact_key_array = 0x7f070002;

		public static final int umeng_fb_contact_type_array = 0x7f070003;

		public static final int umeng_fb_tabs_title = 0x7f070004;
	}

	public static final class attr {
		public static final int animationDuration = 0x7f01000f;

		public static final int closedHandle = 0x7f010013;

		public static final int linearFlying = 0x7f010011;

		public static final int openedHandle = 0x7f010012;

		public static final int position = 0x7f010010;

		public static final int pstsDividerColor = 0x7f010002;

		public static final int pstsDividerPadding = 0x7f010005;

		public static final int pstsIndicatorColor = 0x7f010000;

		public static final int pstsIndicatorHeight = 0x7f010003;

		public static final int pstsScrollOffset = 0x7f010007;

		public static final int pstsShouldExpand = 0x7f010009;

		public static final int pstsTabBackground = 0x7f010008;

		public static final int pstsTabPaddingLeftRight = 0x7f010006;

		public static final int pstsTextAllCaps = 0x7f01000a;

		public static final int pstsUnderlineColor = 0x7f010001;

		public static final int pstsUnderlineHeight = 0x7f010004;

		public static final int zmsSelectedTabTextColor = 0x7f01000e;

		public static final int zmsSelectedTabTextSize = 0x7f01000d;

		public static final int zmsTabTextColor = 0x7f01000c;

		public static final int zmsTabTextSize = 0x7f01000b;

		public static final int transitionDrawable = 0x7f010014;

		public static final int transitionDrawableLength = 0x7f010015;

		public static final int transitionTextColorUp = 0x7f010016;

		public static final int transitionTextColorDown = 0x7f010017;
	}

	public static final class color {
		public static final int alert_btn_text_color = 0x7f080043;

		public static final int alert_ok_btn_text_color = 0x7f080044;

		public static final int analytis_period_easy = 0x7f080001;

		public static final int analytis_period_mentrual = 0x7f080002;

		public static final int background_ll = 0x7f080003;

		public static final int background_tab_pressed = 0x7f080004;

		public static final int calendar_expl_text = 0x7f080005;

		public static final int circle_progress_color = 0x7f080006;

		public static final int every_day_tips_text_color = 0x7f080007;

		public static final int fav_item_bg = 0x7f080008;

		public static final int home_pager_up_bg_color = 0x7f080009;

		public static final int line_background = 0x7f08000a;

		public static final int list_divide_line_color = 0x7f08000b;

		public static final int list_divide_line_color_default = 0x7f08000c;

		public static final int list_snipper_text_color = 0x7f08000d;

		public static final int list_text_read_count = 0x7f08000e;

		public static final int list_title_text_color = 0x7f08000f;

		public static final int loading_data_bg = 0x7f080010;

		public static final int login_background = 0x7f080011;

		public static final int login_number_hint_color = 0x7f080012;

		public static final int login_number_text_color = 0x7f080013;

		public static final int login_verify__bg = 0x7f080014;

		public static final int login_verify_click_bg = 0x7f080015;

		public static final int login_verify_click_text = 0x7f080016;

		public static final int login_verify_text = 0x7f080017;

		public static final int main_bg = 0x7f080018;

		public static final int main_foot_btn_bg = 0x7f080019;

		public static final int period_cicle_bg_color = 0x7f08001a;

		public static final int period_easy = 0x7f08001b;

		public static final int period_easy_r = 0x7f08001c;

		public static final int period_forecast = 0x7f08001d;

		public static final int period_mentrual = 0x7f08001e;

		public static final int period_mentrual_r = 0x7f08001f;

		public static final int period_month_text_color = 0x7f080020;

		public static final int period_safe = 0x7f080021;

		public static final int period_safe_r = 0x7f080022;

		public static final int pink_title = 0x7f080023;

		public static final int remander_list_title_text_color = 0x7f080024;

		public static final int tab_bg_color = 0x7f080025;

		public static final int tab_text_nomal_color = 0x7f080026;

		public static final int tab_text_selected_color = 0x7f080027;

		public static final int temp_divide_line = 0x7f080028;

		public static final int temperature_line = 0x7f080029;

		public static final int today_text_color = 0x7f08002a;

		public static final int translatent_bg = 0x7f08002b;

		public static final int umeng_fb_audo_dialog_bg = 0x7f08002c;

		public static final int umeng_fb_background = 0x7f08002d;

		public static final int umeng_fb_gray = 0x7f08002e;

		public static final int umeng_fb_lightblue = 0x7f08002f;

		public static final int umeng_fb_line = 0x7f080030;

		public static final int umeng_fb_secondary_text_light = 0x7f080031;

		public static final int umeng_fb_tab_bg_pressed = 0x7f080032;

		public static final int umeng_fb_white = 0x7f080033;

		public static final int umeng_socialize_color_group = 0x7f080034;

		public static final int umeng_socialize_comments_bg = 0x7f080035;

		public static final int umeng_socialize_divider = 0x7f080036;

		public static final int umeng_socialize_edit_bg = 0x7f080037;

		public static final int umeng_socialize_grid_divider_line = 0x7f080038;

		public static final int umeng_socialize_list_item_bgcolor = 0x7f080039;

		public static final int umeng_socialize_list_item_textcolor = 0x7f08003a;

		public static final int umeng_socialize_text_friends_list = 0x7f08003b;

		public static final int umeng_socialize_text_share_content = 0x7f08003c;

		public static final int umeng_socialize_text_time = 0x7f08003d;

		public static final int umeng_socialize_text_title = 0x7f08003e;

		public static final int umeng_socialize_text_ucenter = 0x7f08003f;

		public static final int umeng_socialize_ucenter_bg = 0x7f080040;

		public static final int warning_bg = 0x7f080041;

		public static final int white = 0x7f080042;

		public static final int tb_munion_item_force = 0x7f080000;

		public static final int tab_spec_text_color = 0x7f080045;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f060000;

		public static final int activity_vertical_margin = 0x7f060004;

		public static final int alphabet_size = 0x7f060001;

		public static final int bluetooth_btn_width = 0x7f060005;

		public static final int btn_bluetooth_height = 0x7f060006;

		public static final int btn_bluetooth_text = 0x7f060007;

		public static final int btn_bluetooth_text_no_bg = 0x7f060008;

		public static final int btn_bluetooth_title_text = 0x7f060009;

		public static final int circle_bind_margin_bottom = 0x7f06000a;

		public static final int circle_margin_bottom = 0x7f06000b;

		public static final int circle_radio = 0x7f06000c;

		public static final int circle_search_margin_bottom = 0x7f06000d;

		public static final int comment_title_padding = 0x7f06000e;

		public static final int coordinate_view_height = 0x7f06000f;

		public static final int coordinate_view_width = 0x7f060010;

		public static final int device_bluetooth_bottom = 0x7f060011;

		public static final int display_temp_text = 0x7f060012;

		public static final int eight_dip = 0x7f060013;

		public static final int eighteen_dip = 0x7f060014;

		public static final int eighty_dip = 0x7f060015;

		public static final int fifteen_dip = 0x7f060016;

		public static final int fifty_dip = 0x7f060017;

		public static final int first_set_commint_btn_margin_bottom = 0x7f060018;

		public static final int first_set_title_margin_top = 0x7f060019;

		public static final int five_dip = 0x7f06001a;

		public static final int four_dip = 0x7f06001b;

		public static final int fourty_dip = 0x7f06001c;

		public static final int fourty_eight_dip = 0x7f06001d;

		public static final int handred_dip = 0x7f06001e;

		public static final int home_page_circle_progress_height = 0x7f06001f;

		public static final int home_page_circle_top_margin = 0x7f060020;

		public static final int home_page_list_item_height = 0x7f060021;

		public static final int home_page_pic_height = 0x7f060022;

		public static final int home_page_pink_half_height = 0x7f060023;

		public static final int home_page_preiod_item_height = 0x7f060024;

		public static final int home_page_preiod_item_margin = 0x7f060025;

		public static final int home_page_preiod_item_width = 0x7f060026;

		public static final int home_page_tips_text_height = 0x7f060027;

		public static final int knowleage_banner_height = 0x7f060028;

		public static final int knowleage_topic_image_height = 0x7f060029;

		public static final int knowleage_topic_image_width = 0x7f06002a;

		public static final int knowleage_topic_item_height = 0x7f06002b;

		public static final int knowledge_detail_content_left_margin = 0x7f06002c;

		public static final int knowledge_detail_image_height = 0x7f06002d;

		public static final int knowledge_detail_image_width = 0x7f06002e;

		public static final int knowledge_detail_text_padding = 0x7f06002f;

		public static final int knowledge_detail_title_left_margin = 0x7f060030;

		public static final int knowledge_sub_titlt_text_size = 0x7f060031;

		public static final int list_item_right_margin = 0x7f060032;

		public static final int list_sniper_text_size = 0x7f060033;

		public static final int list_titlt_text_size = 0x7f060034;

		public static final int login_by_thirdparty_margin = 0x7f060035;

		public static final int login_by_thirdparty_margin_bottom = 0x7f060036;

		public static final int login_start_btn_height = 0x7f060037;

		public static final int login_start_btn_margin_top = 0x7f060038;

		public static final int login_text_margin = 0x7f060039;

		public static final int login_verify_btn_height = 0x7f06003a;

		public static final int login_verify_btn_padding = 0x7f06003b;

		public static final int main_page_circle_progress_bound_offset = 0x7f06003c;

		public static final int main_page_circle_progress_marker_offset = 0x7f06003d;

		public static final int main_page_circle_progress_smaller_size = 0x7f06003e;

		public static final int mine_header_icon_height = 0x7f06003f;

		public static final int mine_header_part_height = 0x7f060040;

		public static final int mine_list_item_height = 0x7f060041;

		public static final int mine_list_item_icon_margin = 0x7f060042;

		public static final int nickname_title_margin_top = 0x7f060043;

		public static final int one_dip = 0x7f060044;

		public static final int private_login_edit_height = 0x7f060045;

		public static final int public_titlt_height = 0x7f060046;

		public static final int record_list_total_height = 0x7f060047;

		public static final int set_record_item_height = 0x7f060048;

		public static final int six_dip = 0x7f060049;

		public static final int sixty_dip = 0x7f06004a;

		public static final int temperature_view_width = 0x7f06004b;

		public static final int ten_dip = 0x7f06004c;

		public static final int thirty_dip = 0x7f06004d;

		public static final int thirty_six_dip = 0x7f06004e;

		public static final int three_dip = 0x7f06004f;

		public static final int todays_temp_text = 0x7f060050;

		public static final int tong_fang_zhi_shu_count = 0x7f060051;

		public static final int tong_fang_zhi_shu_text = 0x7f060052;

		public static final int top_title_left_margin = 0x7f060053;

		public static final int top_title_right_margin = 0x7f060054;

		public static final int top_title_text_size = 0x7f060055;

		public static final int topic_pic_width = 0x7f060056;

		public static final int twelve_dip = 0x7f060057;

		public static final int twenty_dip = 0x7f060058;

		public static final int two_dip = 0x7f060059;

		public static final int two_handred_dip = 0x7f06005a;

		public static final int umeng_fb_item_content_size = 0x7f06005b;

		public static final int umeng_fb_item_height = 0x7f06005c;

		public static final int umeng_fb_item_line_height = 0x7f06005d;

		public static final int umeng_fb_item_time_size = 0x7f06005e;

		public static final int umeng_fb_normal_size = 0x7f06005f;

		public static final int umeng_fb_record_btn_text_size = 0x7f060060;

		public static final int umeng_fb_spinner_padding_left = 0x7f060061;

		public static final int user_header_height = 0x7f060062;

		public static final int week_text_size = 0x7f060063;

		public static final int umeng_socialize_pad_window_height = 0x7f060002;

		public static final int umeng_socialize_pad_window_width = 0x7f060003;
	}

	public static final class drawable {
		public static final int actionsheet_bottom_selector = 0x7f020000;

		public static final int actionsheet_middle_selector = 0x7f020001;

		public static final int actionsheet_single_selector = 0x7f020002;

		public static final int actionsheet_top_selector = 0x7f020003;

		public static final int add_coins_anim = 0x7f020004;

		public static final int add_comment_btn = 0x7f020005;

		public static final int add_favorites_select = 0x7f020006;

		public static final int add_favorites_unselect = 0x7f020007;

		public static final int add_image_big_icon = 0x7f020008;

		public static final int add_image_icon = 0x7f020009;

		public static final int add_integral_bg = 0x7f02000a;

		public static final int add_receive_goods_address = 0x7f02000b;

		public static final int alert_rect_circle_bottom = 0x7f02000c;

		public static final int alertdialog_left_selector = 0x7f02000d;

		public static final int alertdialog_right_selector = 0x7f02000e;

		public static final int alertdialog_single_selector = 0x7f02000f;

		public static final int analys_state_menstrual = 0x7f020010;

		public static final int analys_state_ovulate = 0x7f020011;

		public static final int arrow_last_month = 0x7f020012;

		public static final int arrow_left_white = 0x7f020013;

		public static final int arrow_main_head = 0x7f020014;

		public static final int arrow_next_month = 0x7f020015;

		public static final int arrow_red_right = 0x7f020016;

		public static final int arrow_right_white = 0x7f020017;

		public static final int background_tab = 0x7f020018;

		public static final int bdp_update_bg_dialog_btn = 0x7f020019;

		public static final int bdp_update_bg_dialog_content = 0x7f02001a;

		public static final int bdp_update_bg_dialog_title = 0x7f02001b;

		public static final int bdp_update_logo = 0x7f02001c;

		public static final int bdp_update_progress_download = 0x7f02001d;

		public static final int beauty_make_love = 0x7f02001e;

		public static final int behalf_probability = 0x7f02001f;

		public static final int behalf_temperature = 0x7f020020;

		public static final int bg_circle_have_band = 0x7f020021;

		public static final int bg_circle_no_band = 0x7f020022;

		public static final int bg_circle_with_product = 0x7f020023;

		public static final int bg_from_album = 0x7f020024;

		public static final int bg_no_found_device = 0x7f020025;

		public static final int bg_take_photo = 0x7f020026;

		public static final int bind_bind = 0x7f020027;

		public static final int bind_bluetooth_image = 0x7f020028;

		public static final int bind_device_circle = 0x7f020029;

		public static final int binderhardware = 0x7f02002a;

		public static final int black_circle_point = 0x7f02002b;

		public static final int blue_circle = 0x7f02002c;

		public static final int blue_circle_default = 0x7f02002d;

		public static final int bt_calendar_last = 0x7f02002e;

		public static final int bt_calendar_next = 0x7f02002f;

		public static final int btn_take_photo = 0x7f020030;

		public static final int buy_hardware = 0x7f020031;

		public static final int calendar_day_bg = 0x7f020032;

		public static final int calendar_forecast_left_bg = 0x7f020033;

		public static final int calendar_last_focused = 0x7f020034;

		public static final int calendar_last_unfocused = 0x7f020035;

		public static final int calendar_left = 0x7f020036;

		public static final int calendar_left_white = 0x7f020037;

		public static final int calendar_ovulate_tag = 0x7f020038;

		public static final int calendar_right = 0x7f020039;

		public static final int calendar_right_red = 0x7f02003a;

		public static final int calendar_select_easy = 0x7f02003b;

		public static final int calendar_select_forecast = 0x7f02003c;

		public static final int calendar_select_mentrual = 0x7f02003d;

		public static final int calendar_select_save = 0x7f02003e;

		public static final int calendar_status_safe_item = 0x7f02003f;

		public static final int calender_status_easy_item = 0x7f020040;

		public static final int calender_status_forecast_item = 0x7f020041;

		public static final int calender_status_menstruation_item = 0x7f020042;

		public static final int center_shape = 0x7f020043;

		public static final int change_receive_goods_address = 0x7f020044;

		public static final int circle_corner_five_dp_red_bg = 0x7f020045;

		public static final int circle_corner_red_bg = 0x7f020046;

		public static final int circle_corner_white_bg = 0x7f020047;

		public static final int circle_corner_white_gray_solid_bg = 0x7f020048;

		public static final int circle_corner_white_red_solid_bg = 0x7f020049;

		public static final int circle_main_green_item = 0x7f02004a;

		public static final int circle_period_item = 0x7f02004b;

		public static final int circle_record_state = 0x7f02004c;

		public static final int close_windows = 0x7f02004d;

		public static final int close_windows_xx = 0x7f02004e;

		public static final int collapsed_icon = 0x7f02004f;

		public static final int community_home_indicate_bg = 0x7f020050;

		public static final int community_home_title_textcolor = 0x7f020051;

		public static final int coupon_bottom = 0x7f020052;

		public static final int coupon_is_user_bg = 0x7f020053;

		public static final int coupon_line = 0x7f020054;

		public static final int coupon_top = 0x7f020055;

		public static final int coupon_top_gray = 0x7f020056;

		public static final int degree_line_color_item = 0x7f020057;

		public static final int delete_address_bg = 0x7f020058;

		public static final int delete_cart_goods_bg = 0x7f020059;

		public static final int delete_image_icon = 0x7f02005a;

		public static final int expanded_icon = 0x7f02005b;

		public static final int first_guide_image = 0x7f02005c;

		public static final int go_record_gray_icon = 0x7f02005d;

		public static final int good_answer_unclicked = 0x7f02005e;

		public static final int good_number = 0x7f02005f;

		public static final int good_pop_bg = 0x7f020060;

		public static final int goods_icon__bg = 0x7f020061;

		public static final int gray_arrow_right = 0x7f020062;

		public static final int gray_circle_default = 0x7f020063;

		public static final int guide_background = 0x7f020064;

		public static final int guide_circle = 0x7f020065;

		public static final int guide_cover_1 = 0x7f020066;

		public static final int guide_cover_2 = 0x7f020067;

		public static final int guide_cover_3 = 0x7f020068;

		public static final int guide_cover_4 = 0x7f020069;

		public static final int guide_cover_5 = 0x7f02006a;

		public static final int guide_cover_6 = 0x7f02006b;

		public static final int guide_cover_five_image = 0x7f02006c;

		public static final int guide_cover_four_image = 0x7f02006d;

		public static final int ic_back_up = 0x7f02006e;

		public static final int ic_cash_coupon = 0x7f02006f;

		public static final int ic_cash_coupon_gray = 0x7f020070;

		public static final int ic_check_history = 0x7f020071;

		public static final int ic_circle_purple = 0x7f020072;

		public static final int ic_close_warning = 0x7f020073;

		public static final int ic_coin_00000 = 0x7f020074;

		public static final int ic_coin_00001 = 0x7f020075;

		public static final int ic_coin_00003 = 0x7f020076;

		public static final int ic_coin_00005 = 0x7f020077;

		public static final int ic_coin_00006 = 0x7f020078;

		public static final int ic_coin_00008 = 0x7f020079;

		public static final int ic_coin_00010 = 0x7f02007a;

		public static final int ic_coin_00012 = 0x7f02007b;

		public static final int ic_coin_00014 = 0x7f02007c;

		public static final int ic_coin_00016 = 0x7f02007d;

		public static final int ic_coin_00018 = 0x7f02007e;

		public static final int ic_coin_00020 = 0x7f02007f;

		public static final int ic_coin_00022 = 0x7f020080;

		public static final int ic_coin_00024 = 0x7f020081;

		public static final int ic_coin_00026 = 0x7f020082;

		public static final int ic_coin_00028 = 0x7f020083;

		public static final int ic_coin_00030 = 0x7f020084;

		public static final int ic_coin_00032 = 0x7f020085;

		public static final int ic_coin_00034 = 0x7f020086;

		public static final int ic_drawer_down = 0x7f020087;

		public static final int ic_drawer_up = 0x7f020088;

		public static final int ic_get_coupon_rule = 0x7f020089;

		public static final int ic_green = 0x7f02008a;

		public static final int ic_landscape_analytis = 0x7f02008b;

		public static final int ic_launcher = 0x7f02008c;

		public static final int ic_main_alert_browse = 0x7f02008d;

		public static final int ic_main_alert_fast_lconvert = 0x7f02008e;

		public static final int ic_main_alert_to_home = 0x7f02008f;

		public static final int ic_main_alert_to_shopping = 0x7f020090;

		public static final int ic_main_alert_to_temp_data = 0x7f020091;

		public static final int ic_main_alert_user_receive = 0x7f020092;

		public static final int ic_main_arrow = 0x7f020093;

		public static final int ic_main_camera = 0x7f020094;

		public static final int ic_main_clock = 0x7f020095;

		public static final int ic_main_ovulation = 0x7f020096;

		public static final int ic_main_question = 0x7f020097;

		public static final int ic_main_record_temp = 0x7f020098;

		public static final int ic_main_right_calendar = 0x7f020099;

		public static final int ic_main_test_paper = 0x7f02009a;

		public static final int ic_main_the_historical_data = 0x7f02009b;

		public static final int ic_main_today_left = 0x7f02009c;

		public static final int ic_main_today_right = 0x7f02009d;

		public static final int ic_meiyun_share_qq = 0x7f02009e;

		public static final int ic_meiyun_share_qq_zone = 0x7f02009f;

		public static final int ic_meiyun_share_wechat = 0x7f0200a0;

		public static final int ic_meiyun_share_wechat_c = 0x7f0200a1;

		public static final int ic_meiyun_share_weibo = 0x7f0200a2;

		public static final int ic_paper_empty = 0x7f0200a3;

		public static final int ic_pink = 0x7f0200a4;

		public static final int ic_purple = 0x7f0200a5;

		public static final int ic_rate_heart = 0x7f0200a6;

		public static final int ic_save_pic = 0x7f0200a7;

		public static final int ic_shopping_home_coupon = 0x7f0200a8;

		public static final int ic_suggest_pay_way = 0x7f0200a9;

		public static final int ic_test_paper_arrow_down = 0x7f0200aa;

		public static final int ic_test_paper_arrow_right = 0x7f0200ab;

		public static final int ic_test_paper_compare_sample = 0x7f0200ac;

		public static final int ic_test_paper_example = 0x7f0200ad;

		public static final int ic_test_result_bg = 0x7f0200ae;

		public static final int ic_today_analytis = 0x7f0200af;

		public static final int ic_today_state_tips = 0x7f0200b0;

		public static final int ic_use_coupon_rule = 0x7f0200b1;

		public static final int ic_use_guide = 0x7f0200b2;

		public static final int ic_view_yuejing_notice_alert_top = 0x7f0200b3;

		public static final int ic_wave = 0x7f0200b4;

		public static final int ic_weixin_pay = 0x7f0200b5;

		public static final int ic_yuejing_coin = 0x7f0200b6;

		public static final int ic_yuejing_coin_gray = 0x7f0200b7;

		public static final int ic_zhifubao_pay = 0x7f0200b8;

		public static final int icon_back_today = 0x7f0200b9;

		public static final int icon_double_arrow = 0x7f0200ba;

		public static final int icon_gray_product = 0x7f0200bb;

		public static final int icon_message = 0x7f0200bc;

		public static final int icon_progress_bg = 0x7f0200bd;

		public static final int icon_pwd = 0x7f0200be;

		public static final int icon_red_product = 0x7f0200bf;

		public static final int icon_setting = 0x7f0200c0;

		public static final int icon_username = 0x7f0200c1;

		public static final int image1_basic_pregnant = 0x7f0200c2;

		public static final int image2_basic_pregnant = 0x7f0200c3;

		public static final int image3_basic_pregnant = 0x7f0200c4;

		public static final int image4_basic_pregnant = 0x7f0200c5;

		public static final int image5_basic_pregnant = 0x7f0200c6;

		public static final int image6_basic_pregnant = 0x7f0200c7;

		public static final int image7_basic_pregnant = 0x7f0200c8;

		public static final int image_back_gray = 0x7f0200c9;

		public static final int image_back_red = 0x7f0200ca;

		public static final int image_cart_no_goods_bg = 0x7f0200cb;

		public static final int image_del_cart_goods = 0x7f0200cc;

		public static final int image_egg = 0x7f0200cd;

		public static final int image_egg_gray = 0x7f0200ce;

		public static final int image_line = 0x7f0200cf;

		public static final int image_menstruation = 0x7f0200d0;

		public static final int image_menstruation_gray = 0x7f0200d1;

		public static final int image_pills = 0x7f0200d2;

		public static final int image_pills_gray = 0x7f0200d3;

		public static final int image_receive_iphone = 0x7f0200d4;

		public static final int image_receive_people = 0x7f0200d5;

		public static final int image_remender_close = 0x7f0200d6;

		public static final int image_remender_open = 0x7f0200d7;

		public static final int image_shopping_no_net = 0x7f0200d8;

		public static final int image_test_pager = 0x7f0200d9;

		public static final int image_test_pager_gray = 0x7f0200da;

		public static final int image_test_paper_alarm = 0x7f0200db;

		public static final int image_test_paper_explain = 0x7f0200dc;

		public static final int image_test_paper_inverser_color = 0x7f0200dd;

		public static final int image_test_paper_lh = 0x7f0200de;

		public static final int image_test_paper_question = 0x7f0200df;

		public static final int image_test_paper_record = 0x7f0200e0;

		public static final int image_test_paper_sample = 0x7f0200e1;

		public static final int image_test_paper_skill = 0x7f0200e2;

		public static final int image_test_paper_white_corner = 0x7f0200e3;

		public static final int image_thermometer = 0x7f0200e4;

		public static final int image_thermometer_gray = 0x7f0200e5;

		public static final int image_user_guide_alarm = 0x7f0200e6;

		public static final int image_user_guide_calander = 0x7f0200e7;

		public static final int image_user_guide_close = 0x7f0200e8;

		public static final int image_user_guide_step1 = 0x7f0200e9;

		public static final int image_user_guide_step2 = 0x7f0200ea;

		public static final int improval_physical_bg_blue = 0x7f0200eb;

		public static final int improval_physical_bg_red = 0x7f0200ec;

		public static final int item_deselected = 0x7f0200ed;

		public static final int item_selected = 0x7f0200ee;

		public static final int jump_guide_bg = 0x7f0200ef;

		public static final int konowledge_select_btn = 0x7f0200f0;

		public static final int konowledge_unselect_btn = 0x7f0200f1;

		public static final int left_switcher_collapsed_background = 0x7f0200f2;

		public static final int left_switcher_expanded_background = 0x7f0200f3;

		public static final int less_blood = 0x7f0200f4;

		public static final int list_item_selector = 0x7f0200f5;

		public static final int load_data_anim = 0x7f0200f6;

		public static final int load_data_anim1 = 0x7f0200f7;

		public static final int load_data_anim2 = 0x7f0200f8;

		public static final int load_data_anim3 = 0x7f0200f9;

		public static final int load_data_anim4 = 0x7f0200fa;

		public static final int load_data_anim5 = 0x7f0200fb;

		public static final int load_data_anim6 = 0x7f0200fc;

		public static final int load_data_anim7 = 0x7f0200fd;

		public static final int load_data_anim8 = 0x7f0200fe;

		public static final int login_by_qq = 0x7f0200ff;

		public static final int login_by_wechat = 0x7f020100;

		public static final int login_by_weibo = 0x7f020101;

		public static final int login_close_btn = 0x7f020102;

		public static final int login_third_circle_point = 0x7f020103;

		public static final int look_order_bg = 0x7f020104;

		public static final int main_alert_circle = 0x7f020105;

		public static final int main_alert_close = 0x7f020106;

		public static final int main_alert_heart = 0x7f020107;

		public static final int main_alert_rect_circle = 0x7f020108;

		public static final int main_alert_third_circle = 0x7f020109;

		public static final int main_background = 0x7f02010a;

		public static final int main_color_circle = 0x7f02010b;

		public static final int main_first_alert = 0x7f02010c;

		public static final int main_first_alert_circle_easy_bg = 0x7f02010d;

		public static final int main_first_alert_circle_forecast_bg = 0x7f02010e;

		public static final int main_first_alert_circle_mentrual_bg = 0x7f02010f;

		public static final int main_first_alert_circle_safe_bg = 0x7f020110;

		public static final int main_green_white_ring = 0x7f020111;

		public static final int main_item_icon_1 = 0x7f020112;

		public static final int main_ovulate_icon = 0x7f020113;

		public static final int main_record_temp_btn = 0x7f020114;

		public static final int main_second_alert = 0x7f020115;

		public static final int main_third_alert = 0x7f020116;

		public static final int main_third_alert_girl = 0x7f020117;

		public static final int meiyun_mine_about = 0x7f020118;

		public static final int meiyun_mine_att = 0x7f020119;

		public static final int meiyun_mine_back = 0x7f02011a;

		public static final int meiyun_mine_code = 0x7f02011b;

		public static final int meiyun_mine_edit = 0x7f02011c;

		public static final int meiyun_mine_faq = 0x7f02011d;

		public static final int meiyun_mine_icon_arrow = 0x7f02011e;

		public static final int meiyun_mine_like = 0x7f02011f;

		public static final int meiyun_mine_likes = 0x7f020120;

		public static final int meiyun_mine_setting = 0x7f020121;

		public static final int meiyun_mine_share = 0x7f020122;

		public static final int meiyun_profile_avatar = 0x7f020123;

		public static final int meiyun_view_all_reord = 0x7f020124;

		public static final int mentrual_no_regular_bg = 0x7f020125;

		public static final int mentrual_regular_bg = 0x7f020126;

		public static final int mentrual_regular_circle = 0x7f020127;

		public static final int menturals_days_commit = 0x7f020128;

		public static final int mine_edit = 0x7f020129;

		public static final int mine_header_bg = 0x7f02012a;

		public static final int mine_item_myintegeral = 0x7f02012b;

		public static final int more_blood = 0x7f02012c;

		public static final int my_order_garbage = 0x7f02012d;

		public static final int my_order_status_bg = 0x7f02012e;

		public static final int my_order_status_textcolor = 0x7f02012f;

		public static final int my_order_yuejing_logo = 0x7f020130;

		public static final int my_toast_bg = 0x7f020131;

		public static final int new_knowledge_detaile_add_like_selected = 0x7f020132;

		public static final int new_knowledge_detaile_add_like_unselected = 0x7f020133;

		public static final int new_knowledge_red_dot = 0x7f020134;

		public static final int new_knowledge_topic_detail_hot = 0x7f020135;

		public static final int new_knowledge_topic_detail_look = 0x7f020136;

		public static final int new_knowledge_topic_detail_new = 0x7f020137;

		public static final int new_knowledge_topic_detail_zan = 0x7f020138;

		public static final int new_knowledge_topic_fragment_listitem_tv_flag_bg = 0x7f020139;

		public static final int new_main_alert_bg = 0x7f02013a;

		public static final int order_payment_arrow_icon = 0x7f02013b;

		public static final int order_payment_selected = 0x7f02013c;

		public static final int order_payment_unselected = 0x7f02013d;

		public static final int ovulate_icon = 0x7f02013e;

		public static final int ovulate_icon_s = 0x7f02013f;

		public static final int p = 0x7f020140;

		public static final int payment_success_image = 0x7f020141;

		public static final int pic_temps_1 = 0x7f020142;

		public static final int pic_temps_2 = 0x7f020143;

		public static final int pic_temps_3 = 0x7f020144;

		public static final int pic_temps_4 = 0x7f020145;

		public static final int pic_temps_5 = 0x7f020146;

		public static final int pic_temps_6 = 0x7f020147;

		public static final int pic_temps_7 = 0x7f020148;

		public static final int progress_for_bluetooth_device = 0x7f020149;

		public static final int progressbar_mini = 0x7f02014a;

		public static final int question_gray_guide_icon = 0x7f02014b;

		public static final int radio_button_selected = 0x7f02014c;

		public static final int radio_button_unselect = 0x7f02014d;

		public static final int radiobutton_drawable = 0x7f02014e;

		public static final int receive_goods_top_bg = 0x7f02014f;

		public static final int record_deselected = 0x7f020150;

		public static final int record_more_add = 0x7f020151;

		public static final int record_more_reduce = 0x7f020152;

		public static final int record_reminder = 0x7f020153;

		public static final int record_selected = 0x7f020154;

		public static final int record_status_aiai = 0x7f020155;

		public static final int record_status_baidai = 0x7f020156;

		public static final int record_status_belly = 0x7f020157;

		public static final int record_status_blood = 0x7f020158;

		public static final int record_status_breast = 0x7f020159;

		public static final int record_status_cold = 0x7f02015a;

		public static final int record_status_drunk = 0x7f02015b;

		public static final int record_status_dysmenorrhea = 0x7f02015c;

		public static final int record_status_icon_sleeplater = 0x7f02015d;

		public static final int record_status_maternal = 0x7f02015e;

		public static final int record_status_maternal_end = 0x7f02015f;

		public static final int record_status_maternal_start = 0x7f020160;

		public static final int record_status_more = 0x7f020161;

		public static final int record_status_night = 0x7f020162;

		public static final int record_temp_alert_bottom = 0x7f020163;

		public static final int record_temp_alert_close = 0x7f020164;

		public static final int record_temp_alert_girl = 0x7f020165;

		public static final int record_temp_alert_top = 0x7f020166;

		public static final int record_temp_complete_alert_bg = 0x7f020167;

		public static final int record_temp_complete_alert_inner_bg = 0x7f020168;

		public static final int records_calendar_white_bottom = 0x7f020169;

		public static final int records_status_icon_aiai = 0x7f02016a;

		public static final int records_status_icon_baidai = 0x7f02016b;

		public static final int records_status_icon_blood = 0x7f02016c;

		public static final int records_status_icon_cold = 0x7f02016d;

		public static final int records_status_icon_mentural = 0x7f02016e;

		public static final int records_status_icon_weight = 0x7f02016f;

		public static final int row_right = 0x7f020170;

		public static final int saliva_line_color_item = 0x7f020171;

		public static final int second_guide_image = 0x7f020172;

		public static final int select_coupon_status_textcolor = 0x7f020173;

		public static final int select_mine_status_linecolor = 0x7f020174;

		public static final int select_mine_status_textcolor = 0x7f020175;

		public static final int share_alert_btn = 0x7f020176;

		public static final int share_alert_btn_s = 0x7f020177;

		public static final int share_alert_no_btn = 0x7f020178;

		public static final int share_alert_no_btn_s = 0x7f020179;

		public static final int share_back_today_bg = 0x7f02017a;

		public static final int share_bluetooth_btn = 0x7f02017b;

		public static final int share_bluetooth_btn_clicked = 0x7f02017c;

		public static final int share_comment_input_bg = 0x7f02017d;

		public static final int share_default_rect_image = 0x7f02017e;

		public static final int share_login_input_bg = 0x7f02017f;

		public static final int share_login_start_btn = 0x7f020180;

		public static final int share_login_verify_btn = 0x7f020181;

		public static final int share_login_verify_btn_clickable = 0x7f020182;

		public static final int share_main_foot_btn = 0x7f020183;

		public static final int sharp_custom_alert_bg = 0x7f020184;

		public static final int sharp_guide_use_btn = 0x7f020185;

		public static final int sharp_new_guide_register = 0x7f020186;

		public static final int sharp_record_tempture_btn = 0x7f020187;

		public static final int sharp_select_current_tempture_bg = 0x7f020188;

		public static final int sharp_state_commit = 0x7f020189;

		public static final int sharp_state_commit_s = 0x7f02018a;

		public static final int sharp_state_commit_selector = 0x7f02018b;

		public static final int sharp_state_selected = 0x7f02018c;

		public static final int sharp_state_unselected = 0x7f02018d;

		public static final int sharp_today_bg = 0x7f02018e;

		public static final int shopping_cart = 0x7f02018f;

		public static final int shopping_cart_add_amount = 0x7f020190;

		public static final int shopping_cart_amount = 0x7f020191;

		public static final int shopping_cart_reduce_amount = 0x7f020192;

		public static final int shopping_cart_special_price = 0x7f020193;

		public static final int status_selected_textbackground = 0x7f020194;

		public static final int status_selected_textcolor = 0x7f020195;

		public static final int status_unselected_textcolor = 0x7f020196;

		public static final int submmit_test_btn = 0x7f020197;

		public static final int switch_background_close = 0x7f020198;

		public static final int switch_background_open = 0x7f020199;

		public static final int switch_button = 0x7f02019a;

		public static final int tab_1 = 0x7f02019b;

		public static final int tab_1_s = 0x7f02019c;

		public static final int tab_2 = 0x7f02019d;

		public static final int tab_2_s = 0x7f02019e;

		public static final int tab_3 = 0x7f02019f;

		public static final int tab_3_s = 0x7f0201a0;

		public static final int tab_4 = 0x7f0201a1;

		public static final int tab_4_s = 0x7f0201a2;

		public static final int tab_5 = 0x7f0201a3;

		public static final int tab_5_s = 0x7f0201a4;

		public static final int tab_calendar_bg = 0x7f0201a5;

		public static final int tab_footer_selector = 0x7f0201a6;

		public static final int tab_lib_knowleage_bg = 0x7f0201a7;

		public static final int tab_meiyun_bg = 0x7f0201a8;

		public static final int tab_mine_bg = 0x7f0201a9;

		public static final int tab_record_bg = 0x7f0201aa;

		public static final int tb_munion_icon = 0x7f0201ab;

		public static final int tb_munion_item_selector = 0x7f0201ac;

		public static final int temp_indicator = 0x7f0201ad;

		public static final int temprature_menstrual_forecast = 0x7f0201ae;

		public static final int test_again_bg = 0x7f0201af;

		public static final int test_pager_explain_tab_selected_bg = 0x7f0201b0;

		public static final int test_pager_explain_tab_unselected_bg = 0x7f0201b1;

		public static final int test_pager_sample_tab_selected_bg = 0x7f0201b2;

		public static final int test_pager_sample_tab_unselected_bg = 0x7f0201b3;

		public static final int test_pager_select_explain_tab = 0x7f0201b4;

		public static final int test_pager_select_sample_tab = 0x7f0201b5;

		public static final int test_pager_select_skill_tab = 0x7f0201b6;

		public static final int test_pager_skill_tab_selected_bg = 0x7f0201b7;

		public static final int test_pager_skill_tab_unselected_bg = 0x7f0201b8;

		public static final int test_paper_explain_tab_bg = 0x7f0201b9;

		public static final int test_paper_explain_text_color = 0x7f0201ba;

		public static final int test_paper_inverse_color_bg = 0x7f0201bb;

		public static final int test_paper_record_bg = 0x7f0201bc;

		public static final int test_paper_record_gray_dot = 0x7f0201bd;

		public static final int third_guide_image = 0x7f0201be;

		public static final int title_switch_left_btn_select = 0x7f0201bf;

		public static final int title_transparent_bg = 0x7f0201c0;

		public static final int toast_actionsheet_bottom_normal = 0x7f0201c1;

		public static final int toast_actionsheet_bottom_pressed = 0x7f0201c2;

		public static final int toast_actionsheet_middle_normal = 0x7f0201c3;

		public static final int toast_actionsheet_middle_pressed = 0x7f0201c4;

		public static final int toast_actionsheet_single_normal = 0x7f0201c5;

		public static final int toast_actionsheet_single_pressed = 0x7f0201c6;

		public static final int toast_actionsheet_top_normal = 0x7f0201c7;

		public static final int toast_actionsheet_top_pressed = 0x7f0201c8;

		public static final int toast_alert_bg = 0x7f0201c9;

		public static final int toast_alert_btn_left_pressed = 0x7f0201ca;

		public static final int toast_alert_btn_right_pressed = 0x7f0201cb;

		public static final int toast_alert_btn_single_pressed = 0x7f0201cc;

		public static final int toast_trans_bg = 0x7f0201cd;

		public static final int tuoyuan_period = 0x7f0201ce;

		public static final int tuoyuan_period_easy = 0x7f0201cf;

		public static final int tuoyuan_period_easy_r = 0x7f0201d0;

		public static final int tuoyuan_period_forecast = 0x7f0201d1;

		public static final int tuoyuan_period_mentrual = 0x7f0201d2;

		public static final int tuoyuan_period_mentrual_r = 0x7f0201d3;

		public static final int tuoyuan_period_safe = 0x7f0201d4;

		public static final int tuoyuan_period_safe_r = 0x7f0201d5;

		public static final int tuoyuan_period_today = 0x7f0201d6;

		public static final int tuoyuan_record_state = 0x7f0201d7;

		public static final int tuoyuan_select_day = 0x7f0201d8;

		public static final int tuoyuan_temperature = 0x7f0201d9;

		public static final int umeng_common_gradient_green = 0x7f0201da;

		public static final int umeng_common_gradient_orange = 0x7f0201db;

		public static final int umeng_common_gradient_red = 0x7f0201dc;

		public static final int umeng_fb_action_replay = 0x7f0201dd;

		public static final int umeng_fb_arrow_right = 0x7f0201de;

		public static final int umeng_fb_audio_dialog_cancel = 0x7f0201df;

		public static final int umeng_fb_audio_dialog_content = 0x7f0201e0;

		public static final int umeng_fb_audio_play_01 = 0x7f0201e1;

		public static final int umeng_fb_audio_play_02 = 0x7f0201e2;

		public static final int umeng_fb_audio_play_03 = 0x7f0201e3;

		public static final int umeng_fb_audio_play_bg = 0x7f0201e4;

		public static final int umeng_fb_help_tab_bg = 0x7f0201e5;

		public static final int umeng_fb_keyboard = 0x7f0201e6;

		public static final int umeng_fb_plus = 0x7f0201e7;

		public static final int umeng_fb_record = 0x7f0201e8;

		public static final int umeng_fb_round_white_bg = 0x7f0201e9;

		public static final int umeng_socialize_action_back = 0x7f0201ea;

		public static final int umeng_socialize_action_back_normal = 0x7f0201eb;

		public static final int umeng_socialize_action_back_selected = 0x7f0201ec;

		public static final int umeng_socialize_at_button = 0x7f0201ed;

		public static final int umeng_socialize_at_normal = 0x7f0201ee;

		public static final int umeng_socialize_at_selected = 0x7f0201ef;

		public static final int umeng_socialize_bind_bg = 0x7f0201f0;

		public static final int umeng_socialize_button_blue = 0x7f0201f1;

		public static final int umeng_socialize_button_grey = 0x7f0201f2;

		public static final int umeng_socialize_button_grey_blue = 0x7f0201f3;

		public static final int umeng_socialize_button_login = 0x7f0201f4;

		public static final int umeng_socialize_button_login_normal = 0x7f0201f5;

		public static final int umeng_socialize_button_login_pressed = 0x7f0201f6;

		public static final int umeng_socialize_button_red = 0x7f0201f7;

		public static final int umeng_socialize_button_red_blue = 0x7f0201f8;

		public static final int umeng_socialize_button_white = 0x7f0201f9;

		public static final int umeng_socialize_button_white_blue = 0x7f0201fa;

		public static final int umeng_socialize_default_avatar = 0x7f0201fb;

		public static final int umeng_socialize_douban_off = 0x7f0201fc;

		public static final int umeng_socialize_douban_on = 0x7f0201fd;

		public static final int umeng_socialize_facebook = 0x7f0201fe;

		public static final int umeng_socialize_fetch_image = 0x7f0201ff;

		public static final int umeng_socialize_follow_check = 0x7f020200;

		public static final int umeng_socialize_follow_off = 0x7f020201;

		public static final int umeng_socialize_follow_on = 0x7f020202;

		public static final int umeng_socialize_google = 0x7f020203;

		public static final int umeng_socialize_light_bar_bg = 0x7f020204;

		public static final int umeng_socialize_light_bar_bg_pad = 0x7f020205;

		public static final int umeng_socialize_location_ic = 0x7f020206;

		public static final int umeng_socialize_location_off = 0x7f020207;

		public static final int umeng_socialize_location_on = 0x7f020208;

		public static final int umeng_socialize_nav_bar_bg = 0x7f020209;

		public static final int umeng_socialize_nav_bar_bg_pad = 0x7f02020a;

		public static final int umeng_socialize_oauth_check = 0x7f02020b;

		public static final int umeng_socialize_oauth_check_off = 0x7f02020c;

		public static final int umeng_socialize_oauth_check_on = 0x7f02020d;

		public static final int umeng_socialize_qq_off = 0x7f02020e;

		public static final int umeng_socialize_qq_on = 0x7f02020f;

		public static final int umeng_socialize_qzone_off = 0x7f020210;

		public static final int umeng_socialize_qzone_on = 0x7f020211;

		public static final int umeng_socialize_refersh = 0x7f020212;

		public static final int umeng_socialize_renren_off = 0x7f020213;

		public static final int umeng_socialize_renren_on = 0x7f020214;

		public static final int umeng_socialize_search_icon = 0x7f020215;

		public static final int umeng_socialize_shape_solid_black = 0x7f020216;

		public static final int umeng_socialize_shape_solid_grey = 0x7f020217;

		public static final int umeng_socialize_share_music = 0x7f020218;

		public static final int umeng_socialize_share_pic = 0x7f020219;

		public static final int umeng_socialize_share_to_button = 0x7f02021a;

		public static final int umeng_socialize_share_transparent_corner = 0x7f02021b;

		public static final int umeng_socialize_share_video = 0x7f02021c;

		public static final int umeng_socialize_shareboard_item_background = 0x7f02021d;

		public static final int umeng_socialize_sidebar_normal = 0x7f02021e;

		public static final int umeng_socialize_sidebar_selected = 0x7f02021f;

		public static final int umeng_socialize_sidebar_selector = 0x7f020220;

		public static final int umeng_socialize_sina_off = 0x7f020221;

		public static final int umeng_socialize_sina_on = 0x7f020222;

		public static final int umeng_socialize_title_back_bt = 0x7f020223;

		public static final int umeng_socialize_title_back_bt_normal = 0x7f020224;

		public static final int umeng_socialize_title_back_bt_selected = 0x7f020225;

		public static final int umeng_socialize_title_right_bt = 0x7f020226;

		public static final int umeng_socialize_title_right_bt_normal = 0x7f020227;

		public static final int umeng_socialize_title_right_bt_selected = 0x7f020228;

		public static final int umeng_socialize_title_tab_button_left = 0x7f020229;

		public static final int umeng_socialize_title_tab_button_right = 0x7f02022a;

		public static final int umeng_socialize_title_tab_left_normal = 0x7f02022b;

		public static final int umeng_socialize_title_tab_left_pressed = 0x7f02022c;

		public static final int umeng_socialize_title_tab_right_normal = 0x7f02022d;

		public static final int umeng_socialize_title_tab_right_pressed = 0x7f02022e;

		public static final int umeng_socialize_twitter = 0x7f02022f;

		public static final int umeng_socialize_tx_off = 0x7f020230;

		public static final int umeng_socialize_tx_on = 0x7f020231;

		public static final int umeng_socialize_wechat = 0x7f020232;

		public static final int umeng_socialize_wechat_gray = 0x7f020233;

		public static final int umeng_socialize_window_shadow_pad = 0x7f020234;

		public static final int umeng_socialize_wxcircle = 0x7f020235;

		public static final int umeng_socialize_wxcircle_gray = 0x7f020236;

		public static final int umeng_socialize_x_button = 0x7f020237;

		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020238;

		public static final int umeng_update_btn_check_off_holo_light = 0x7f020239;

		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f02023a;

		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f02023b;

		public static final int umeng_update_btn_check_on_holo_light = 0x7f02023c;

		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f02023d;

		public static final int umeng_update_button_cancel_bg_focused = 0x7f02023e;

		public static final int umeng_update_button_cancel_bg_normal = 0x7f02023f;

		public static final int umeng_update_button_cancel_bg_selector = 0x7f020240;

		public static final int umeng_update_button_cancel_bg_tap = 0x7f020241;

		public static final int umeng_update_button_check_selector = 0x7f020242;

		public static final int umeng_update_button_close_bg_selector = 0x7f020243;

		public static final int umeng_update_button_ok_bg_focused = 0x7f020244;

		public static final int umeng_update_button_ok_bg_normal = 0x7f020245;

		public static final int umeng_update_button_ok_bg_selector = 0x7f020246;

		public static final int umeng_update_button_ok_bg_tap = 0x7f020247;

		public static final int umeng_update_close_bg_normal = 0x7f020248;

		public static final int umeng_update_close_bg_tap = 0x7f020249;

		public static final int umeng_update_dialog_bg = 0x7f02024a;

		public static final int umeng_update_title_bg = 0x7f02024b;

		public static final int umeng_update_wifi_disable = 0x7f02024c;

		public static final int welcome_bg = 0x7f02024d;

		public static final int wheel_bg = 0x7f02024e;

		public static final int wheel_val = 0x7f02024f;

		public static final int zhongjian = 0x7f020250;
	}

	public static final class id {
		public static final int ad_image = 0x7f0a02df;

		public static final int add_image = 0x7f0a012d;

		public static final int add_more_btn = 0x7f0a01e7;

		public static final int autofoucs = 0x7f0a0008;

		public static final int bind_hardware = 0x7f0a0286;

		public static final int bottom = 0x7f0a0002;

		public static final int bt_add_foot_card = 0x7f0a02b2;

		public static final int bt_all_topic = 0x7f0a0189;

		public static final int bt_analysis_forecast = 0x7f0a0192;

		public static final int bt_analysis_temp = 0x7f0a0191;

		public static final int bt_back_today = 0x7f0a01e2;

		public static final int bt_battery_cancel = 0x7f0a0264;

		public static final int bt_battery_ok = 0x7f0a0263;

		public static final int bt_calib_battery = 0x7f0a0262;

		public static final int bt_calib_degree = 0x7f0a0268;

		public static final int bt_collect_topic = 0x7f0a018f;

		public static final int bt_commit_question = 0x7f0a0050;

		public static final int bt_complain_temp = 0x7f0a029a;

		public static final int bt_data_sync = 0x7f0a026a;

		public static final int bt_delete_comments = 0x7f0a018c;

		public static final int bt_edit_comment = 0x7f0a0127;

		public static final int bt_favorites_list = 0x7f0a0190;

		public static final int bt_get_data = 0x7f0a0184;

		public static final int bt_init_prefore = 0x7f0a0183;

		public static final int bt_knowledge_category = 0x7f0a017b;

		public static final int bt_knowledge_list = 0x7f0a017c;

		public static final int bt_like_acticle = 0x7f0a018e;

		public static final int bt_like_comments = 0x7f0a018d;

		public static final int bt_make_find = 0x7f0a01ce;

		public static final int bt_modify_userinfo = 0x7f0a0180;

		public static final int bt_open_search = 0x7f0a025f;

		public static final int bt_promote_zhongchou = 0x7f0a017f;

		public static final int bt_question_detail = 0x7f0a018a;

		public static final int bt_reply_comment = 0x7f0a018b;

		public static final int bt_restart = 0x7f0a0265;

		public static final int bt_saliva_calib = 0x7f0a0269;

		public static final int bt_send_comment = 0x7f0a012b;

		public static final int bt_set_alarm = 0x7f0a029b;

		public static final int bt_show_time_wheel = 0x7f0a0185;

		public static final int bt_start_setup = 0x7f0a026b;

		public static final int bt_status_category = 0x7f0a017e;

		public static final int bt_sync_time = 0x7f0a0261;

		public static final int bt_temp_list = 0x7f0a0266;

		public static final int bt_test_bluetooth = 0x7f0a0186;

		public static final int bt_this = 0x7f0a01d7;

		public static final int bt_thrid_login = 0x7f0a0181;

		public static final int bt_topic_detail = 0x7f0a017d;

		public static final int bt_upload_avatar = 0x7f0a0182;

		public static final int btn_action_1 = 0x7f0a01b2;

		public static final int btn_neg = 0x7f0a02f6;

		public static final int btn_pos = 0x7f0a02f7;

		public static final int btn_start = 0x7f0a0085;

		public static final int button_scan = 0x7f0a01cf;

		public static final int button_send = 0x7f0a026e;

		public static final int calendar = 0x7f0a01df;

		public static final int calendar_last_month = 0x7f0a0215;

		public static final int calendar_month = 0x7f0a0216;

		public static final int calendar_next_month = 0x7f0a0217;

		public static final int cb_choujian = 0x7f0a0146;

		public static final int center_view = 0x7f0a0246;

		public static final int check_new_version = 0x7f0a0169;

		public static final int circle_progress_bar = 0x7f0a0284;

		public static final int container = 0x7f0a0212;

		public static final int content = 0x7f0a003a;

		public static final int coupon_info_viewpager = 0x7f0a006e;

		public static final int credit_date = 0x7f0a0289;

		public static final int credit_number = 0x7f0a028b;

		public static final int credit_reason = 0x7f0a028a;

		public static final int custom_progress_bar = 0x7f0a00e2;

		public static final int day = 0x7f0a02e6;

		public static final int device_address = 0x7f0a025d;

		public static final int device_name = 0x7f0a025c;

		public static final int dialog_Group = 0x7f0a02f4;

		public static final int dialog_marBottom = 0x7f0a02f5;

		public static final int dotLayout = 0x7f0a025b;

		public static final int edit_text_out = 0x7f0a026d;

		public static final int edittxt_result = 0x7f0a02f3;

		public static final int empty_text = 0x7f0a0027;

		public static final int et_comments = 0x7f0a0129;

		public static final int et_invite_code = 0x7f0a014e;

		public static final int et_invoice_content = 0x7f0a0105;

		public static final int et_invoice_info = 0x7f0a0103;

		public static final int et_password = 0x7f0a005f;

		public static final int et_people_address = 0x7f0a003f;

		public static final int et_people_area = 0x7f0a003e;

		public static final int et_people_name = 0x7f0a003c;

		public static final int et_people_phone = 0x7f0a003d;

		public static final int et_pwd = 0x7f0a0060;

		public static final int et_question_content = 0x7f0a004d;

		public static final int et_question_title = 0x7f0a004e;

		public static final int et_user_name = 0x7f0a005d;

		public static final int expandable_listview = 0x7f0a0024;

		public static final int fb_reply_item_view_line = 0x7f0a0326;

		public static final int fb_reply_item_view_tag = 0x7f0a0325;

		public static final int first_day_date = 0x7f0a027a;

		public static final int first_day_rate = 0x7f0a027b;

		public static final int first_day_rl = 0x7f0a0279;

		public static final int first_gray_icon = 0x7f0a009d;

		public static final int first_main_alert_circle = 0x7f0a0392;

		public static final int five_gray_icon = 0x7f0a00a1;

		public static final int fl_change_status_model = 0x7f0a022d;

		public static final int four_gray_icon = 0x7f0a00a0;

		public static final int fri = 0x7f0a0224;

		public static final int go_to_myintegral = 0x7f0a027e;

		public static final int goto_browse = 0x7f0a0099;

		public static final int goto_login = 0x7f0a009b;

		public static final int goto_register = 0x7f0a009a;

		public static final int guide_circle = 0x7f0a0095;

		public static final int guide_circle_day = 0x7f0a0097;

		public static final int guide_circle_prompt = 0x7f0a0098;

		public static final int guide_circle_weekday = 0x7f0a0096;

		public static final int guide_cover_activity_rl = 0x7f0a009c;

		public static final int gv_shared_btns = 0x7f0a0124;

		public static final int handle = 0x7f0a00ed;

		public static final int header = 0x7f0a0344;

		public static final int hour = 0x7f0a02e7;

		public static final int hs_scrollView = 0x7f0a00e0;

		public static final int ic_arrow = 0x7f0a03cc;

		public static final int ic_guide = 0x7f0a02db;

		public static final int ic_remender_icon = 0x7f0a0252;

		public static final int ic_test_paper_expalin = 0x7f0a03cf;

		public static final int ic_test_paper_result = 0x7f0a0036;

		public static final int image = 0x7f0a024b;

		public static final int image_add = 0x7f0a02da;

		public static final int image_back = 0x7f0a00b0;

		public static final int image_cart = 0x7f0a0091;

		public static final int image_cart_no_goods_bg = 0x7f0a0178;

		public static final int image_close = 0x7f0a019e;

		public static final int image_close_alert = 0x7f0a03b7;

		public static final int image_comment_feed = 0x7f0a037c;

		public static final int image_coupon_select = 0x7f0a037f;

		public static final int image_cut_price_bg = 0x7f0a03be;

		public static final int image_del = 0x7f0a028e;

		public static final int image_edit_address = 0x7f0a02ce;

		public static final int image_fast_convert = 0x7f0a03d2;

		public static final int image_feed_author_head = 0x7f0a0370;

		public static final int image_feed_content = 0x7f0a0376;

		public static final int image_feed_hot = 0x7f0a0374;

		public static final int image_feed_recommend = 0x7f0a0375;

		public static final int image_girl = 0x7f0a0389;

		public static final int image_goods = 0x7f0a023b;

		public static final int image_goods_all_selected = 0x7f0a0172;

		public static final int image_goods_detail = 0x7f0a008c;

		public static final int image_goods_detail_info = 0x7f0a008d;

		public static final int image_goods_small_icon = 0x7f0a02d7;

		public static final int image_icon = 0x7f0a0296;

		public static final int image_inverser = 0x7f0a0021;

		public static final int image_is_need_invoice = 0x7f0a0100;

		public static final int image_left = 0x7f0a000e;

		public static final int image_like_feed = 0x7f0a0379;

		public static final int image_load_anim = 0x7f0a038d;

		public static final int image_order_payment_goods_small_icon = 0x7f0a02c0;

		public static final int image_payment_success = 0x7f0a0110;

		public static final int image_receive_goods_top = 0x7f0a00f3;

		public static final int image_record = 0x7f0a001f;

		public static final int image_reduce = 0x7f0a02d8;

		public static final int image_right = 0x7f0a000f;

		public static final int image_select_address = 0x7f0a02ca;

		public static final int image_select_goods = 0x7f0a02d5;

		public static final int image_select_receive_goods_address = 0x7f0a00f4;

		public static final int image_shopping_cart = 0x7f0a0237;

		public static final int image_shopping_home_coupon = 0x7f0a0234;

		public static final int image_small_knowledge = 0x7f0a0250;

		public static final int image_use_coupon = 0x7f0a00ff;

		public static final int image_user_step1 = 0x7f0a019a;

		public static final int image_user_step2 = 0x7f0a019b;

		public static final int image_view = 0x7f0a000a;

		public static final int in = 0x7f0a026c;

		public static final int indicator = 0x7f0a024e;

		public static final int iv_avatar = 0x7f0a01be;

		public static final int iv_back_btn = 0x7f0a001a;

		public static final int iv_beauty_girl = 0x7f0a022e;

		public static final int iv_beauty_girl_cold = 0x7f0a0232;

		public static final int iv_beauty_girl_love = 0x7f0a0230;

		public static final int iv_beauty_girl_menstrual = 0x7f0a022f;

		public static final int iv_beauty_girl_night = 0x7f0a0231;

		public static final int iv_check_icon = 0x7f0a0288;

		public static final int iv_choose_image = 0x7f0a012a;

		public static final int iv_delete_image = 0x7f0a012e;

		public static final int iv_device = 0x7f0a0051;

		public static final int iv_device_bg = 0x7f0a0133;

		public static final int iv_director = 0x7f0a011f;

		public static final int iv_divide = 0x7f0a01a1;

		public static final int iv_edit = 0x7f0a0206;

		public static final int iv_empty = 0x7f0a0026;

		public static final int iv_get_verify_code = 0x7f0a005e;

		public static final int iv_get_verify_code_again = 0x7f0a00b5;

		public static final int iv_handle = 0x7f0a00ee;

		public static final int iv_head_icon = 0x7f0a01ab;

		public static final int iv_header_background = 0x7f0a029c;

		public static final int iv_hide = 0x7f0a014f;

		public static final int iv_icon = 0x7f0a00e9;

		public static final int iv_image = 0x7f0a03c2;

		public static final int iv_image_cover = 0x7f0a01cc;

		public static final int iv_knowleage_image = 0x7f0a016f;

		public static final int iv_left_tab_icon = 0x7f0a0076;

		public static final int iv_like_btn = 0x7f0a0126;

		public static final int iv_list_icon = 0x7f0a0285;

		public static final int iv_login_close = 0x7f0a00b2;

		public static final int iv_login_title = 0x7f0a007b;

		public static final int iv_main_cover = 0x7f0a00a2;

		public static final int iv_next_month = 0x7f0a01db;

		public static final int iv_open_btn = 0x7f0a0257;

		public static final int iv_pic = 0x7f0a01ae;

		public static final int iv_pre_month = 0x7f0a01dc;

		public static final int iv_progress = 0x7f0a0134;

		public static final int iv_qq_login_btn = 0x7f0a00b8;

		public static final int iv_record_chart = 0x7f0a02b7;

		public static final int iv_record_state = 0x7f0a02b4;

		public static final int iv_record_testpaper = 0x7f0a02ba;

		public static final int iv_right_tab_icon = 0x7f0a0078;

		public static final int iv_select_calendar = 0x7f0a021b;

		public static final int iv_select_contraception = 0x7f0a0066;

		public static final int iv_select_pregnancy = 0x7f0a0064;

		public static final int iv_select_record = 0x7f0a021a;

		public static final int iv_set_user_header = 0x7f0a01a2;

		public static final int iv_set_yes = 0x7f0a03b8;

		public static final int iv_show_save_pic = 0x7f0a0016;

		public static final int iv_show_status = 0x7f0a02c4;

		public static final int iv_show_temperature_line = 0x7f0a0229;

		public static final int iv_state = 0x7f0a01b8;

		public static final int iv_tab_icon = 0x7f0a01da;

		public static final int iv_title_right_btn = 0x7f0a001c;

		public static final int iv_title_right_second_btn = 0x7f0a02c8;

		public static final int iv_title_right_third_btn = 0x7f0a0171;

		public static final int iv_today_btn = 0x7f0a01dd;

		public static final int iv_topic_icon = 0x7f0a0258;

		public static final int iv_user_guide = 0x7f0a012f;

		public static final int iv_user_head_icon = 0x7f0a006f;

		public static final int iv_wechat_login_btn = 0x7f0a00b7;

		public static final int iv_weibo_login_btn = 0x7f0a00b9;

		public static final int knowledge_top_tabs = 0x7f0a00de;

		public static final int lLayout_bg = 0x7f0a02f0;

		public static final int lLayout_content = 0x7f0a02eb;

		public static final int last_month = 0x7f0a0141;

		public static final int left = 0x7f0a0003;

		public static final int leftWv = 0x7f0a01a5;

		public static final int lin_other_btns = 0x7f0a01b3;

		public static final int line_view = 0x7f0a0244;

		public static final int listView = 0x7f0a0336;

		public static final int listView_address = 0x7f0a00be;

		public static final int listView_community = 0x7f0a01fe;

		public static final int listview_fragment_coupon = 0x7f0a01f5;

		public static final int listview_use_coupon = 0x7f0a0193;

		public static final int ll = 0x7f0a00a3;

		public static final int ll_aboutus_item = 0x7f0a0168;

		public static final int ll_add_image = 0x7f0a012c;

		public static final int ll_alert_content = 0x7f0a0388;

		public static final int ll_attach_image = 0x7f0a004f;

		public static final int ll_battery_cmd = 0x7f0a0260;

		public static final int ll_bind_number_item = 0x7f0a0161;

		public static final int ll_buy_hardware_activity_comment = 0x7f0a013d;

		public static final int ll_buy_hardware_activity_temp = 0x7f0a0058;

		public static final int ll_calender_show_year_month = 0x7f0a0214;

		public static final int ll_change_pwd_item = 0x7f0a0163;

		public static final int ll_change_statu_parent = 0x7f0a01e6;

		public static final int ll_comment_panel = 0x7f0a0128;

		public static final int ll_copyright_item = 0x7f0a0166;

		public static final int ll_coupon_content = 0x7f0a0380;

		public static final int ll_custom_progress_bar = 0x7f0a0205;

		public static final int ll_custom_progress_text = 0x7f0a00e3;

		public static final int ll_emptyview = 0x7f0a0025;

		public static final int ll_end_time_set = 0x7f0a007f;

		public static final int ll_folding_view = 0x7f0a01de;

		public static final int ll_gesture_item = 0x7f0a015f;

		public static final int ll_goods_detail_bottom = 0x7f0a008e;

		public static final int ll_goods_introduce = 0x7f0a008b;

		public static final int ll_horizontal_temp = 0x7f0a017a;

		public static final int ll_image_group = 0x7f0a01c3;

		public static final int ll_image_shopping_cart = 0x7f0a0236;

		public static final int ll_image_shopping_home_coupon = 0x7f0a0233;

		public static final int ll_indicate_tab = 0x7f0a0030;

		public static final int ll_invite_code_input = 0x7f0a014d;

		public static final int ll_invoice = 0x7f0a03a7;

		public static final int ll_invoice_info = 0x7f0a0101;

		public static final int ll_list_parent = 0x7f0a02a0;

		public static final int ll_load_data_again = 0x7f0a03bb;

		public static final int ll_mine_parent = 0x7f0a020d;

		public static final int ll_my_order_list = 0x7f0a020e;

		public static final int ll_my_order_ll = 0x7f0a0290;

		public static final int ll_no_goods = 0x7f0a023a;

		public static final int ll_no_net = 0x7f0a004c;

		public static final int ll_operator_result = 0x7f0a03c6;

		public static final int ll_order_detail = 0x7f0a03a6;

		public static final int ll_order_payment_goods_list = 0x7f0a00f9;

		public static final int ll_pay_total_money = 0x7f0a0112;

		public static final int ll_period_interval_set = 0x7f0a0082;

		public static final int ll_period_regular = 0x7f0a0159;

		public static final int ll_physical_test_result = 0x7f0a0119;

		public static final int ll_rate_0 = 0x7f0a039d;

		public static final int ll_rate_1 = 0x7f0a039f;

		public static final int ll_rate_2 = 0x7f0a03a1;

		public static final int ll_rate_3 = 0x7f0a03a3;

		public static final int ll_rebind_device = 0x7f0a0165;

		public static final int ll_record_parent = 0x7f0a013e;

		public static final int ll_record_temp = 0x7f0a0055;

		public static final int ll_remender_time = 0x7f0a0253;

		public static final int ll_root = 0x7f0a0011;

		public static final int ll_select_contraception = 0x7f0a0065;

		public static final int ll_select_district = 0x7f0a03ad;

		public static final int ll_select_panel = 0x7f0a01d5;

		public static final int ll_select_pregnancy = 0x7f0a0063;

		public static final int ll_set_alarm_parent = 0x7f0a0151;

		public static final int ll_shared_panel = 0x7f0a0122;

		public static final int ll_shopping_cart_goods_item = 0x7f0a02d6;

		public static final int ll_shopping_fragment_list = 0x7f0a023d;

		public static final int ll_shopping_goods_list = 0x7f0a0239;

		public static final int ll_show_data_view = 0x7f0a0249;

		public static final int ll_start_time_set = 0x7f0a007c;

		public static final int ll_state_panel = 0x7f0a01e3;

		public static final int ll_status_panel = 0x7f0a0227;

		public static final int ll_temperature_parent = 0x7f0a0015;

		public static final int ll_temperlature_cmd = 0x7f0a0267;

		public static final int ll_test_health = 0x7f0a02b8;

		public static final int ll_three_alert = 0x7f0a03b5;

		public static final int ll_user_guide_item = 0x7f0a0167;

		public static final int ll_user_guide_step2 = 0x7f0a019c;

		public static final int ll_zan = 0x7f0a01c1;

		public static final int loading = 0x7f0a024c;

		public static final int lv_common_list = 0x7f0a0006;

		public static final int lv_content_list = 0x7f0a0017;

		public static final int mPassWordView = 0x7f0a0071;

		public static final int main_alert_bottom_content = 0x7f0a0276;

		public static final int main_alert_close_image = 0x7f0a0278;

		public static final int main_alert_content = 0x7f0a0271;

		public static final int main_alert_linearlayout = 0x7f0a0270;

		public static final int main_alert_view = 0x7f0a0277;

		public static final int main_first_alert_gridview = 0x7f0a0272;

		public static final int main_title = 0x7f0a0299;

		public static final int menstrual_amount_edit_item = 0x7f0a01e5;

		public static final int menstrual_edit_item = 0x7f0a01e4;

		public static final int mentrual_amount = 0x7f0a039c;

		public static final int middleWv = 0x7f0a01a6;

		public static final int min = 0x7f0a02e8;

		public static final int mine_ll_end_time_set = 0x7f0a00c4;

		public static final int mine_ll_mentrual = 0x7f0a0040;

		public static final int mine_ll_period_interval_set = 0x7f0a00c7;

		public static final int mine_ll_start_time_set = 0x7f0a00c1;

		public static final int mine_status_select_time = 0x7f0a00bf;

		public static final int mine_tv_continue_time_value = 0x7f0a00c6;

		public static final int mine_tv_end_time_set = 0x7f0a00c5;

		public static final int mine_tv_period_interval_set = 0x7f0a00c8;

		public static final int mine_tv_period_interval_value = 0x7f0a00c9;

		public static final int mine_tv_start_time_set = 0x7f0a00c2;

		public static final int mine_tv_start_time_value = 0x7f0a00c3;

		public static final int mlinear_listview = 0x7f0a016c;

		public static final int mon = 0x7f0a0220;

		public static final int month = 0x7f0a02e5;

		public static final int my_credit_listview = 0x7f0a01fd;

		public static final int my_order_top_tabs = 0x7f0a00d1;

		public static final int my_order_viewpager = 0x7f0a00d2;

		public static final int my_total_credit = 0x7f0a01fc;

		public static final int navigation_drawer = 0x7f0a0213;

		public static final int new_devices = 0x7f0a01d3;

		public static final int new_favorites_empty_text = 0x7f0a00d4;

		public static final int new_favorites_listview = 0x7f0a00d3;

		public static final int new_fragment_image_new = 0x7f0a02a4;

		public static final int new_fragment_konwledge = 0x7f0a0210;

		public static final int new_fragment_list_content_imageflag = 0x7f0a02a2;

		public static final int new_fragment_list_content_imageicon = 0x7f0a02a1;

		public static final int new_fragment_list_title = 0x7f0a02a8;

		public static final int new_fragment_tv_content_detail = 0x7f0a02a5;

		public static final int new_fragment_tv_content_number = 0x7f0a02a6;

		public static final int new_fragment_tv_content_title = 0x7f0a02a3;

		public static final int new_fragment_view_line = 0x7f0a02a7;

		public static final int new_fragmentv_empty_text = 0x7f0a0211;

		public static final int new_knowledge_category_empty_text = 0x7f0a02aa;

		public static final int new_knowledge_detail_add_like = 0x7f0a00da;

		public static final int new_knowledge_detail_favorite = 0x7f0a00d8;

		public static final int new_knowledge_detail_image_back_btn = 0x7f0a00d6;

		public static final int new_knowledge_detail_share = 0x7f0a00d7;

		public static final int new_knowledge_topic_fragment_listitem_image_hot = 0x7f0a02af;

		public static final int new_knowledge_topic_fragment_listitem_image_icon = 0x7f0a02b0;

		public static final int new_knowledge_topic_fragment_listitem_tv_favorite_number = 0x7f0a02ae;

		public static final int new_knowledge_topic_fragment_listitem_tv_introduce = 0x7f0a02ac;

		public static final int new_knowledge_topic_fragment_listitem_tv_look_number = 0x7f0a02ad;

		public static final int new_knowledge_topic_fragment_listitem_tv_title = 0x7f0a02ab;

		public static final int new_knowledge_topic_fragment_listitem_view = 0x7f0a02b1;

		public static final int new_knowledge_topic_fragment_listview = 0x7f0a02a9;

		public static final int next_month = 0x7f0a0142;

		public static final int no_record_status = 0x7f0a01e1;

		public static final int noscrollviewpager = 0x7f0a00cf;

		public static final int notification_large_icon = 0x7f0a02bc;

		public static final int notification_small_icon = 0x7f0a02bf;

		public static final int notification_text = 0x7f0a02be;

		public static final int notification_title = 0x7f0a02bd;

		public static final int order_total_fee = 0x7f0a0113;

		public static final int pager = 0x7f0a024d;

		public static final int paired_devices = 0x7f0a01d1;

		public static final int panelContent = 0x7f0a0000;

		public static final int panelHandle = 0x7f0a0001;

		public static final int pb_pregancy = 0x7f0a0390;

		public static final int pb_pregancy_alert = 0x7f0a0274;

		public static final int pb_progress = 0x7f0a0087;

		public static final int photoView = 0x7f0a0019;

		public static final int popup_commit = 0x7f0a0283;

		public static final int popup_leftWview = 0x7f0a0282;

		public static final int popup_prompt = 0x7f0a0281;

		public static final int popup_title = 0x7f0a0280;

		public static final int progress = 0x7f0a00dc;

		public static final int progress_0 = 0x7f0a039e;

		public static final int progress_1 = 0x7f0a03a0;

		public static final int progress_2 = 0x7f0a03a2;

		public static final int progress_3 = 0x7f0a03a4;

		public static final int progress_bar_parent = 0x7f0a034e;

		public static final int progress_frame = 0x7f0a02e1;

		public static final int promoter_frame = 0x7f0a02e0;

		public static final int pwdThumbnail = 0x7f0a015c;

		public static final int record_delete = 0x7f0a02d1;

		public static final int record_month_day = 0x7f0a02d0;

		public static final int record_more_temp = 0x7f0a0054;

		public static final int record_more_temp_image_back = 0x7f0a0143;

		public static final int record_more_temp_listview = 0x7f0a0144;

		public static final int record_status_manterl_start = 0x7f0a01bc;

		public static final int record_status_night = 0x7f0a01bd;

		public static final int record_temp = 0x7f0a02d2;

		public static final int record_year_month = 0x7f0a013f;

		public static final int relativeLayout = 0x7f0a026f;

		public static final int rg_answer = 0x7f0a0251;

		public static final int right = 0x7f0a0004;

		public static final int rightWv = 0x7f0a01a7;

		public static final int rl_alert = 0x7f0a03ac;

		public static final int rl_alert_root = 0x7f0a01d4;

		public static final int rl_bottom = 0x7f0a0049;

		public static final int rl_calendar = 0x7f0a01b9;

		public static final int rl_care_feed = 0x7f0a01ee;

		public static final int rl_check_history = 0x7f0a01f9;

		public static final int rl_click_know_more = 0x7f0a01d8;

		public static final int rl_clicked_chart = 0x7f0a02b6;

		public static final int rl_clicked_record = 0x7f0a02b3;

		public static final int rl_clicked_testpaper = 0x7f0a02b9;

		public static final int rl_close_alert = 0x7f0a03d1;

		public static final int rl_content = 0x7f0a00bb;

		public static final int rl_coordinate_parent = 0x7f0a0014;

		public static final int rl_coupon_content = 0x7f0a0068;

		public static final int rl_coupon_info_bottom = 0x7f0a0194;

		public static final int rl_cover = 0x7f0a0121;

		public static final int rl_day_time = 0x7f0a002a;

		public static final int rl_device_bg = 0x7f0a0132;

		public static final int rl_discover_feed = 0x7f0a01f1;

		public static final int rl_fanmian = 0x7f0a0241;

		public static final int rl_feed_comment = 0x7f0a037b;

		public static final int rl_feed_like = 0x7f0a0378;

		public static final int rl_first_label = 0x7f0a038e;

		public static final int rl_get_rule = 0x7f0a01fa;

		public static final int rl_goods_detail = 0x7f0a008a;

		public static final int rl_goods_image = 0x7f0a0295;

		public static final int rl_hot_feed = 0x7f0a01e8;

		public static final int rl_hour_time = 0x7f0a002c;

		public static final int rl_indicator = 0x7f0a038a;

		public static final int rl_input_comment = 0x7f0a0125;

		public static final int rl_inverser = 0x7f0a0020;

		public static final int rl_item = 0x7f0a011d;

		public static final int rl_left = 0x7f0a000d;

		public static final int rl_lh_values = 0x7f0a03c4;

		public static final int rl_my_order_content = 0x7f0a00d0;

		public static final int rl_my_order_item_bottom = 0x7f0a0291;

		public static final int rl_no_net = 0x7f0a0177;

		public static final int rl_operator_record = 0x7f0a03cd;

		public static final int rl_order_content = 0x7f0a00ef;

		public static final int rl_order_flag = 0x7f0a028c;

		public static final int rl_order_payment = 0x7f0a00f0;

		public static final int rl_prePrice = 0x7f0a03bc;

		public static final int rl_receive_address = 0x7f0a00f2;

		public static final int rl_recommend_feed = 0x7f0a01eb;

		public static final int rl_record_cover = 0x7f0a01e0;

		public static final int rl_record_result = 0x7f0a03c1;

		public static final int rl_reset = 0x7f0a0039;

		public static final int rl_rootView = 0x7f0a00d5;

		public static final int rl_save = 0x7f0a0038;

		public static final int rl_second_label = 0x7f0a0393;

		public static final int rl_set_avatar = 0x7f0a019f;

		public static final int rl_shopping_cart = 0x7f0a0090;

		public static final int rl_start_record = 0x7f0a001e;

		public static final int rl_switch_btn = 0x7f0a0219;

		public static final int rl_third_label = 0x7f0a0397;

		public static final int rl_third_party_login = 0x7f0a00b6;

		public static final int rl_to_shopping_cart = 0x7f0a008f;

		public static final int rl_use_coupon = 0x7f0a00fb;

		public static final int rl_user_guide_step1 = 0x7f0a0197;

		public static final int rl_vault_content = 0x7f0a00cc;

		public static final int rl_wait_payment = 0x7f0a01a3;

		public static final int rl_weixin_pay = 0x7f0a010d;

		public static final int rl_zhengmian = 0x7f0a0245;

		public static final int rl_zhifubao_pay = 0x7f0a010f;

		public static final int rootView = 0x7f0a0079;

		public static final int sLayout_content = 0x7f0a02ee;

		public static final int sat = 0x7f0a0225;

		public static final int scrollview = 0x7f0a0046;

		public static final int search_text = 0x7f0a0335;

		public static final int second_gray_icon = 0x7f0a009e;

		public static final int second_main_alert_circle = 0x7f0a0396;

		public static final int section = 0x7f0a0332;

		public static final int setting_version = 0x7f0a016a;

		public static final int shaderView = 0x7f0a029d;

		public static final int shopping_cart_listview = 0x7f0a0173;

		public static final int sink = 0x7f0a0135;

		public static final int slideBar = 0x7f0a0337;

		public static final int slidingDrawer = 0x7f0a00eb;

		public static final int srcollView = 0x7f0a029e;

		public static final int status_explain = 0x7f0a00c0;

		public static final int status_icon = 0x7f0a02d3;

		public static final int status_msg = 0x7f0a02e2;

		public static final int status_select_time = 0x7f0a0158;

		public static final int status_selected = 0x7f0a0154;

		public static final int sunday = 0x7f0a021f;

		public static final int sv_surfaceView = 0x7f0a0007;

		public static final int sv_user_guide_step1 = 0x7f0a0199;

		public static final int switch_btn = 0x7f0a011c;

		public static final int switch_btn_address = 0x7f0a0041;

		public static final int switch_btn_default_address = 0x7f0a0074;

		public static final int switch_btn_mentrual_day = 0x7f0a00cb;

		public static final int switch_btn_regular = 0x7f0a015a;

		public static final int tab_item_icon = 0x7f0a02dd;

		public static final int tab_item_text = 0x7f0a02de;

		public static final int tabsLayout = 0x7f0a02dc;

		public static final int takePhoto = 0x7f0a0009;

		public static final int third_gray_icon = 0x7f0a009f;

		public static final int third_main_alert_circle = 0x7f0a039b;

		public static final int thur = 0x7f0a0223;

		public static final int timePicker1 = 0x7f0a02e3;

		public static final int title = 0x7f0a0333;

		public static final int title_add_like_linearlayout = 0x7f0a00d9;

		public static final int title_content = 0x7f0a0120;

		public static final int title_left_text = 0x7f0a025e;

		public static final int title_new_devices = 0x7f0a01d2;

		public static final int title_paired_devices = 0x7f0a01d0;

		public static final int toast_content = 0x7f0a02ed;

		public static final int today_below_view = 0x7f0a021e;

		public static final int today_tips = 0x7f0a00ea;

		public static final int top = 0x7f0a0005;

		public static final int top_layout = 0x7f0a002f;

		public static final int top_panel = 0x7f0a01d6;

		public static final int total_integral = 0x7f0a027d;

		public static final int tues = 0x7f0a0221;

		public static final int tv_add_integral = 0x7f0a0399;

		public static final int tv_add_new_address = 0x7f0a00bd;

		public static final int tv_add_receive_goods_address = 0x7f0a00f1;

		public static final int tv_add_yeujing_coin = 0x7f0a03b4;

		public static final int tv_alarm = 0x7f0a0022;

		public static final int tv_alert_content = 0x7f0a01c9;

		public static final int tv_alert_title = 0x7f0a01c8;

		public static final int tv_all_record_label = 0x7f0a0012;

		public static final int tv_analytis_data = 0x7f0a00e8;

		public static final int tv_anim = 0x7f0a0094;

		public static final int tv_back = 0x7f0a00ba;

		public static final int tv_back_home = 0x7f0a00af;

		public static final int tv_back_shopping_home = 0x7f0a0117;

		public static final int tv_back_today = 0x7f0a021d;

		public static final int tv_back_today_right = 0x7f0a029f;

		public static final int tv_bind_comment = 0x7f0a013b;

		public static final int tv_bind_comment_words = 0x7f0a013c;

		public static final int tv_bind_description = 0x7f0a0059;

		public static final int tv_bind_device = 0x7f0a0152;

		public static final int tv_bind_or_record = 0x7f0a0057;

		public static final int tv_bind_phone_fast = 0x7f0a005c;

		public static final int tv_buy_again = 0x7f0a004b;

		public static final int tv_calendar_date = 0x7f0a01bb;

		public static final int tv_calendar_mentrual_date = 0x7f0a01ba;

		public static final int tv_call_service = 0x7f0a00fa;

		public static final int tv_camera_detail_time = 0x7f0a0037;

		public static final int tv_cancel_btn = 0x7f0a02e9;

		public static final int tv_cancle = 0x7f0a0028;

		public static final int tv_care_author = 0x7f0a0372;

		public static final int tv_care_feed = 0x7f0a01ef;

		public static final int tv_cash_coupon = 0x7f0a00ce;

		public static final int tv_check_order = 0x7f0a0116;

		public static final int tv_check_solve_way = 0x7f0a011a;

		public static final int tv_choujian = 0x7f0a014c;

		public static final int tv_clicked_record = 0x7f0a02b5;

		public static final int tv_clicked_testpaper = 0x7f0a02bb;

		public static final int tv_close_select = 0x7f0a03ae;

		public static final int tv_comment_content = 0x7f0a01c2;

		public static final int tv_comment_count = 0x7f0a01cd;

		public static final int tv_comment_name = 0x7f0a01bf;

		public static final int tv_comments = 0x7f0a0188;

		public static final int tv_commit_btn = 0x7f0a007a;

		public static final int tv_compare_explain = 0x7f0a03d0;

		public static final int tv_comple_select = 0x7f0a03af;

		public static final int tv_confirm = 0x7f0a038c;

		public static final int tv_content = 0x7f0a005b;

		public static final int tv_content_title = 0x7f0a01ff;

		public static final int tv_content_way1 = 0x7f0a0200;

		public static final int tv_content_way2 = 0x7f0a0201;

		public static final int tv_content_way3 = 0x7f0a0202;

		public static final int tv_convert = 0x7f0a01f8;

		public static final int tv_convert_coupon = 0x7f0a0010;

		public static final int tv_coupon = 0x7f0a0106;

		public static final int tv_coupon_fee = 0x7f0a0109;

		public static final int tv_coupon_status1 = 0x7f0a0069;

		public static final int tv_coupon_status2 = 0x7f0a006b;

		public static final int tv_coupon_title = 0x7f0a0381;

		public static final int tv_coupon_use_rule = 0x7f0a0067;

		public static final int tv_coupon_user_fee = 0x7f0a0382;

		public static final int tv_coupon_yuejing_coin = 0x7f0a0383;

		public static final int tv_date_label = 0x7f0a01a8;

		public static final int tv_date_ovulate = 0x7f0a0394;

		public static final int tv_date_ovulate_value = 0x7f0a0395;

		public static final int tv_date_ovulate_value_alert = 0x7f0a027c;

		public static final int tv_date_title = 0x7f0a0043;

		public static final int tv_day_month = 0x7f0a03c0;

		public static final int tv_day_time = 0x7f0a002b;

		public static final int tv_days = 0x7f0a01b7;

		public static final int tv_default_address = 0x7f0a00f7;

		public static final int tv_del = 0x7f0a038b;

		public static final int tv_delete = 0x7f0a002e;

		public static final int tv_delete_address = 0x7f0a0073;

		public static final int tv_delete_order = 0x7f0a004a;

		public static final int tv_delete_record = 0x7f0a03c8;

		public static final int tv_desc = 0x7f0a000c;

		public static final int tv_disconn_device = 0x7f0a0153;

		public static final int tv_discover_feed = 0x7f0a01f2;

		public static final int tv_display_content = 0x7f0a003b;

		public static final int tv_display_result = 0x7f0a0148;

		public static final int tv_display_result2 = 0x7f0a0147;

		public static final int tv_display_state = 0x7f0a0130;

		public static final int tv_empty_text = 0x7f0a00b1;

		public static final int tv_end_time = 0x7f0a0385;

		public static final int tv_end_time_set = 0x7f0a0080;

		public static final int tv_end_time_value = 0x7f0a0081;

		public static final int tv_explain = 0x7f0a0031;

		public static final int tv_express_info = 0x7f0a0048;

		public static final int tv_express_no = 0x7f0a0047;

		public static final int tv_fan_above = 0x7f0a0242;

		public static final int tv_fan_below = 0x7f0a0243;

		public static final int tv_fast_login = 0x7f0a015b;

		public static final int tv_feed_author_name = 0x7f0a0371;

		public static final int tv_feed_content = 0x7f0a0377;

		public static final int tv_feed_content_count = 0x7f0a037d;

		public static final int tv_feed_group_desc = 0x7f0a0373;

		public static final int tv_feed_punish_time = 0x7f0a037e;

		public static final int tv_finish_device = 0x7f0a0137;

		public static final int tv_forgot_pwd_hint = 0x7f0a0072;

		public static final int tv_get_rule = 0x7f0a01fb;

		public static final int tv_go_to_payment = 0x7f0a010b;

		public static final int tv_goods_cutPrice = 0x7f0a03ba;

		public static final int tv_goods_detail_add_cart = 0x7f0a0093;

		public static final int tv_goods_detail_cart_count = 0x7f0a0092;

		public static final int tv_goods_fee = 0x7f0a0107;

		public static final int tv_goods_introduce = 0x7f0a0259;

		public static final int tv_goods_num = 0x7f0a0297;

		public static final int tv_goods_number = 0x7f0a02d9;

		public static final int tv_goods_prePrice = 0x7f0a03bd;

		public static final int tv_goods_rest_time = 0x7f0a03bf;

		public static final int tv_goods_status = 0x7f0a0298;

		public static final int tv_goods_title = 0x7f0a03b9;

		public static final int tv_goto_bind_device = 0x7f0a0052;

		public static final int tv_goto_zhongchou = 0x7f0a0053;

		public static final int tv_guest_btn = 0x7f0a0179;

		public static final int tv_guest_enter = 0x7f0a00b3;

		public static final int tv_harmful_effect = 0x7f0a02c6;

		public static final int tv_health_pregrant = 0x7f0a00ab;

		public static final int tv_health_pregrant_view = 0x7f0a00ac;

		public static final int tv_hidden = 0x7f0a0023;

		public static final int tv_hot_feed = 0x7f0a01e9;

		public static final int tv_hour_time = 0x7f0a002d;

		public static final int tv_image_like_count = 0x7f0a037a;

		public static final int tv_improval_physic = 0x7f0a00a9;

		public static final int tv_improval_physic_view = 0x7f0a00aa;

		public static final int tv_input_pwd_hint = 0x7f0a0070;

		public static final int tv_invoice_begin = 0x7f0a0102;

		public static final int tv_invoice_content = 0x7f0a0104;

		public static final int tv_invoice_head = 0x7f0a03a9;

		public static final int tv_invoice_info = 0x7f0a03a8;

		public static final int tv_is_use = 0x7f0a0384;

		public static final int tv_item_bind_or_pass = 0x7f0a0164;

		public static final int tv_item_name = 0x7f0a01ac;

		public static final int tv_item_other = 0x7f0a02d4;

		public static final int tv_item_read_count = 0x7f0a02cf;

		public static final int tv_item_sign = 0x7f0a011e;

		public static final int tv_item_status = 0x7f0a0287;

		public static final int tv_item_sub_name = 0x7f0a0160;

		public static final int tv_jump_guide = 0x7f0a0240;

		public static final int tv_know_more = 0x7f0a00ad;

		public static final int tv_knowleage_content = 0x7f0a0170;

		public static final int tv_knowleage_sub_title = 0x7f0a016e;

		public static final int tv_knowleage_title = 0x7f0a016d;

		public static final int tv_label = 0x7f0a024f;

		public static final int tv_last_step = 0x7f0a019d;

		public static final int tv_left = 0x7f0a0386;

		public static final int tv_left_unit = 0x7f0a01c6;

		public static final int tv_lh_values = 0x7f0a03c5;

		public static final int tv_like_count = 0x7f0a00db;

		public static final int tv_login_start_btn = 0x7f0a0061;

		public static final int tv_login_title = 0x7f0a00b4;

		public static final int tv_logout = 0x7f0a016b;

		public static final int tv_mantral_record = 0x7f0a0056;

		public static final int tv_meiyu_name = 0x7f0a00e5;

		public static final int tv_meiyun_tempelature = 0x7f0a0136;

		public static final int tv_meiyun_zhishu = 0x7f0a00e4;

		public static final int tv_mentrual_days = 0x7f0a03b6;

		public static final int tv_mine_for_contraception = 0x7f0a0209;

		public static final int tv_mine_for_contraception_view = 0x7f0a020a;

		public static final int tv_mine_for_peroide = 0x7f0a020b;

		public static final int tv_mine_for_peroide_view = 0x7f0a020c;

		public static final int tv_mine_for_pregnancy = 0x7f0a0207;

		public static final int tv_mine_for_pregnancy_view = 0x7f0a0208;

		public static final int tv_month_text = 0x7f0a02c5;

		public static final int tv_month_time = 0x7f0a03cb;

		public static final int tv_negative_btn = 0x7f0a01cb;

		public static final int tv_next_step = 0x7f0a0198;

		public static final int tv_no_coupon = 0x7f0a0196;

		public static final int tv_no_order = 0x7f0a020f;

		public static final int tv_no_record_day_tag = 0x7f0a022a;

		public static final int tv_ok_btn = 0x7f0a02ea;

		public static final int tv_open_bluetooth_tips = 0x7f0a0131;

		public static final int tv_open_close_text = 0x7f0a011b;

		public static final int tv_order_fee = 0x7f0a010c;

		public static final int tv_order_no = 0x7f0a03a5;

		public static final int tv_order_payment_goods_cutPrice = 0x7f0a02c3;

		public static final int tv_order_payment_goods_number = 0x7f0a02c1;

		public static final int tv_order_payment_goods_title = 0x7f0a02c2;

		public static final int tv_order_status = 0x7f0a028d;

		public static final int tv_order_time = 0x7f0a03ab;

		public static final int tv_order_total_fee = 0x7f0a0293;

		public static final int tv_output_image = 0x7f0a0013;

		public static final int tv_pay = 0x7f0a01a4;

		public static final int tv_payment_success = 0x7f0a0111;

		public static final int tv_period_interval_set = 0x7f0a0083;

		public static final int tv_period_interval_value = 0x7f0a0084;

		public static final int tv_period_regular = 0x7f0a00ca;

		public static final int tv_phone_number = 0x7f0a0162;

		public static final int tv_physical_test_result = 0x7f0a0118;

		public static final int tv_plain_physiologic_state = 0x7f0a022b;

		public static final int tv_point = 0x7f0a0114;

		public static final int tv_positive_btn = 0x7f0a01ca;

		public static final int tv_post_fee = 0x7f0a0108;

		public static final int tv_post_money = 0x7f0a0175;

		public static final int tv_principle = 0x7f0a03ce;

		public static final int tv_prompt_left = 0x7f0a01f6;

		public static final int tv_prompt_right = 0x7f0a01f7;

		public static final int tv_pwd_tips_text = 0x7f0a0062;

		public static final int tv_quanjian = 0x7f0a014b;

		public static final int tv_read_count = 0x7f0a01ad;

		public static final int tv_receive_goods_people_address = 0x7f0a02cd;

		public static final int tv_receive_goods_people_iphone = 0x7f0a02cc;

		public static final int tv_receive_goods_people_name = 0x7f0a02cb;

		public static final int tv_receive_people_address = 0x7f0a00f8;

		public static final int tv_receive_people_iphone = 0x7f0a00f6;

		public static final int tv_receive_people_name = 0x7f0a00f5;

		public static final int tv_recommend_feed = 0x7f0a01ec;

		public static final int tv_record_comment_words = 0x7f0a013a;

		public static final int tv_record_day_tag = 0x7f0a0226;

		public static final int tv_record_days = 0x7f0a0398;

		public static final int tv_record_days_value = 0x7f0a039a;

		public static final int tv_record_days_value_alert = 0x7f0a027f;

		public static final int tv_record_hand_comment = 0x7f0a0139;

		public static final int tv_record_temp_complete = 0x7f0a03b3;

		public static final int tv_record_temperature = 0x7f0a0228;

		public static final int tv_reduce_money_by_coupon = 0x7f0a00fe;

		public static final int tv_regulate_menstrual = 0x7f0a00a7;

		public static final int tv_regulate_menstrual_view = 0x7f0a00a8;

		public static final int tv_remender_desc = 0x7f0a0256;

		public static final int tv_reply_time = 0x7f0a01c0;

		public static final int tv_reset = 0x7f0a014a;

		public static final int tv_result = 0x7f0a0035;

		public static final int tv_right = 0x7f0a0387;

		public static final int tv_right_unit = 0x7f0a01c7;

		public static final int tv_saliva_label = 0x7f0a01aa;

		public static final int tv_saliva_title = 0x7f0a0045;

		public static final int tv_saliva_value = 0x7f0a00e7;

		public static final int tv_sample = 0x7f0a0032;

		public static final int tv_save = 0x7f0a0029;

		public static final int tv_save_btn = 0x7f0a0042;

		public static final int tv_save_info = 0x7f0a015e;

		public static final int tv_search_device = 0x7f0a0138;

		public static final int tv_select_temp = 0x7f0a00e1;

		public static final int tv_set_hide = 0x7f0a03c7;

		public static final int tv_set_pwd_title = 0x7f0a015d;

		public static final int tv_set_strong = 0x7f0a03c9;

		public static final int tv_set_today = 0x7f0a0218;

		public static final int tv_set_toweak = 0x7f0a03ca;

		public static final int tv_setting_cancel = 0x7f0a01c4;

		public static final int tv_setting_ok = 0x7f0a01c5;

		public static final int tv_share = 0x7f0a0123;

		public static final int tv_shopping_cart_total_money = 0x7f0a0174;

		public static final int tv_shopping_coupon_number = 0x7f0a0235;

		public static final int tv_shopping_goods_number = 0x7f0a0238;

		public static final int tv_show_calander = 0x7f0a0203;

		public static final int tv_show_content = 0x7f0a0149;

		public static final int tv_show_invite_code_btn = 0x7f0a0150;

		public static final int tv_show_tips = 0x7f0a024a;

		public static final int tv_show_title = 0x7f0a0145;

		public static final int tv_skills = 0x7f0a0033;

		public static final int tv_solve_way1 = 0x7f0a00a4;

		public static final int tv_solve_way2 = 0x7f0a00a5;

		public static final int tv_solve_way3 = 0x7f0a00a6;

		public static final int tv_start_time_set = 0x7f0a007d;

		public static final int tv_start_time_value = 0x7f0a007e;

		public static final int tv_state = 0x7f0a01b6;

		public static final int tv_state_for_contraception = 0x7f0a0156;

		public static final int tv_state_for_mentural_days = 0x7f0a0157;

		public static final int tv_state_for_pregnancy = 0x7f0a0155;

		public static final int tv_submmit_test = 0x7f0a0018;

		public static final int tv_tab_text = 0x7f0a01d9;

		public static final int tv_temper_label = 0x7f0a01a9;

		public static final int tv_temper_title = 0x7f0a0044;

		public static final int tv_temperature_value = 0x7f0a00e6;

		public static final int tv_test_again = 0x7f0a00ae;

		public static final int tv_time = 0x7f0a03c3;

		public static final int tv_times = 0x7f0a0255;

		public static final int tv_times_day = 0x7f0a0254;

		public static final int tv_tips_text = 0x7f0a001d;

		public static final int tv_title = 0x7f0a000b;

		public static final int tv_title_goods_detail = 0x7f0a0089;

		public static final int tv_title_left_text = 0x7f0a0075;

		public static final int tv_title_right_text = 0x7f0a0077;

		public static final int tv_title_text = 0x7f0a001b;

		public static final int tv_to_payment = 0x7f0a0176;

		public static final int tv_to_register_btn = 0x7f0a00df;

		public static final int tv_today_advise = 0x7f0a022c;

		public static final int tv_today_pregancy = 0x7f0a038f;

		public static final int tv_today_pregancy_value = 0x7f0a0391;

		public static final int tv_today_pregancy_value_alert = 0x7f0a0275;

		public static final int tv_today_prompt = 0x7f0a0273;

		public static final int tv_total_fee = 0x7f0a010a;

		public static final int tv_total_money = 0x7f0a03aa;

		public static final int tv_total_price = 0x7f0a0292;

		public static final int tv_use_coupon = 0x7f0a0195;

		public static final int tv_useable_coupon_number = 0x7f0a00fd;

		public static final int tv_user_nickname = 0x7f0a005a;

		public static final int tv_user_yuejing_coupon = 0x7f0a00fc;

		public static final int tv_username = 0x7f0a01a0;

		public static final int tv_weixin_pay = 0x7f0a010e;

		public static final int tv_yuejing_coin = 0x7f0a00cd;

		public static final int tv_zan = 0x7f0a02c7;

		public static final int tv_zheng_above = 0x7f0a0247;

		public static final int tv_zheng_below = 0x7f0a0248;

		public static final int tw_info = 0x7f0a0086;

		public static final int tw_log = 0x7f0a0088;

		public static final int txt_action_2 = 0x7f0a01b4;

		public static final int txt_action_3 = 0x7f0a01b5;

		public static final int txt_btn = 0x7f0a02f1;

		public static final int txt_cancel = 0x7f0a02ef;

		public static final int txt_main_tip = 0x7f0a01b0;

		public static final int txt_minor_tip = 0x7f0a01b1;

		public static final int txt_msg = 0x7f0a02f2;

		public static final int txt_title = 0x7f0a01af;

		public static final int txttime = 0x7f0a0187;

		public static final int umeng_common_icon_view = 0x7f0a0306;

		public static final int umeng_common_notification = 0x7f0a030a;

		public static final int umeng_common_notification_controller = 0x7f0a0307;

		public static final int umeng_common_progress_bar = 0x7f0a030d;

		public static final int umeng_common_progress_text = 0x7f0a030c;

		public static final int umeng_common_rich_notification_cancel = 0x7f0a0309;

		public static final int umeng_common_rich_notification_continue = 0x7f0a0308;

		public static final int umeng_common_title = 0x7f0a030b;

		public static final int umeng_fb_action_collapse = 0x7f0a0316;

		public static final int umeng_fb_audio_dialog_count_down_tag_tv = 0x7f0a0314;

		public static final int umeng_fb_audio_dialog_count_down_tv = 0x7f0a0312;

		public static final int umeng_fb_audio_dialog_count_tv = 0x7f0a0313;

		public static final int umeng_fb_audio_dialog_layout = 0x7f0a0311;

		public static final int umeng_fb_contact_spinner = 0x7f0a0320;

		public static final int umeng_fb_contact_title = 0x7f0a0315;

		public static final int umeng_fb_container = 0x7f0a030e;

		public static final int umeng_fb_help_pager = 0x7f0a0310;

		public static final int umeng_fb_help_tabs = 0x7f0a030f;

		public static final int umeng_fb_image_detail_imageview = 0x7f0a031c;

		public static final int umeng_fb_input_layout = 0x7f0a031d;

		public static final int umeng_fb_keyboard_tag_btn = 0x7f0a0327;

		public static final int umeng_fb_plus_btn = 0x7f0a0324;

		public static final int umeng_fb_question = 0x7f0a031b;

		public static final int umeng_fb_record_btn = 0x7f0a0328;

		public static final int umeng_fb_record_tag_btn = 0x7f0a0323;

		public static final int umeng_fb_reply_audio_duration = 0x7f0a032c;

		public static final int umeng_fb_reply_audio_layout = 0x7f0a032a;

		public static final int umeng_fb_reply_audio_play_anim = 0x7f0a032b;

		public static final int umeng_fb_reply_content = 0x7f0a032f;

		public static final int umeng_fb_reply_content_layout = 0x7f0a0329;

		public static final int umeng_fb_reply_date = 0x7f0a032d;

		public static final int umeng_fb_reply_image = 0x7f0a0330;

		public static final int umeng_fb_reply_item_view_line = 0x7f0a031f;

		public static final int umeng_fb_reply_item_view_tag = 0x7f0a031e;

		public static final int umeng_fb_reply_list = 0x7f0a031a;

		public static final int umeng_fb_resend = 0x7f0a032e;

		public static final int umeng_fb_send_btn = 0x7f0a0321;

		public static final int umeng_fb_send_content = 0x7f0a0322;

		public static final int umeng_fb_send_layout = 0x7f0a0318;

		public static final int umeng_fb_spinnerTarget = 0x7f0a0317;

		public static final int umeng_fb_swipe_container = 0x7f0a0319;

		public static final int umeng_fb_welcome_info = 0x7f0a0331;

		public static final int umeng_socialize_alert_body = 0x7f0a033a;

		public static final int umeng_socialize_alert_button = 0x7f0a033c;

		public static final int umeng_socialize_alert_footer = 0x7f0a033b;

		public static final int umeng_socialize_avatar_imv = 0x7f0a02fd;

		public static final int umeng_socialize_bind_cancel = 0x7f0a0343;

		public static final int umeng_socialize_bind_douban = 0x7f0a0341;

		public static final int umeng_socialize_bind_no_tip = 0x7f0a0342;

		public static final int umeng_socialize_bind_qzone = 0x7f0a033d;

		public static final int umeng_socialize_bind_renren = 0x7f0a0340;

		public static final int umeng_socialize_bind_sina = 0x7f0a033f;

		public static final int umeng_socialize_bind_tel = 0x7f0a033e;

		public static final int umeng_socialize_first_area = 0x7f0a0347;

		public static final int umeng_socialize_first_area_title = 0x7f0a0346;

		public static final int umeng_socialize_follow = 0x7f0a034c;

		public static final int umeng_socialize_follow_check = 0x7f0a034d;

		public static final int umeng_socialize_follow_layout = 0x7f0a0352;

		public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0a034a;

		public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0a02ff;

		public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0a0301;

		public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0a0300;

		public static final int umeng_socialize_line_serach = 0x7f0a0334;

		public static final int umeng_socialize_list_fds = 0x7f0a02fa;

		public static final int umeng_socialize_list_fds_root = 0x7f0a02fc;

		public static final int umeng_socialize_list_progress = 0x7f0a02fb;

		public static final int umeng_socialize_list_recently_fds_root = 0x7f0a02f9;

		public static final int umeng_socialize_location_ic = 0x7f0a0354;

		public static final int umeng_socialize_location_progressbar = 0x7f0a0355;

		public static final int umeng_socialize_platforms_lv = 0x7f0a0304;

		public static final int umeng_socialize_platforms_lv_second = 0x7f0a0305;

		public static final int umeng_socialize_post_fetch_image = 0x7f0a035c;

		public static final int umeng_socialize_progress = 0x7f0a0338;

		public static final int umeng_socialize_second_area = 0x7f0a0349;

		public static final int umeng_socialize_second_area_title = 0x7f0a0348;

		public static final int umeng_socialize_share_at = 0x7f0a0356;

		public static final int umeng_socialize_share_bottom_area = 0x7f0a0351;

		public static final int umeng_socialize_share_edittext = 0x7f0a035a;

		public static final int umeng_socialize_share_info = 0x7f0a0303;

		public static final int umeng_socialize_share_location = 0x7f0a0353;

		public static final int umeng_socialize_share_previewImg = 0x7f0a0357;

		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0a0359;

		public static final int umeng_socialize_share_previewImg_remove = 0x7f0a0358;

		public static final int umeng_socialize_share_root = 0x7f0a034f;

		public static final int umeng_socialize_share_titlebar = 0x7f0a0350;

		public static final int umeng_socialize_share_word_num = 0x7f0a035b;

		public static final int umeng_socialize_shareboard_image = 0x7f0a035d;

		public static final int umeng_socialize_shareboard_pltform_name = 0x7f0a035e;

		public static final int umeng_socialize_spinner_img = 0x7f0a035f;

		public static final int umeng_socialize_spinner_txt = 0x7f0a0360;

		public static final int umeng_socialize_switcher = 0x7f0a02f8;

		public static final int umeng_socialize_text_view = 0x7f0a02fe;

		public static final int umeng_socialize_tipinfo = 0x7f0a0339;

		public static final int umeng_socialize_title = 0x7f0a0302;

		public static final int umeng_socialize_title_bar_leftBt = 0x7f0a0361;

		public static final int umeng_socialize_title_bar_middleTv = 0x7f0a0362;

		public static final int umeng_socialize_title_bar_middle_tab = 0x7f0a0363;

		public static final int umeng_socialize_title_bar_rightBt = 0x7f0a0366;

		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0a0367;

		public static final int umeng_socialize_title_middle_left = 0x7f0a0364;

		public static final int umeng_socialize_title_middle_right = 0x7f0a0365;

		public static final int umeng_socialize_titlebar = 0x7f0a034b;

		public static final int umeng_update_content = 0x7f0a036b;

		public static final int umeng_update_frame = 0x7f0a0368;

		public static final int umeng_update_id_cancel = 0x7f0a036e;

		public static final int umeng_update_id_check = 0x7f0a036c;

		public static final int umeng_update_id_close = 0x7f0a036a;

		public static final int umeng_update_id_ignore = 0x7f0a036f;

		public static final int umeng_update_id_ok = 0x7f0a036d;

		public static final int umeng_update_wifi_indicator = 0x7f0a0369;

		public static final int umeng_xp_ScrollView = 0x7f0a0345;

		public static final int update = 0x7f0a0140;

		public static final int viewPager = 0x7f0a025a;

		public static final int view_address_line = 0x7f0a02c9;

		public static final int view_bottom_line = 0x7f0a0294;

		public static final int view_calendar = 0x7f0a021c;

		public static final int view_care_feed = 0x7f0a01f0;

		public static final int view_discover_feed = 0x7f0a01f3;

		public static final int view_hot_feed = 0x7f0a01ea;

		public static final int view_indicate_dot = 0x7f0a006c;

		public static final int view_indicate_line = 0x7f0a00bc;

		public static final int view_indicate_line1 = 0x7f0a006a;

		public static final int view_indicate_line2 = 0x7f0a006d;

		public static final int view_line = 0x7f0a0115;

		public static final int view_line_indicate = 0x7f0a023c;

		public static final int view_line_indicate2 = 0x7f0a023e;

		public static final int view_line_indicate3 = 0x7f0a023f;

		public static final int view_order_line = 0x7f0a028f;

		public static final int view_recommend_feed = 0x7f0a01ed;

		public static final int view_status = 0x7f0a0204;

		public static final int viewpager = 0x7f0a0034;

		public static final int viewpager_community = 0x7f0a01f4;

		public static final int vp_temps = 0x7f0a00ec;

		public static final int webView = 0x7f0a00dd;

		public static final int wed = 0x7f0a0222;

		public static final int wheel_city = 0x7f0a03b1;

		public static final int wheel_district = 0x7f0a03b2;

		public static final int wheel_provice = 0x7f0a03b0;

		public static final int wv_wheelView = 0x7f0a02ec;

		public static final int year = 0x7f0a02e4;
	}

	public static final class layout {
		public static final int act_alarm_remainder = 0x7f030000;

		public static final int act_camera = 0x7f030001;

		public static final int act_custom_camera = 0x7f030002;

		public static final int act_gif = 0x7f030003;

		public static final int act_landscape_temp = 0x7f030004;

		public static final int act_physical_test = 0x7f030005;

		public static final int act_select_album = 0x7f030006;

		public static final int act_test_pager_record = 0x7f030007;

		public static final int act_test_paper_delete = 0x7f030008;

		public static final int act_test_paper_explain = 0x7f030009;

		public static final int act_test_paper_result = 0x7f03000a;

		public static final int act_wrap_view = 0x7f03000b;

		public static final int activity_about_us = 0x7f03000c;

		public static final int activity_add_new_address = 0x7f03000d;

		public static final int activity_all_records = 0x7f03000e;

		public static final int activity_already_send_goods = 0x7f03000f;

		public static final int activity_answer_question = 0x7f030010;

		public static final int activity_basic_for_pregnant = 0x7f030011;

		public static final int activity_bind_device = 0x7f030012;

		public static final int activity_bind_device_record = 0x7f030013;

		public static final int activity_bind_phone_fast = 0x7f030014;

		public static final int activity_bind_phone_number = 0x7f030015;

		public static final int activity_change_pwd = 0x7f030016;

		public static final int activity_change_state = 0x7f030017;

		public static final int activity_coupon_info = 0x7f030018;

		public static final int activity_coupon_use_explain = 0x7f030019;

		public static final int activity_draw_pwd = 0x7f03001a;

		public static final int activity_edit_address = 0x7f03001b;

		public static final int activity_favorites = 0x7f03001c;

		public static final int activity_first_set_day = 0x7f03001d;

		public static final int activity_fwupdate = 0x7f03001e;

		public static final int activity_get_coupon_rule = 0x7f03001f;

		public static final int activity_goods_detail = 0x7f030020;

		public static final int activity_guide = 0x7f030021;

		public static final int activity_guide_cover = 0x7f030022;

		public static final int activity_improval_physical_way = 0x7f030023;

		public static final int activity_know_more_about_physical_test = 0x7f030024;

		public static final int activity_knowleage_top = 0x7f030025;

		public static final int activity_login = 0x7f030026;

		public static final int activity_main = 0x7f030027;

		public static final int activity_manager_address_list = 0x7f030028;

		public static final int activity_mentural_days = 0x7f030029;

		public static final int activity_my_credit = 0x7f03002a;

		public static final int activity_my_order = 0x7f03002b;

		public static final int activity_new_favorites_layout = 0x7f03002c;

		public static final int activity_new_knowledge_detail_layout = 0x7f03002d;

		public static final int activity_new_knowledge_topic = 0x7f03002e;

		public static final int activity_new_login = 0x7f03002f;

		public static final int activity_new_temper_line = 0x7f030030;

		public static final int activity_order_detail = 0x7f030031;

		public static final int activity_order_payment = 0x7f030032;

		public static final int activity_pay_way = 0x7f030033;

		public static final int activity_payment_success = 0x7f030034;

		public static final int activity_physical_test_result = 0x7f030035;

		public static final int activity_pwd_manager = 0x7f030036;

		public static final int activity_qas_detail = 0x7f030037;

		public static final int activity_read_device = 0x7f030038;

		public static final int activity_record_bind_comment = 0x7f030039;

		public static final int activity_record_more = 0x7f03003a;

		public static final int activity_record_more_temp = 0x7f03003b;

		public static final int activity_record_temp = 0x7f03003c;

		public static final int activity_register = 0x7f03003d;

		public static final int activity_remender = 0x7f03003e;

		public static final int activity_search_device = 0x7f03003f;

		public static final int activity_select_state = 0x7f030040;

		public static final int activity_set_draw_pwd = 0x7f030041;

		public static final int activity_set_user_info = 0x7f030042;

		public static final int activity_setting = 0x7f030043;

		public static final int activity_share_view = 0x7f030044;

		public static final int activity_shopping_cart = 0x7f030045;

		public static final int activity_smaill_question = 0x7f030046;

		public static final int activity_temper_line = 0x7f030047;

		public static final int activity_test = 0x7f030048;

		public static final int activity_upgrade_device = 0x7f030049;

		public static final int activity_use_coupon = 0x7f03004a;

		public static final int activity_user_guide = 0x7f03004b;

		public static final int activity_user_info = 0x7f03004c;

		public static final int activity_wait_payment = 0x7f03004d;

		public static final int activity_wait_send_goods = 0x7f03004e;

		public static final int activity_weixin_pay_finish = 0x7f03004f;

		public static final int activity_zhongchou_web = 0x7f030050;

		public static final int alarm_dialog = 0x7f030051;

		public static final int all_records_item = 0x7f030052;

		public static final int app_list_item = 0x7f030053;

		public static final int article_fav_item = 0x7f030054;

		public static final int bdp_update_activity_confirm_dialog = 0x7f030055;

		public static final int calendar_day_item = 0x7f030056;

		public static final int calendar_per_day_item = 0x7f030057;

		public static final int comment_list_item = 0x7f030058;

		public static final int common_animation_view = 0x7f030059;

		public static final int common_time_picker = 0x7f03005a;

		public static final int custom_alert = 0x7f03005b;

		public static final int detail_header = 0x7f03005c;

		public static final int device_list = 0x7f03005d;

		public static final int down_to_up_select = 0x7f03005e;

		public static final int draw_panel = 0x7f03005f;

		public static final int explain_list_footer = 0x7f030060;

		public static final int favories_tab_spec = 0x7f030061;

		public static final int frag_calendar = 0x7f030062;

		public static final int fragment_community = 0x7f030063;

		public static final int fragment_coupon = 0x7f030064;

		public static final int fragment_credit = 0x7f030065;

		public static final int fragment_favorites_acticle = 0x7f030066;

		public static final int fragment_hot_feed = 0x7f030067;

		public static final int fragment_improval_way = 0x7f030068;

		public static final int fragment_jilu = 0x7f030069;

		public static final int fragment_knowleage = 0x7f03006a;

		public static final int fragment_main = 0x7f03006b;

		public static final int fragment_mine = 0x7f03006c;

		public static final int fragment_my_order = 0x7f03006d;

		public static final int fragment_new_knowledge = 0x7f03006e;

		public static final int fragment_new_recorder = 0x7f03006f;

		public static final int fragment_qas = 0x7f030070;

		public static final int fragment_record = 0x7f030071;

		public static final int fragment_record_and_calendar = 0x7f030072;

		public static final int fragment_record_calendar = 0x7f030073;

		public static final int fragment_record_status = 0x7f030074;

		public static final int fragment_shopping = 0x7f030075;

		public static final int fragment_shopping_goods_item = 0x7f030076;

		public static final int guide = 0x7f030077;

		public static final int head_item_view = 0x7f030078;

		public static final int home_list_header = 0x7f030079;

		public static final int image_detail_fragment = 0x7f03007a;

		public static final int image_detail_pager = 0x7f03007b;

		public static final int item_physical_test = 0x7f03007c;

		public static final int item_timer = 0x7f03007d;

		public static final int knowleage_top_topic_list_item = 0x7f03007e;

		public static final int knowledge_list_item = 0x7f03007f;

		public static final int layout = 0x7f030080;

		public static final int layout_slideshow = 0x7f030081;

		public static final int listitem_device = 0x7f030082;

		public static final int main = 0x7f030083;

		public static final int main_first_alert = 0x7f030084;

		public static final int main_first_gridview_item = 0x7f030085;

		public static final int main_second_alert = 0x7f030086;

		public static final int main_tab_spec = 0x7f030087;

		public static final int main_third_alert = 0x7f030088;

		public static final int menstruation_dialog = 0x7f030089;

		public static final int mentrual_regular_alert_layout = 0x7f03008a;

		public static final int merge_device_circle = 0x7f03008b;

		public static final int message = 0x7f03008c;

		public static final int mine_list_item = 0x7f03008d;

		public static final int more_status_item = 0x7f03008e;

		public static final int my_credit_listitem = 0x7f03008f;

		public static final int my_order_goods_item = 0x7f030090;

		public static final int my_order_goods_ll_item = 0x7f030091;

		public static final int mycredit_list_empty = 0x7f030092;

		public static final int new_fragment_main = 0x7f030093;

		public static final int new_knowledge_list_item_content = 0x7f030094;

		public static final int new_knowledge_list_item_title = 0x7f030095;

		public static final int new_knowledge_topic_fragment_layout = 0x7f030096;

		public static final int new_knowledge_topic_fragment_list_item = 0x7f030097;

		public static final int new_main_list_footer = 0x7f030098;

		public static final int new_main_list_header = 0x7f030099;

		public static final int new_main_list_item = 0x7f03009a;

		public static final int notification_view = 0x7f03009b;

		public static final int order_payment_goods_item = 0x7f03009c;

		public static final int order_payment_indicator_line = 0x7f03009d;

		public static final int overtime_dialog = 0x7f03009e;

		public static final int page1 = 0x7f03009f;

		public static final int page2 = 0x7f0300a0;

		public static final int page3 = 0x7f0300a1;

		public static final int period_data_item = 0x7f0300a2;

		public static final int physical_test_result_item = 0x7f0300a3;

		public static final int pop_window_for_zan = 0x7f0300a4;

		public static final int public_small_question_line1 = 0x7f0300a5;

		public static final int public_small_question_line2 = 0x7f0300a6;

		public static final int public_title = 0x7f0300a7;

		public static final int qas_list_item = 0x7f0300a8;

		public static final int receive_goods_address_item = 0x7f0300a9;

		public static final int record_list_item = 0x7f0300aa;

		public static final int record_more_temp_list_item = 0x7f0300ab;

		public static final int remender_list_item = 0x7f0300ac;

		public static final int set_status_item = 0x7f0300ad;

		public static final int share_panel = 0x7f0300ae;

		public static final int shared_title = 0x7f0300af;

		public static final int shopping_cart_goods_item = 0x7f0300b0;

		public static final int shopping_public_title = 0x7f0300b1;

		public static final int splash = 0x7f0300b2;

		public static final int startime_dialog = 0x7f0300b3;

		public static final int tab_spec_main = 0x7f0300b4;

		public static final int tb_munion_aditem = 0x7f0300b5;

		public static final int tb_munion_adview = 0x7f0300b6;

		public static final int timepicker = 0x7f0300b7;

		public static final int toast_item_select = 0x7f0300b8;

		public static final int toast_prompt = 0x7f0300b9;

		public static final int toast_view_actionsheet = 0x7f0300ba;

		public static final int toast_view_alertdialog = 0x7f0300bb;

		public static final int topic_fav_item = 0x7f0300bc;

		public static final int umeng_bak_at_list = 0x7f0300bd;

		public static final int umeng_bak_at_list_item = 0x7f0300be;

		public static final int umeng_bak_platform_item_simple = 0x7f0300bf;

		public static final int umeng_bak_platform_selector_dialog = 0x7f0300c0;

		public static final int umeng_common_download_notification = 0x7f0300c1;

		public static final int umeng_fb_activity_conversation = 0x7f0300c2;

		public static final int umeng_fb_activity_help = 0x7f0300c3;

		public static final int umeng_fb_audio_dialog = 0x7f0300c4;

		public static final int umeng_fb_contact = 0x7f0300c5;

		public static final int umeng_fb_contact_spinner = 0x7f0300c6;

		public static final int umeng_fb_fragment = 0x7f0300c7;

		public static final int umeng_fb_fragment_question = 0x7f0300c8;

		public static final int umeng_fb_image_dialog = 0x7f0300c9;

		public static final int umeng_fb_input_contact = 0x7f0300ca;

		public static final int umeng_fb_input_conversation = 0x7f0300cb;

		public static final int umeng_fb_input_conversation_audio = 0x7f0300cc;

		public static final int umeng_fb_reply_item_audio = 0x7f0300cd;

		public static final int umeng_fb_reply_item_image = 0x7f0300ce;

		public static final int umeng_fb_reply_item_text = 0x7f0300cf;

		public static final int umeng_fb_welcome_item = 0x7f0300d0;

		public static final int umeng_socialize_at_item = 0x7f0300d1;

		public static final int umeng_socialize_at_overlay = 0x7f0300d2;

		public static final int umeng_socialize_at_view = 0x7f0300d3;

		public static final int umeng_socialize_base_alert_dialog = 0x7f0300d4;

		public static final int umeng_socialize_base_alert_dialog_button = 0x7f0300d5;

		public static final int umeng_socialize_bind_select_dialog = 0x7f0300d6;

		public static final int umeng_socialize_composer_header = 0x7f0300d7;

		public static final int umeng_socialize_failed_load_page = 0x7f0300d8;

		public static final int umeng_socialize_full_alert_dialog = 0x7f0300d9;

		public static final int umeng_socialize_full_alert_dialog_item = 0x7f0300da;

		public static final int umeng_socialize_full_curtain = 0x7f0300db;

		public static final int umeng_socialize_oauth_dialog = 0x7f0300dc;

		public static final int umeng_socialize_post_share = 0x7f0300dd;

		public static final int umeng_socialize_shareboard_item = 0x7f0300de;

		public static final int umeng_socialize_simple_spinner_item = 0x7f0300df;

		public static final int umeng_socialize_titile_bar = 0x7f0300e0;

		public static final int umeng_update_dialog = 0x7f0300e1;

		public static final int userinfo_list_item = 0x7f0300e2;

		public static final int view_add_custom_item = 0x7f0300e3;

		public static final int view_community_listview_item = 0x7f0300e4;

		public static final int view_coupon_adapter_item = 0x7f0300e5;

		public static final int view_delete_address_popupwindow = 0x7f0300e6;

		public static final int view_delete_goods_from_cart = 0x7f0300e7;

		public static final int view_delete_test_paper_alert = 0x7f0300e8;

		public static final int view_instru_periods = 0x7f0300e9;

		public static final int view_load_data_anim = 0x7f0300ea;

		public static final int view_main_three_alert = 0x7f0300eb;

		public static final int view_menstrual_amount_item = 0x7f0300ec;

		public static final int view_order_status = 0x7f0300ed;

		public static final int view_physical_test_knowledge_alert = 0x7f0300ee;

		public static final int view_popupwindow_select_address = 0x7f0300ef;

		public static final int view_receive_goods_address = 0x7f0300f0;

		public static final int view_record_temp_complete_layout = 0x7f0300f1;

		public static final int view_set_menstrual_item = 0x7f0300f2;

		public static final int view_shopping_introduce = 0x7f0300f3;

		public static final int view_shopping_no_goods = 0x7f0300f4;

		public static final int view_shopping_no_net = 0x7f0300f5;

		public static final int view_shopping_origin_price = 0x7f0300f6;

		public static final int view_test_paper_expandable_list_child_item = 0x7f0300f7;

		public static final int view_test_paper_expandable_list_group_item = 0x7f0300f8;

		public static final int view_test_paper_record_pic_item = 0x7f0300f9;

		public static final int view_test_paper_use_explain = 0x7f0300fa;

		public static final int view_test_paper_use_sample = 0x7f0300fb;

		public static final int view_test_paper_use_skill = 0x7f0300fc;

		public static final int view_week = 0x7f0300fd;

		public static final int view_yuejing_notice_alert = 0x7f0300fe;
	}

	public static final class raw {
		public static final int see_you_again = 0x7f050000;

		public static final int tiankongzhicheng = 0x7f050001;

		public static final int tonghua = 0x7f050002;
	}

	public static final class string {
		public static final int Friday = 0x7f090000;

		public static final int Monday = 0x7f090001;

		public static final int Saturday = 0x7f090002;

		public static final int Sunday = 0x7f090003;

		public static final int Thursday = 0x7f090004;

		public static final int Tuesday = 0x7f090005;

		public static final int UMAppUpdate = 0x7f090006;

		public static final int UMBreak_Network = 0x7f090007;

		public static final int UMDialog_InstallAPK = 0x7f090008;

		public static final int UMGprsCondition = 0x7f090009;

		public static final int UMIgnore = 0x7f09000a;

		public static final int UMNewVersion = 0x7f09000b;

		public static final int UMNotNow = 0x7f09000c;

		public static final int UMTargetSize = 0x7f09000d;

		public static final int UMToast_IsUpdating = 0x7f09000e;

		public static final int UMUpdateCheck = 0x7f09000f;

		public static final int UMUpdateContent = 0x7f090010;

		public static final int UMUpdateNow = 0x7f090011;

		public static final int UMUpdateSize = 0x7f090012;

		public static final int UMUpdateTitle = 0x7f090013;

		public static final int Wednesday = 0x7f090014;

		public static final int abandon_physical_test = 0x7f090015;

		public static final int about_us = 0x7f090016;

		public static final int accurate_predict = 0x7f090017;

		public static final int accurate_predict_explain = 0x7f090018;

		public static final int action_settings = 0x7f090019;

		public static final int add_image_tips = 0x7f09001a;

		public static final int advice_content_hint = 0x7f09001b;

		public static final int advice_title_hint = 0x7f09001c;

		public static final int alert_ahead_mentrual_day_msg = 0x7f09001d;

		public static final int alert_btn_ok = 0x7f09001e;

		public static final int alert_change_menstrual_first_day = 0x7f09001f;

		public static final int alert_content_for_pregnant = 0x7f090020;

		public static final int alert_modify_tempelature_again = 0x7f090021;

		public static final int alert_open_device_content = 0x7f090022;

		public static final int alert_title = 0x7f090023;

		public static final int alert_total_credit = 0x7f090024;

		public static final int all_recorder_title = 0x7f090025;

		public static final int already_record = 0x7f090026;

		public static final int answer_1 = 0x7f090027;

		public static final int answer_2 = 0x7f090028;

		public static final int answer_2_tips = 0x7f090029;

		public static final int answer_3 = 0x7f09002a;

		public static final int answer_4_mantrual = 0x7f09002b;

		public static final int answer_4_ovulate = 0x7f09002c;

		public static final int answer_4_ovulation = 0x7f09002d;

		public static final int answer_4_safe = 0x7f09002e;

		public static final int app_name = 0x7f09002f;

		public static final int app_name_title = 0x7f090030;

		public static final int back_home = 0x7f090031;

		public static final int base_template_title = 0x7f090032;

		public static final int bdp_update_action_download = 0x7f0901df;

		public static final int bdp_update_action_install = 0x7f0901e0;

		public static final int bdp_update_as_action_cancel = 0x7f0901e1;

		public static final int bdp_update_as_action_install = 0x7f0901e2;

		public static final int bdp_update_as_download_complete = 0x7f0901e3;

		public static final int bdp_update_as_install_tip = 0x7f0901e4;

		public static final int bdp_update_as_notify_tip = 0x7f0901e5;

		public static final int bdp_update_as_notify_title = 0x7f0901e6;

		public static final int bdp_update_download_complete = 0x7f0901e7;

		public static final int bdp_update_download_main_tip = 0x7f0901e8;

		public static final int bdp_update_ignore = 0x7f0901e9;

		public static final int bdp_update_install_main_tip = 0x7f0901ea;

		public static final int bdp_update_minor_tip = 0x7f0901eb;

		public static final int bdp_update_new_download = 0x7f0901ec;

		public static final int bdp_update_not_now = 0x7f0901ed;

		public static final int bdp_update_request_net_error = 0x7f0901ee;

		public static final int bdp_update_title_as = 0x7f0901ef;

		public static final int bdp_update_title_download = 0x7f0901f0;

		public static final int bdp_update_title_install = 0x7f0901f1;

		public static final int bind_alert_content = 0x7f090033;

		public static final int bind_device = 0x7f090034;

		public static final int bind_device_success = 0x7f090035;

		public static final int bind_yuejing_device = 0x7f090036;

		public static final int binding_device = 0x7f090037;

		public static final int biyun_plain_text = 0x7f090038;

		public static final int biyun_plain_title = 0x7f090039;

		public static final int bluetooth_alert_title = 0x7f09003a;

		public static final int bt_checkout_update = 0x7f09003b;

		public static final int bt_end_update = 0x7f09003c;

		public static final int bt_not_enabled_leaving = 0x7f09003d;

		public static final int bt_start_update = 0x7f09003e;

		public static final int btn_affirm = 0x7f09003f;

		public static final int btn_bind = 0x7f090040;

		public static final int button_scan = 0x7f090041;

		public static final int cancel = 0x7f090042;

		public static final int care_feed = 0x7f090043;

		public static final int change_pwd_title = 0x7f090044;

		public static final int check_solve_way = 0x7f090045;

		public static final int click_to_login = 0x7f090046;

		public static final int comments_delete = 0x7f090047;

		public static final int comments_dislike = 0x7f090048;

		public static final int comments_like = 0x7f090049;

		public static final int connected_device = 0x7f09004a;

		public static final int connectioning_device = 0x7f09004b;

		public static final int contraception_prpbability = 0x7f09004c;

		public static final int credits_label = 0x7f09004d;

		public static final int credits_rule = 0x7f09004e;

		public static final int credits_total = 0x7f09004f;

		public static final int data_analytics_title = 0x7f090050;

		public static final int date_label = 0x7f090051;

		public static final int degree_unit_text = 0x7f090052;

		public static final int deivce_use_guide = 0x7f090053;

		public static final int disconnect_alert = 0x7f090054;

		public static final int discover_feed = 0x7f090055;

		public static final int easy = 0x7f090056;

		public static final int empty_credit = 0x7f090057;

		public static final int empty_list = 0x7f090058;

		public static final int end_time = 0x7f090059;

		public static final int fast_record = 0x7f09005a;

		public static final int fast_record_explain = 0x7f09005b;

		public static final int favorites_type_article = 0x7f09005c;

		public static final int favorites_type_topic = 0x7f09005d;

		public static final int findback_pwd = 0x7f09005e;

		public static final int finish_measure = 0x7f09005f;

		public static final int finish_measure_connect = 0x7f090060;

		public static final int first_set_day_title = 0x7f090061;

		public static final int first_set_period_commit = 0x7f090062;

		public static final int first_set_state = 0x7f090063;

		public static final int forecast_period = 0x7f090064;

		public static final int forgot_pwd_hint = 0x7f090065;

		public static final int get_coupon_rule1 = 0x7f090066;

		public static final int get_coupon_rule10 = 0x7f090067;

		public static final int get_coupon_rule2 = 0x7f090068;

		public static final int get_coupon_rule3 = 0x7f090069;

		public static final int get_coupon_rule4 = 0x7f09006a;

		public static final int get_coupon_rule5 = 0x7f09006b;

		public static final int get_coupon_rule6 = 0x7f09006c;

		public static final int get_coupon_rule7 = 0x7f09006d;

		public static final int get_coupon_rule8 = 0x7f09006e;

		public static final int get_coupon_rule9 = 0x7f09006f;

		public static final int get_credit_label = 0x7f090070;

		public static final int get_rule = 0x7f090071;

		public static final int goto_bind = 0x7f090072;

		public static final int harmful_effect = 0x7f090073;

		public static final int health_pregnant_prompt = 0x7f090074;

		public static final int hello_world = 0x7f090075;

		public static final int hold_five_minute_tips = 0x7f090076;

		public static final int hot_feed = 0x7f090077;

		public static final int how_to_get_integral = 0x7f090078;

		public static final int integral_record = 0x7f090079;

		public static final int integral_rule = 0x7f09007a;

		public static final int integral_use = 0x7f09007b;

		public static final int integral_use_content = 0x7f09007c;

		public static final int invoice_content = 0x7f09007d;

		public static final int invoice_header = 0x7f09007e;

		public static final int know_more = 0x7f09007f;

		public static final int know_yuejing_device = 0x7f090080;

		public static final int know_yuejing_device_close = 0x7f090081;

		public static final int last_step = 0x7f090082;

		public static final int like_label = 0x7f090083;

		public static final int loading_ch = 0x7f090084;

		public static final int loading_en = 0x7f090085;

		public static final int loading_fail = 0x7f090086;

		public static final int login_enter_invite_code_hint = 0x7f090087;

		public static final int login_enter_new_pwd_hint = 0x7f090088;

		public static final int login_enter_number_hint = 0x7f090089;

		public static final int login_enter_pwd_hint = 0x7f09008a;

		public static final int login_enter_set_pwd_hint = 0x7f09008b;

		public static final int login_enter_verify_code_hint = 0x7f09008c;

		public static final int login_get_verify_code = 0x7f09008d;

		public static final int login_have_not_receive = 0x7f09008e;

		public static final int login_just_look = 0x7f09008f;

		public static final int login_login = 0x7f090090;

		public static final int login_start_btn_text = 0x7f090091;

		public static final int login_title = 0x7f090092;

		public static final int look_history = 0x7f090093;

		public static final int mantral_record = 0x7f090094;

		public static final int meiyun_plain_btn = 0x7f090095;

		public static final int meiyun_plain_text = 0x7f090096;

		public static final int meiyun_plain_title = 0x7f090097;

		public static final int menstrual_period = 0x7f090098;

		public static final int menstruation = 0x7f090099;

		public static final int mentrual_day_go = 0x7f09009a;

		public static final int mine_item_bind_device = 0x7f09009b;

		public static final int mine_item_buy_device = 0x7f09009c;

		public static final int mine_item_invited_friend = 0x7f09009d;

		public static final int mine_item_mantrual_data = 0x7f09009e;

		public static final int mine_item_my_coins = 0x7f09009f;

		public static final int mine_item_my_favorites = 0x7f0900a0;

		public static final int mine_item_myintegral = 0x7f0900a1;

		public static final int mine_item_setting = 0x7f0900a2;

		public static final int mine_sub_title_1 = 0x7f0900a3;

		public static final int mine_sub_title_2 = 0x7f0900a4;

		public static final int mine_sub_title_3 = 0x7f0900a5;

		public static final int mine_sub_title_4 = 0x7f0900a6;

		public static final int mine_sub_title_5 = 0x7f0900a7;

		public static final int mine_sub_title_about_us = 0x7f0900a8;

		public static final int mine_sub_title_advice = 0x7f0900a9;

		public static final int mine_sub_title_alarm_everyday = 0x7f0900aa;

		public static final int mine_sub_title_alarm_sound = 0x7f0900ab;

		public static final int mine_sub_title_alarm_time = 0x7f0900ac;

		public static final int mine_sub_title_gesture = 0x7f0900ad;

		public static final int mine_sub_title_mystate = 0x7f0900ae;

		public static final int mine_sub_title_question = 0x7f0900af;

		public static final int mine_sub_title_rate_app = 0x7f0900b0;

		public static final int mine_sub_title_remember = 0x7f0900b1;

		public static final int mine_sub_title_reset_pwd = 0x7f0900b2;

		public static final int mine_sub_title_set_pwd_title = 0x7f0900b3;

		public static final int mine_sub_title_submit_btn = 0x7f0900b4;

		public static final int mine_sub_title_terms_of_use = 0x7f0900b5;

		public static final int mine_sub_title_use_pwd = 0x7f0900b6;

		public static final int mine_sub_title_user_info = 0x7f0900b7;

		public static final int mine_tab_title_knowleage = 0x7f0900b8;

		public static final int mine_tab_title_mine = 0x7f0900b9;

		public static final int mine_tab_title_qas = 0x7f0900ba;

		public static final int mine_tab_title_zhishi = 0x7f0900bb;

		public static final int modify_mentrual_end_time_msg = 0x7f0900bc;

		public static final int modify_mentrual_extend_max_interval = 0x7f0900bd;

		public static final int net_connect_error = 0x7f0900be;

		public static final int new_main_first_alert = 0x7f0900bf;

		public static final int new_main_first_alert_content = 0x7f0900c0;

		public static final int new_main_first_label = 0x7f0900c1;

		public static final int new_main_first_label_for_biyun = 0x7f0900c2;

		public static final int new_main_second_alert = 0x7f0900c3;

		public static final int new_main_second_alert_content = 0x7f0900c4;

		public static final int new_main_second_label = 0x7f0900c5;

		public static final int new_main_third_alert = 0x7f0900c6;

		public static final int new_main_third_alert_content = 0x7f0900c7;

		public static final int new_main_third_label = 0x7f0900c8;

		public static final int next_step = 0x7f0900c9;

		public static final int none_found = 0x7f0900ca;

		public static final int none_paired = 0x7f0900cb;

		public static final int not_already_record = 0x7f0900cc;

		public static final int not_bind = 0x7f0900cd;

		public static final int not_bind_device = 0x7f0900ce;

		public static final int not_connected = 0x7f0900cf;

		public static final int not_found_device = 0x7f0900d0;

		public static final int not_record_text = 0x7f0900d1;

		public static final int not_wanna_bind = 0x7f0900d2;

		public static final int notice_content = 0x7f0900d3;

		public static final int notice_title = 0x7f0900d4;

		public static final int notification_content = 0x7f0900d5;

		public static final int open_ble_start_measure = 0x7f0900d6;

		public static final int open_device_content = 0x7f0900d7;

		public static final int order_fee = 0x7f0900d8;

		public static final int oviposit_day = 0x7f0900d9;

		public static final int oviposit_period = 0x7f0900da;

		public static final int ovulate = 0x7f0900db;

		public static final int password_input_pwd_hint = 0x7f0900dc;

		public static final int period_easy = 0x7f0900dd;

		public static final int period_mentrual = 0x7f0900de;

		public static final int period_ovulation = 0x7f0900df;

		public static final int period_safe = 0x7f0900e0;

		public static final int peroid_interval = 0x7f0900e1;

		public static final int physical_test_final_explain = 0x7f0900e2;

		public static final int physical_test_references = 0x7f0900e3;

		public static final int physical_test_references_content = 0x7f0900e4;

		public static final int physical_test_statement = 0x7f0900e5;

		public static final int physical_test_statement_content = 0x7f0900e6;

		public static final int please_enter_pwd = 0x7f0900e7;

		public static final int pregnant_prpbability = 0x7f0900e8;

		public static final int pull_to_refresh_pull_label = 0x7f0901f2;

		public static final int pull_to_refresh_refreshing_label = 0x7f0901f3;

		public static final int pull_to_refresh_release_label = 0x7f0901f4;

		public static final int pull_to_refresh_tap_label = 0x7f0901f5;

		public static final int question_1 = 0x7f0900e9;

		public static final int question_2 = 0x7f0900ea;

		public static final int question_3 = 0x7f0900eb;

		public static final int question_4 = 0x7f0900ec;

		public static final int rate_label = 0x7f0900ed;

		public static final int re_ungrade_device = 0x7f0900ee;

		public static final int read_count_title = 0x7f0900ef;

		public static final int rebind_device = 0x7f0900f0;

		public static final int rebind_yuejing_device = 0x7f0900f1;

		public static final int recommend_feed = 0x7f0900f2;

		public static final int record_basic_temp = 0x7f0900f3;

		public static final int record_future_day_tips = 0x7f0900f4;

		public static final int record_more = 0x7f0900f5;

		public static final int record_more_hint = 0x7f0900f6;

		public static final int record_remender_content = 0x7f0900f7;

		public static final int record_some_day_state = 0x7f0900f8;

		public static final int record_temp_explain1 = 0x7f0900f9;

		public static final int record_temp_explain2 = 0x7f0900fa;

		public static final int recorded_for_beiyun = 0x7f0900fb;

		public static final int recorded_for_biyun = 0x7f0900fc;

		public static final int refresh_verify_code = 0x7f0900fd;

		public static final int register = 0x7f0900fe;

		public static final int register_submit = 0x7f0900ff;

		public static final int regular_menstrual_hint = 0x7f090100;

		public static final int research_device = 0x7f090101;

		public static final int restart_measure = 0x7f090102;

		public static final int safe = 0x7f090103;

		public static final int safe_period = 0x7f090104;

		public static final int saliva_unit_text = 0x7f090105;

		public static final int scanning = 0x7f090106;

		public static final int search_yuejing_device = 0x7f090107;

		public static final int searching_device = 0x7f090108;

		public static final int select_device = 0x7f090109;

		public static final int send = 0x7f09010a;

		public static final int set_user_nickname_hint = 0x7f09010b;

		public static final int set_user_nickname_save = 0x7f09010c;

		public static final int set_user_nickname_title = 0x7f09010d;

		public static final int setting_bind_number = 0x7f09010e;

		public static final int settting_change_pwd = 0x7f09010f;

		public static final int share_qq = 0x7f090110;

		public static final int share_qq_zone = 0x7f090111;

		public static final int share_sina_weibo = 0x7f090112;

		public static final int share_weixin = 0x7f090113;

		public static final int share_weixin_circle = 0x7f090114;

		public static final int shopping_bind_description = 0x7f090115;

		public static final int shopping_intent_flag = 0x7f090116;

		public static final int start_measure = 0x7f090117;

		public static final int start_measureing = 0x7f090118;

		public static final int start_time = 0x7f090119;

		public static final int state_beiyun = 0x7f09011a;

		public static final int state_biyun = 0x7f09011b;

		public static final int state_for_contraception = 0x7f09011c;

		public static final int state_for_pregnancy = 0x7f09011d;

		public static final int status_aiai = 0x7f09011e;

		public static final int status_aoye = 0x7f09011f;

		public static final int status_baidai = 0x7f090120;

		public static final int status_ganmao = 0x7f090121;

		public static final int status_jintian = 0x7f090122;

		public static final int status_plain_easy = 0x7f090123;

		public static final int status_plain_mentrual = 0x7f090124;

		public static final int status_plain_ovulation = 0x7f090125;

		public static final int status_plain_safe = 0x7f090126;

		public static final int status_xuanze = 0x7f090127;

		public static final int status_xuanzezhuangtai = 0x7f090128;

		public static final int status_xueliang = 0x7f090129;

		public static final int status_yuejing = 0x7f09012a;

		public static final int summit_test = 0x7f09012b;

		public static final int tab_knowledge = 0x7f09012c;

		public static final int tab_meiyun = 0x7f09012d;

		public static final int tab_mine = 0x7f09012e;

		public static final int tab_record = 0x7f09012f;

		public static final int tb_munion_tip_download_prefix = 0x7f090130;

		public static final int temperlature_saliva_label = 0x7f090131;

		public static final int temperlature_unit_text = 0x7f090132;

		public static final int terms_of_use = 0x7f090133;

		public static final int test_again = 0x7f090134;

		public static final int testpaper_explain = 0x7f090135;

		public static final int testpaper_explain_camera_light = 0x7f090136;

		public static final int testpaper_explain_camera_skill = 0x7f090137;

		public static final int testpaper_explain_camera_time = 0x7f090138;

		public static final int testpaper_explain_check_result = 0x7f090139;

		public static final int testpaper_explain_content = 0x7f09013a;

		public static final int testpaper_explain_measurement = 0x7f09013b;

		public static final int testpaper_explain_no = 0x7f09013c;

		public static final int testpaper_explain_notice = 0x7f09013d;

		public static final int testpaper_explain_observe = 0x7f09013e;

		public static final int testpaper_explain_strong = 0x7f09013f;

		public static final int testpaper_explain_time = 0x7f090140;

		public static final int testpaper_explain_weak = 0x7f090141;

		public static final int text_day = 0x7f090142;

		public static final int text_month = 0x7f090143;

		public static final int text_not_set_hint = 0x7f090144;

		public static final int text_year = 0x7f090145;

		public static final int title_connected_to = 0x7f090146;

		public static final int title_connecting = 0x7f090147;

		public static final int title_not_connected = 0x7f090148;

		public static final int title_other_devices = 0x7f090149;

		public static final int title_paired_devices = 0x7f09014a;

		public static final int tiwen = 0x7f09014b;

		public static final int today_degree_saliva_data = 0x7f09014c;

		public static final int tv_mine_for_contraception = 0x7f09014d;

		public static final int tv_mine_for_peroide = 0x7f09014e;

		public static final int tv_mine_for_pregnancy = 0x7f09014f;

		public static final int umeng_common_action_cancel = 0x7f090150;

		public static final int umeng_common_action_continue = 0x7f090151;

		public static final int umeng_common_action_info_exist = 0x7f090152;

		public static final int umeng_common_action_pause = 0x7f090153;

		public static final int umeng_common_download_failed = 0x7f090154;

		public static final int umeng_common_download_finish = 0x7f090155;

		public static final int umeng_common_download_notification_prefix = 0x7f090156;

		public static final int umeng_common_icon = 0x7f090157;

		public static final int umeng_common_info_interrupt = 0x7f090158;

		public static final int umeng_common_network_break_alert = 0x7f090159;

		public static final int umeng_common_patch_finish = 0x7f09015a;

		public static final int umeng_common_pause_notification_prefix = 0x7f09015b;

		public static final int umeng_common_silent_download_finish = 0x7f09015c;

		public static final int umeng_common_start_download_notification = 0x7f09015d;

		public static final int umeng_common_start_patch_notification = 0x7f09015e;

		public static final int umeng_example_home_btn_plus = 0x7f09015f;

		public static final int umeng_fb_back = 0x7f090160;

		public static final int umeng_fb_change_contact_title = 0x7f090161;

		public static final int umeng_fb_contact_email = 0x7f090162;

		public static final int umeng_fb_contact_info = 0x7f090163;

		public static final int umeng_fb_contact_info_hint = 0x7f090164;

		public static final int umeng_fb_contact_key_email = 0x7f090165;

		public static final int umeng_fb_contact_key_other = 0x7f090166;

		public static final int umeng_fb_contact_key_phone = 0x7f090167;

		public static final int umeng_fb_contact_key_qq = 0x7f090168;

		public static final int umeng_fb_contact_other = 0x7f090169;

		public static final int umeng_fb_contact_phone = 0x7f09016a;

		public static final int umeng_fb_contact_qq = 0x7f09016b;

		public static final int umeng_fb_contact_save = 0x7f09016c;

		public static final int umeng_fb_count_down = 0x7f09016d;

		public static final int umeng_fb_feedback = 0x7f09016e;

		public static final int umeng_fb_no_record_permission = 0x7f09016f;

		public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f090170;

		public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f090171;

		public static final int umeng_fb_notification_ticker_text = 0x7f090172;

		public static final int umeng_fb_please_select_picture = 0x7f090173;

		public static final int umeng_fb_press_speech = 0x7f090174;

		public static final int umeng_fb_questions_anwser = 0x7f090175;

		public static final int umeng_fb_questions_question = 0x7f090176;

		public static final int umeng_fb_record_fail = 0x7f090177;

		public static final int umeng_fb_record_time_short = 0x7f090178;

		public static final int umeng_fb_release_cancel = 0x7f090179;

		public static final int umeng_fb_release_send = 0x7f09017a;

		public static final int umeng_fb_reply_content_default = 0x7f09017b;

		public static final int umeng_fb_send = 0x7f09017c;

		public static final int umeng_fb_send_fail = 0x7f09017d;

		public static final int umeng_fb_sending = 0x7f09017e;

		public static final int umeng_fb_slide_up_cancel = 0x7f09017f;

		public static final int umeng_fb_time_minutes_ago = 0x7f090180;

		public static final int umeng_fb_time_pre_year_format = 0x7f090181;

		public static final int umeng_fb_time_right_now = 0x7f090182;

		public static final int umeng_fb_time_this_year_format = 0x7f090183;

		public static final int umeng_fb_title = 0x7f090184;

		public static final int umeng_fb_write_contact_title = 0x7f090185;

		public static final int umeng_socialize_back = 0x7f0901f6;

		public static final int umeng_socialize_cancel_btn_str = 0x7f090186;

		public static final int umeng_socialize_comment = 0x7f0901f7;

		public static final int umeng_socialize_comment_detail = 0x7f0901f8;

		public static final int umeng_socialize_content_hint = 0x7f090187;

		public static final int umeng_socialize_friends = 0x7f0901f9;

		public static final int umeng_socialize_img_des = 0x7f090188;

		public static final int umeng_socialize_login = 0x7f090189;

		public static final int umeng_socialize_login_qq = 0x7f09018a;

		public static final int umeng_socialize_msg_hor = 0x7f0901fa;

		public static final int umeng_socialize_msg_min = 0x7f0901fb;

		public static final int umeng_socialize_msg_sec = 0x7f0901fc;

		public static final int umeng_socialize_near_At = 0x7f0901fd;

		public static final int umeng_socialize_network_break_alert = 0x7f0901fe;

		public static final int umeng_socialize_send = 0x7f0901ff;

		public static final int umeng_socialize_send_btn_str = 0x7f09018b;

		public static final int umeng_socialize_share = 0x7f09018c;

		public static final int umeng_socialize_share_content = 0x7f09018d;

		public static final int umeng_socialize_text_add_custom_platform = 0x7f09018e;

		public static final int umeng_socialize_text_authorize = 0x7f09018f;

		public static final int umeng_socialize_text_choose_account = 0x7f090190;

		public static final int umeng_socialize_text_comment_hint = 0x7f090191;

		public static final int umeng_socialize_text_douban_key = 0x7f090192;

		public static final int umeng_socialize_text_friend_list = 0x7f090193;

		public static final int umeng_socialize_text_loading_message = 0x7f090194;

		public static final int umeng_socialize_text_login_fail = 0x7f090195;

		public static final int umeng_socialize_text_qq_key = 0x7f090196;

		public static final int umeng_socialize_text_qq_zone_key = 0x7f090197;

		public static final int umeng_socialize_text_renren_key = 0x7f090198;

		public static final int umeng_socialize_text_sina_key = 0x7f090199;

		public static final int umeng_socialize_text_tencent_key = 0x7f09019a;

		public static final int umeng_socialize_text_tencent_no_connection = 0x7f09019b;

		public static final int umeng_socialize_text_tencent_no_install = 0x7f09019c;

		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f09019d;

		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f09019e;

		public static final int umeng_socialize_text_ucenter = 0x7f09019f;

		public static final int umeng_socialize_text_unauthorize = 0x7f0901a0;

		public static final int umeng_socialize_text_visitor = 0x7f0901a1;

		public static final int umeng_socialize_text_waitting = 0x7f0901a2;

		public static final int umeng_socialize_text_waitting_message = 0x7f0901a3;

		public static final int umeng_socialize_text_waitting_qq = 0x7f0901a4;

		public static final int umeng_socialize_text_waitting_qzone = 0x7f0901a5;

		public static final int umeng_socialize_text_waitting_redirect = 0x7f0901a6;

		public static final int umeng_socialize_text_waitting_share = 0x7f0901a7;

		public static final int umeng_socialize_text_waitting_weixin = 0x7f0901a8;

		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0901a9;

		public static final int umeng_socialize_text_waitting_yixin = 0x7f0901aa;

		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0901ab;

		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0901ac;

		public static final int umeng_socialize_text_weixin_key = 0x7f0901ad;

		public static final int umeng_socialize_tip_blacklist = 0x7f090200;

		public static final int umeng_socialize_tip_loginfailed = 0x7f090201;

		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f090202;

		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f090203;

		public static final int ungrade_device_fail = 0x7f0901ae;

		public static final int ungrade_device_ing = 0x7f0901af;

		public static final int ungrade_device_success = 0x7f0901b0;

		public static final int ungrade_device_title = 0x7f0901b1;

		public static final int upgrade_device = 0x7f0901b2;

		public static final int use_coupon_rule1 = 0x7f0901b3;

		public static final int use_coupon_rule2 = 0x7f0901b4;

		public static final int use_coupon_rule3 = 0x7f0901b5;

		public static final int use_coupon_rule4 = 0x7f0901b6;

		public static final int use_coupon_rule5 = 0x7f0901b7;

		public static final int use_coupon_rule6 = 0x7f0901b8;

		public static final int use_coupon_rule7 = 0x7f0901b9;

		public static final int use_coupon_rule8 = 0x7f0901ba;

		public static final int use_coupon_rule9 = 0x7f0901bb;

		public static final int user_guide = 0x7f0901bc;

		public static final int user_guide_text = 0x7f0901bd;

		public static final int verify_phone_number = 0x7f0901be;

		public static final int viewpager_indicator = 0x7f0901bf;

		public static final int warning_endtime_big_starttime = 0x7f0901c0;

		public static final int warning_for_change_fail = 0x7f0901c1;

		public static final int warning_for_empty_code = 0x7f0901c2;

		public static final int warning_for_empty_number = 0x7f0901c3;

		public static final int warning_for_empty_pwd = 0x7f0901c4;

		public static final int warning_for_login_fail = 0x7f0901c5;

		public static final int warning_for_not_match_pwd = 0x7f0901c6;

		public static final int warning_for_register_fail = 0x7f0901c7;

		public static final int warning_for_wrong_format_phone = 0x7f0901c8;

		public static final int warning_for_wrong_format_pwd = 0x7f0901c9;

		public static final int warning_hight_tempelature = 0x7f0901ca;

		public static final int warning_input_pwd_times = 0x7f0901cb;

		public static final int warning_low_tempelature = 0x7f0901cc;

		public static final int warning_not_finish_endtime_or_starttime = 0x7f0901cd;

		public static final int warning_not_login = 0x7f0901ce;

		public static final int warning_not_set_gesture_pwd = 0x7f0901cf;

		public static final int warning_pwd_lock = 0x7f0901d0;

		public static final int warning_starttime_after_today = 0x7f0901d1;

		public static final int weixin_pay = 0x7f0901d2;

		public static final int whetherregular_menstrual = 0x7f0901d3;

		public static final int xiaomi_bytes_unit = 0x7f0901d4;

		public static final int xiaomi_connect_download_manager_fail = 0x7f0901d5;

		public static final int xiaomi_external_storage_unavailable = 0x7f0901d6;

		public static final int xiaomi_kilobytes_unit = 0x7f0901d7;

		public static final int xiaomi_megabytes_unit = 0x7f0901d8;

		public static final int xiaomi_update_dialog_message = 0x7f0901d9;

		public static final int xiaomi_update_dialog_message_diff = 0x7f0901da;

		public static final int xiaomi_update_dialog_title = 0x7f0901db;

		public static final int xiaoyunjianyi = 0x7f0901dc;

		public static final int yuejing_login = 0x7f0901dd;

		public static final int zhifubao_pay = 0x7f0901de;
	}

	public static final class style {
		public static final int ActionSheetDialogAnimation = 0x7f0b0000;

		public static final int ActionSheetDialogStyle = 0x7f0b0001;

		public static final int AlertDialogStyle = 0x7f0b0002;

		public static final int AppBaseTheme = 0x7f0b0003;

		public static final int AppTheme = 0x7f0b0004;

		public static final int ProgressBar_Mini = 0x7f0b0005;

		public static final int Theme_UMDefault = 0x7f0b0006;

		public static final int Theme_UMDialog = 0x7f0b0007;

		public static final int add_address_textstyle = 0x7f0b0008;

		public static final int basic_pregnant_image_style = 0x7f0b0009;

		public static final int bdp_update_dialog_style = 0x7f0b000a;

		public static final int bdp_update_dialog_style_fullscreen = 0x7f0b000b;

		public static final int bdp_update_progress_download = 0x7f0b000c;

		public static final int buy_goods_again_textsyle = 0x7f0b000d;

		public static final int community_home_indicate_viewStyle = 0x7f0b000e;

		public static final int community_home_rl_viewGroupStyle = 0x7f0b000f;

		public static final int community_home_title_textStyle = 0x7f0b0010;

		public static final int coupon_content_textstyle = 0x7f0b0011;

		public static final int coupon_use_explain_textstyle = 0x7f0b0012;

		public static final int edit_address_linearlayout_style = 0x7f0b0013;

		public static final int knowledge_detail_subtitle_text = 0x7f0b0014;

		public static final int knowledge_detail_title_text = 0x7f0b0015;

		public static final int loading_data_dialog = 0x7f0b0016;

		public static final int main_alert_content_text = 0x7f0b0017;

		public static final int main_alert_title_text = 0x7f0b0018;

		public static final int main_answer_text = 0x7f0b0019;

		public static final int main_circle_day_text = 0x7f0b001a;

		public static final int main_circle_day_text_r = 0x7f0b001b;

		public static final int main_circle_state_text = 0x7f0b001c;

		public static final int main_circle_state_text_r = 0x7f0b001d;

		public static final int main_first_alert_date = 0x7f0b001e;

		public static final int main_first_alert_ll = 0x7f0b001f;

		public static final int main_first_alert_rate = 0x7f0b0020;

		public static final int main_first_alert_rl = 0x7f0b0021;

		public static final int main_question_text = 0x7f0b0022;

		public static final int my_integral_textstyle = 0x7f0b0023;

		public static final int order_payment_imagestyle = 0x7f0b0024;

		public static final int order_payment_textstyle = 0x7f0b0025;

		public static final int order_payment_viewgroup_style = 0x7f0b0026;

		public static final int pay_way_image_style = 0x7f0b0027;

		public static final int pay_way_relative_style = 0x7f0b0028;

		public static final int pay_way_text_style = 0x7f0b0029;

		public static final int receive_people_info_textstyle = 0x7f0b002a;

		public static final int shopping_bottom_textstyle = 0x7f0b002b;

		public static final int shopping_bottom_viewgroup = 0x7f0b002c;

		public static final int shopping_my_order_status = 0x7f0b002d;

		public static final int shopping_no_net_style = 0x7f0b002e;

		public static final int shopping_original_price = 0x7f0b002f;

		public static final int shopping_special_price = 0x7f0b0030;

		public static final int shopping_title_introduce = 0x7f0b0031;

		public static final int test_paper_delete_text_style = 0x7f0b0032;

		public static final int test_paper_record_operator_result_line = 0x7f0b0033;

		public static final int test_paper_record_operator_result_text_style = 0x7f0b0034;

		public static final int test_paper_use_linearlayout_style = 0x7f0b0035;

		public static final int test_paper_use_text_style = 0x7f0b0036;

		public static final int umeng_fb_image_dialog_anim = 0x7f0b0037;

		public static final int umeng_fb_speech_dialog_style = 0x7f0b0038;

		public static final int umeng_socialize_action_bar_item_im = 0x7f0b0039;

		public static final int umeng_socialize_action_bar_item_tv = 0x7f0b003a;

		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0b003b;

		public static final int umeng_socialize_dialog_anim_fade = 0x7f0b003c;

		public static final int umeng_socialize_dialog_animations = 0x7f0b003d;

		public static final int umeng_socialize_divider = 0x7f0b003e;

		public static final int umeng_socialize_edit_padding = 0x7f0b003f;

		public static final int umeng_socialize_list_item = 0x7f0b0040;

		public static final int umeng_socialize_popup_dialog = 0x7f0b0041;

		public static final int umeng_socialize_popup_dialog_anim = 0x7f0b0042;

		public static final int umeng_socialize_shareboard_animation = 0x7f0b0043;

		public static final int user_guide_text_style = 0x7f0b0044;

		public static final int view_indicator_line_style = 0x7f0b0045;

		public static final int yue_jing_bottom_btn_style = 0x7f0b0046;

		public static final int yue_jing_listview_style = 0x7f0b0047;

		public static final int yuejing_btn_bg_style = 0x7f0b0048;
	}

	public static final class styleable {
		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;

		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;

		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;

		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;

		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;

		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;

		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;

		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;

		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;

		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;

		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;

		public static final int PagerSlidingTabStrip_zmsSelectedTabTextColor = 14;

		public static final int PagerSlidingTabStrip_zmsSelectedTabTextSize = 13;

		public static final int PagerSlidingTabStrip_zmsTabTextColor = 12;

		public static final int PagerSlidingTabStrip_zmsTabTextSize = 11;

		public static final int Panel_animationDuration = 0;

		public static final int Panel_closedHandle = 4;

		public static final int Panel_linearFlying = 2;

		public static final int Panel_openedHandle = 3;

		public static final int Panel_position = 1;

		public static final int SmoothButton_transitionDrawable = 0;

		public static final int SmoothButton_transitionDrawableLength = 1;

		public static final int SmoothButton_transitionTextColorDown = 3;

		public static final int SmoothButton_transitionTextColorUp = 2;

		public static final int[] PagerSlidingTabStrip = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
				0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e };

		public static final int[] Panel = { 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013 };

		public static final int[] SmoothButton = { 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017 };
	}
}
