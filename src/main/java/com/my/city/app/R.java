package com.my.city.app;

public final class R {

	public static final class anim {
		public static final int drawer_enter=0x7f01001c;
		public static final int drawer_exit=0x7f01001d;
		public static final int enter_anim=0x7f01001e;
		public static final int exit_anim=0x7f01001f;
		public static final int fade_in=0x7f010020;
		public static final int fade_out=0x7f010021;
		public static final int login_popup_banner_close_anim=0x7f010023;
		public static final int login_popup_banner_open_anim=0x7f010024;
		public static final int pop_enter=0x7f010025;
		public static final int pop_exit=0x7f010026;
		public static final int popup_hide=0x7f010027;
		public static final int popup_show=0x7f010028;
		public static final int scale_alpha=0x7f010029;
		public static final int shake=0x7f01002a;
		public static final int shrink_expand_animation=0x7f01002b;
		public static final int slide_down=0x7f01002c;
		public static final int slide_up=0x7f01002d;
		public static final int trans_bottom_in=0x7f01002e;
		public static final int trans_bottom_out=0x7f01002f;
		public static final int trans_left_in=0x7f010030;
		public static final int trans_left_out=0x7f010031;
		public static final int trans_right_in=0x7f010032;
		public static final int trans_right_out=0x7f010033;
		public static final int trans_top_in=0x7f010034;
		public static final int trans_top_out=0x7f010035;

		private anim() {}
	}
	public static final class array {
		public static final int arr_month=0x7f030000;
		public static final int ub_arr_month=0x7f030004;

		private array() {}
	}
	public static final class attr {
		public static final int allowSingleTap=0x7f040028;
		public static final int animAlphaStart=0x7f04002d;
		public static final int animDuration=0x7f04002e;
		public static final int animateOnClick=0x7f04002f;
		public static final int aspectRatio=0x7f040032;
		public static final int border=0x7f040049;
		public static final int border_color=0x7f04004b;
		public static final int border_width=0x7f04004c;
		public static final int bottomOffset=0x7f040051;
		public static final int cacheColorHint=0x7f04006b;
		public static final int circularImageViewStyle=0x7f040095;
		public static final int collapseDrawable=0x7f0400a1;
		public static final int columnWidth=0x7f0400b2;
		public static final int drawSelectorOnTop=0x7f0400d6;
		public static final int expandDrawable=0x7f0400ee;
		public static final int fontName=0x7f040112;
		public static final int fontType=0x7f04011b;
		public static final int gravity=0x7f040128;
		public static final int gridViewStyle=0x7f040129;
		public static final int horizontalSpacing=0x7f040138;
		public static final int listSelector=0x7f0401b1;
		public static final int maxCollapsedLines=0x7f0401bb;
		public static final int numColumns=0x7f0401c6;
		public static final int numRows=0x7f0401c7;
		public static final int orientation=0x7f0401c9;
		public static final int rowHeight=0x7f0401eb;
		public static final int scrollDirectionLandscape=0x7f0401f4;
		public static final int scrollDirectionPortrait=0x7f0401f5;
		public static final int scrollView=0x7f0401f6;
		public static final int scrollingCache=0x7f0401f7;
		public static final int shadow=0x7f040200;
		public static final int slide_content=0x7f04020b;
		public static final int slide_handle=0x7f04020c;
		public static final int smoothScrollbar=0x7f04020d;
		public static final int spanCount=0x7f040211;
		public static final int span_length=0x7f040212;
		public static final int spannable=0x7f040213;
		public static final int stackFromBottom=0x7f040219;
		public static final int stretchMode=0x7f040222;
		public static final int topOffset=0x7f040283;
		public static final int transcriptMode=0x7f040288;
		public static final int trim_length=0x7f040289;
		public static final int umanoAnchorPoint=0x7f040293;
		public static final int umanoClipPanel=0x7f040294;
		public static final int umanoDragView=0x7f040295;
		public static final int umanoFadeColor=0x7f040296;
		public static final int umanoFlingVelocity=0x7f040297;
		public static final int umanoInitialState=0x7f040298;
		public static final int umanoOverlay=0x7f040299;
		public static final int umanoPanelHeight=0x7f04029a;
		public static final int umanoParalaxOffset=0x7f04029b;
		public static final int umanoScrollableView=0x7f04029c;
		public static final int umanoShadowHeight=0x7f04029d;
		public static final int verticalSpacing=0x7f0402a1;
		public static final int zoomRatio=0x7f0402b6;

		private attr() {}
	}
	public static final class bool {
		public static final int is_tablet=0x7f05000a;
		public static final int is_tablet_2=0x7f05000b;

		private bool() {}
	}
	public static final class color {
		public static final int abbackground_col=0x7f060000;
		public static final int actionBarText=0x7f06001c;
		public static final int activity_header=0x7f06001d;
		public static final int background_slate=0x7f060024;
		public static final int background_window=0x7f060025;
		public static final int black=0x7f060027;
		public static final int blue=0x7f060028;
		public static final int blue_dialog_bg=0x7f060029;
		public static final int blue_shadow=0x7f06002a;
		public static final int brown=0x7f060031;
		public static final int bt_share=0x7f060036;
		public static final int button_light_color=0x7f060037;
		public static final int calendar_green_btn=0x7f06003a;
		public static final int calendar_grey_bg=0x7f06003b;
		public static final int calendar_grey_txt=0x7f06003c;
		public static final int clndr_bg=0x7f060041;
		public static final int clndr_event_txt=0x7f060042;
		public static final int clndr_selct=0x7f060043;
		public static final int coffee_text=0x7f060044;
		public static final int dark_grey=0x7f060050;
		public static final int dark_shadow=0x7f060051;
		public static final int dark_slate=0x7f060052;
		public static final int dark_white=0x7f060053;
		public static final int default_gray_text=0x7f060057;
		public static final int divider_color_new=0x7f06006f;
		public static final int drawer_bg=0x7f060070;
		public static final int editTextFontColor=0x7f060071;
		public static final int edtBox_bg_clr=0x7f060072;
		public static final int fadeAlpha=0x7f060075;
		public static final int fp_dialog_status_fail=0x7f060078;
		public static final int fp_dialog_status_success=0x7f060079;
		public static final int green=0x7f06007a;
		public static final int green_cream=0x7f06007b;
		public static final int grey=0x7f06007c;
		public static final int grey_button=0x7f06007d;
		public static final int hours_green=0x7f060080;
		public static final int hours_red=0x7f060081;
		public static final int ic_backyard=0x7f060082;
		public static final int ic_didknow=0x7f060083;
		public static final int ic_other=0x7f060084;
		public static final int light_blue=0x7f060085;
		public static final int light_gray=0x7f060086;
		public static final int light_gray_text=0x7f060087;
		public static final int light_grey=0x7f060088;
		public static final int normal_grey=0x7f0600af;
		public static final int notification_cell_gray_bg=0x7f0600b1;
		public static final int notification_cell_text=0x7f0600b2;
		public static final int notification_filter_selection=0x7f0600b3;
		public static final int oldPrimary=0x7f0600b6;
		public static final int orange=0x7f0600b7;
		public static final int page_indicator_selected=0x7f0600b8;
		public static final int page_indicator_unselected=0x7f0600b9;
		public static final int phone_dialog_static_grey=0x7f0600ba;
		public static final int phone_dialog_title=0x7f0600bb;
		public static final int pink=0x7f0600bc;
		public static final int primary=0x7f0600bd;
		public static final int primaryDark=0x7f0600be;
		public static final int profile_saparator=0x7f0600c7;
		public static final int rai_date_text=0x7f0600c8;
		public static final int rai_detail_text_color=0x7f0600c9;
		public static final int rai_text_color=0x7f0600ca;
		public static final int rating_bg_selected=0x7f0600cb;
		public static final int rating_bg_unselected=0x7f0600cc;
		public static final int rating_color=0x7f0600cd;
		public static final int recycle_text=0x7f0600ce;
		public static final int recycle_title=0x7f0600cf;
		public static final int red=0x7f0600d0;
		public static final int red_cream=0x7f0600d1;
		public static final int rounded_date_box=0x7f0600d4;
		public static final int rp_delete=0x7f0600d5;
		public static final int rp_header=0x7f0600d6;
		public static final int rp_normal=0x7f0600d7;
		public static final int status_selected_color=0x7f0600dc;
		public static final int status_unselected_color=0x7f0600dd;
		public static final int status_unselected_textcolor=0x7f0600de;
		public static final int submit_button=0x7f0600df;
		public static final int tabBackground=0x7f0600e6;
		public static final int tab_color=0x7f0600e7;
		public static final int tab_devider=0x7f0600e8;
		public static final int tab_selected=0x7f0600e9;
		public static final int tab_text_color=0x7f0600ea;
		public static final int tab_text_selected=0x7f0600eb;
		public static final int tab_text_unselected=0x7f0600ec;
		public static final int top_bar=0x7f0600ef;
		public static final int trans=0x7f0600f0;
		public static final int transparent=0x7f0600f1;
		public static final int ub_credit_card_orange=0x7f0600f2;
		public static final int ub_initial_blue=0x7f0600f3;
		public static final int ub_native_chart_current_year_bar=0x7f0600f4;
		public static final int ub_native_chart_previous_year_bar=0x7f0600f5;
		public static final int ub_notification_type_selected=0x7f0600f6;
		public static final int white=0x7f060101;
		public static final int white_shadow=0x7f060102;

		private color() {}
	}
	public static final class dimen {
		public static final int _10sdp=0x7f07000a;
		public static final int _14sdp=0x7f070036;
		public static final int _8sdp=0x7f07024c;
		public static final int actionbar_height=0x7f0702e5;
		public static final int circuler_bottom_margin=0x7f0702eb;
		public static final int circuler_left_margin=0x7f0702ec;
		public static final int circuler_rl_left_margin=0x7f0702ed;
		public static final int circuler_top_margin=0x7f0702ee;
		public static final int count=0x7f0702f6;
		public static final int edittext_height_48=0x7f070332;
		public static final int fivedp=0x7f070337;
		public static final int font_regular=0x7f070338;
		public static final int font_regular_1=0x7f070339;
		public static final int font_regular_10=0x7f07033a;
		public static final int font_regular_11=0x7f07033b;
		public static final int font_regular_12=0x7f07033c;
		public static final int font_regular_13=0x7f07033d;
		public static final int font_regular_14=0x7f07033e;
		public static final int font_regular_15=0x7f07033f;
		public static final int font_regular_16=0x7f070340;
		public static final int font_regular_17=0x7f070341;
		public static final int font_regular_18=0x7f070342;
		public static final int font_regular_19=0x7f070343;
		public static final int font_regular_2=0x7f070344;
		public static final int font_regular_20=0x7f070345;
		public static final int font_regular_21=0x7f070346;
		public static final int font_regular_22=0x7f070347;
		public static final int font_regular_24=0x7f070348;
		public static final int font_regular_3=0x7f070349;
		public static final int font_regular_4=0x7f07034a;
		public static final int font_regular_40=0x7f07034b;
		public static final int font_regular_6=0x7f07034c;
		public static final int font_regular_8=0x7f07034d;
		public static final int font_regular_9=0x7f07034e;
		public static final int font_small=0x7f07034f;
		public static final int font_small_12=0x7f070350;
		public static final int font_small_8=0x7f070351;
		public static final int font_sub_title=0x7f070352;
		public static final int font_title=0x7f070353;
		public static final int half_circle_margin_left=0x7f070354;
		public static final int list_padding=0x7f07035f;
		public static final int nav_drawer_width=0x7f070390;
		public static final int onedp=0x7f0703a0;
		public static final int padding_10=0x7f0703a1;
		public static final int padding_12=0x7f0703a2;
		public static final int padding_15=0x7f0703a3;
		public static final int padding_16=0x7f0703a4;
		public static final int padding_18=0x7f0703a5;
		public static final int padding_20=0x7f0703a6;
		public static final int padding_25=0x7f0703a7;
		public static final int padding_30=0x7f0703a8;
		public static final int padding_5=0x7f0703a9;
		public static final int padding_6=0x7f0703aa;
		public static final int padding_7=0x7f0703ab;
		public static final int padding_8=0x7f0703ac;
		public static final int padding_9=0x7f0703ad;
		public static final int photos_list_spacing=0x7f0703ae;
		public static final int rating_bar=0x7f0703af;
		public static final int shadow_width=0x7f0703b0;
		public static final int slidingmenu_offset=0x7f0703b1;
		public static final int webview_font_size=0x7f0703be;



		private dimen() {

		}
	}

	private R() {}

}
