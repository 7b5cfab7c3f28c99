package com.my.city.app;

// This file is the final excerpt of the R resource-identifier class. It holds the nested
// string, style, styleable and xml classes with their resource ID constants and arrays.
public final class R {

  public static final class string {
    public static final int txt_model=0x7f10039b;
    public static final int txt_name=0x7f10039c;
    public static final int txt_othr_contact=0x7f10039d;
    public static final int txt_outside_border=0x7f10039e;
    public static final int txt_password=0x7f10039f;
    public static final int txt_pets_at_home=0x7f1003a0;
    public static final int txt_phone=0x7f1003a1;
    public static final int txt_phone_num=0x7f1003a2;
    public static final int txt_plate_number=0x7f1003a3;
    public static final int txt_private=0x7f1003a4;
    public static final int txt_public=0x7f1003a5;
    public static final int txt_rate_review=0x7f1003a6;
    public static final int txt_re_password=0x7f1003a7;
    public static final int txt_recycle_tip=0x7f1003a8;
    public static final int txt_recycle_title=0x7f1003a9;
    public static final int txt_recyle=0x7f1003aa;
    public static final int txt_reduce=0x7f1003ab;
    public static final int txt_req_md_by=0x7f1003ac;
    public static final int txt_rethink=0x7f1003ad;
    public static final int txt_reuse=0x7f1003ae;
    public static final int txt_rot=0x7f1003af;
    public static final int txt_sbmt=0x7f1003b0;
    public static final int txt_sbmt_anonymous=0x7f1003b1;
    public static final int txt_security_question=0x7f1003b2;
    public static final int txt_set_out_time=0x7f1003b3;
    public static final int txt_special_instraction=0x7f1003b4;
    public static final int txt_telephone=0x7f1003b5;
    public static final int txt_type=0x7f1003b6;
    public static final int txt_vechils_list=0x7f1003b7;
    public static final int txt_want_delete=0x7f1003b8;
    public static final int txt_want_submit=0x7f1003b9;
    public static final int txt_weapon_serial=0x7f1003ba;
    public static final int txt_weapon_title=0x7f1003bb;
    public static final int txt_website=0x7f1003bc;
    public static final int type=0x7f1003bd;
    public static final int type_colon=0x7f1003be;
    public static final int type_here_to_search=0x7f1003bf;
    public static final int type_list=0x7f1003c0;
    public static final int type_of_service=0x7f1003c1;
    public static final int type_of_service_required=0x7f1003c2;
    public static final int ub_account_at_glance=0x7f1003c3;
    public static final int ub_account_balance=0x7f1003c4;
    public static final int ub_account_statement=0x7f1003c5;
    public static final int ub_account_tab=0x7f1003c6;
    public static final int ub_accounts_title=0x7f1003c7;
    public static final int ub_alert_payment_methods=0x7f1003c8;
    public static final int ub_alert_payment_methods_add_new=0x7f1003c9;
    public static final int ub_auto_pay_msg=0x7f1003ca;
    public static final int ub_autopay_never_late=0x7f1003cb;
    public static final int ub_autopay_sub_message=0x7f1003cc;
    public static final int ub_balance_owed=0x7f1003cd;
    public static final int ub_balance_pay=0x7f1003ce;
    public static final int ub_bill_transaction=0x7f1003cf;
    public static final int ub_cancel=0x7f1003d0;
    public static final int ub_cancl_unroll_successfully=0x7f1003d1;
    public static final int ub_choose_amt_pay=0x7f1003d2;
    public static final int ub_confirmation_number=0x7f1003d3;
    public static final int ub_connect_request=0x7f1003d4;
    public static final int ub_connect_service_subheader=0x7f1003d5;
    public static final int ub_connect_utility_service=0x7f1003d6;
    public static final int ub_continue=0x7f1003d7;
    public static final int ub_current_balance=0x7f1003d8;
    public static final int ub_current_customer_need_help=0x7f1003d9;
    public static final int ub_custom_amount=0x7f1003da;
    public static final int ub_disconnect_request=0x7f1003db;
    public static final int ub_disconnect_service_subheader=0x7f1003dc;
    public static final int ub_done=0x7f1003dd;
    public static final int ub_enroll_in_autopay=0x7f1003de;
    public static final int ub_enter_custom_amount=0x7f1003df;
    public static final int ub_fees=0x7f1003e0;
    public static final int ub_fees_summary=0x7f1003e1;
    public static final int ub_find_account_using_qr=0x7f1003e2;
    public static final int ub_find_account_using_qr_subtext=0x7f1003e3;
    public static final int ub_find_existing_utlity=0x7f1003e4;
    public static final int ub_from_date=0x7f1003e5;
    public static final int ub_have_qr_code_underlined=0x7f1003e6;
    public static final int ub_history_tab=0x7f1003e7;
    public static final int ub_interval=0x7f1003e8;
    public static final int ub_max_allowd_payment_incode=0x7f1003e9;
    public static final int ub_mode=0x7f1003ea;
    public static final int ub_more_action=0x7f1003eb;
    public static final int ub_never_miss_payment=0x7f1003ec;
    public static final int ub_pay=0x7f1003ed;
    public static final int ub_pay_all=0x7f1003ee;
    public static final int ub_pay_custom_amount=0x7f1003ef;
    public static final int ub_pay_now=0x7f1003f0;
    public static final int ub_payment_method=0x7f1003f1;
    public static final int ub_payment_must_grater=0x7f1003f2;
    public static final int ub_payment_success=0x7f1003f3;
    public static final int ub_payment_successful=0x7f1003f4;
    public static final int ub_payment_summary=0x7f1003f5;
    public static final int ub_payment_transaction=0x7f1003f6;
    public static final int ub_please_select_card_and_payment_day=0x7f1003f7;
    public static final int ub_previous_account_balance=0x7f1003f8;
    public static final int ub_remaining_balance=0x7f1003f9;
    public static final int ub_retry=0x7f1003fa;
    public static final int ub_review_payment_method=0x7f1003fb;
    public static final int ub_scan=0x7f1003fc;
    public static final int ub_select_payment_date=0x7f1003fd;
    public static final int ub_select_payment_method=0x7f1003fe;
    public static final int ub_select_type_of_service=0x7f1003ff;
    public static final int ub_select_utility_option=0x7f100400;
    public static final int ub_service=0x7f100401;
    public static final int ub_service_request=0x7f100402;
    public static final int ub_service_requests=0x7f100403;
    public static final int ub_set_up_utility=0x7f100404;
    public static final int ub_states=0x7f100405;
    public static final int ub_submit=0x7f100406;
    public static final int ub_subtotal=0x7f100407;
    public static final int ub_success_msg1=0x7f100408;
    public static final int ub_this_payment=0x7f100409;
    public static final int ub_title=0x7f10040a;
    public static final int ub_title_enrollautopay=0x7f10040b;
    public static final int ub_to_date=0x7f10040c;
    public static final int ub_total=0x7f10040d;
    public static final int ub_transaction_fee=0x7f10040e;
    public static final int ub_transaction_last_payment=0x7f10040f;
    public static final int ub_type_of_service=0x7f100410;
    public static final int ub_unit=0x7f100411;
    public static final int ub_unroll_successfully=0x7f100412;
    public static final int ub_unroll_update_successfully=0x7f100413;
    public static final int ub_usage_tab=0x7f100414;
    public static final int ub_use_utility_info=0x7f100415;
    public static final int ub_utility_consumption=0x7f100416;
    public static final int unable_load_map=0x7f100417;
    public static final int unable_to_get_payment_methods=0x7f100418;
    public static final int unable_to_load_page=0x7f100419;
    public static final int unable_to_save_notification=0x7f10041a;
    public static final int unable_to_submit_service_request=0x7f10041b;
    public static final int update_my_profile=0x7f10041c;
    public static final int update_now=0x7f10041d;
    public static final int update_your_app=0x7f10041e;
    public static final int use_your_physical_property_address_not_a_mailing_address=0x7f10041f;
    public static final int user_info_compulsory=0x7f100420;
    public static final int username=0x7f100421;
    public static final int username_optional=0x7f100422;
    public static final int username_password_sign_in=0x7f100423;
    public static final int utility_accounts=0x7f100424;
    public static final int utility_usage_alerts=0x7f100425;
    public static final int utility_usage_alerts_subheader=0x7f100426;
    public static final int vehicle_detail=0x7f100427;
    public static final int vehicle_information=0x7f100428;
    public static final int vehicle_information_hash=0x7f100429;
    public static final int vehicle_plate_number_are=0x7f10042a;
    public static final int vehicle_type=0x7f10042b;
    public static final int version_not_supported_below_android_8=0x7f10042c;
    public static final int victimAgreeValidation=0x7f10042d;
    public static final int victimEmailValidation=0x7f10042e;
    public static final int victimFirstNameValidation=0x7f10042f;
    public static final int victimLastNameValidation=0x7f100430;
    public static final int victimPhoneValidation=0x7f100431;
    public static final int victim_info=0x7f100432;
    public static final int victim_title=0x7f100433;
    public static final int view_all_comment_s=0x7f100434;
    public static final int view_detail=0x7f100435;
    public static final int view_my_profile=0x7f100436;
    public static final int vin_optional=0x7f100437;
    public static final int voice=0x7f100438;
    public static final int waste_account=0x7f100439;
    public static final int waste_accounts=0x7f10043a;
    public static final int waste_address=0x7f10043b;
    public static final int waste_reminders=0x7f10043c;
    public static final int waste_reminders_subheader=0x7f10043d;
    public static final int waste_schedule=0x7f10043e;
    public static final int waste_wiki=0x7f10043f;
    public static final int water=0x7f100440;
    public static final int water_gallon=0x7f100441;
    public static final int website=0x7f100442;
    public static final int weekdays=0x7f100443;
    public static final int weekend=0x7f100444;
    public static final int welcome=0x7f100445;
    public static final int welcome_user=0x7f100446;
    public static final int what_type_of_service_are_you_looking_for=0x7f100447;
    public static final int when_is_collection_day=0x7f100448;
    public static final int who_can_view=0x7f100449;
    public static final int why_you_want_the_issue_listed=0x7f10044a;
    public static final int will_keys_be_left_with_anyone=0x7f10044b;
    public static final int will_you_be_leaving_pets_at_home=0x7f10044c;
    public static final int witnessEmailValidation=0x7f10044d;
    public static final int witnessFirstNameValidation=0x7f10044e;
    public static final int witnessLastNameValidation=0x7f10044f;
    public static final int witnessPhoneValidation=0x7f100450;
    public static final int witness_info=0x7f100451;
    public static final int witness_title=0x7f100452;
    public static final int yes=0x7f100453;
    public static final int yes_cap=0x7f100454;
    public static final int yesterday=0x7f100455;
    public static final int you_are_offline_internet=0x7f100456;
    public static final int you_are_offline_internet_is_required_for_this_section=0x7f100457;
    public static final int you_can_not_select_180=0x7f100458;
    public static final int you_can_not_select_before_leaving=0x7f100459;
    public static final int you_can_not_select_first_datetime_of_leaving=0x7f10045a;
    public static final int you_can_not_select_past_datetime=0x7f10045b;
    public static final int you_can_not_select_time_of_leaving=0x7f10045c;
    public static final int you_can_not_select_time_of_return=0x7f10045d;
    public static final int you_have_entered_address_manually=0x7f10045e;
    public static final int you_have_entered_your_address=0x7f10045f;
    public static final int you_just_add_6_vehicle_detail_only=0x7f100460;
    public static final int your_ac_show_balance=0x7f100461;
    public static final int your_answer=0x7f100462;
    public static final int your_email_address=0x7f100463;
    public static final int your_first_name=0x7f100464;
    public static final int your_last_name=0x7f100465;
    public static final int your_note_submitted_successfully=0x7f100466;
    public static final int your_phone_number=0x7f100467;
    public static final int your_response_were_submitted=0x7f100468;
    public static final int youtube_video_url=0x7f100469;
    public static final int zip=0x7f10046a;
    public static final int zip_dot=0x7f10046b;
    private string() {}

  }

  public static final class style {
    public static final int AlertDialogTextStyle=0x7f110002;
    public static final int Animation_Drawer=0x7f110007;
    public static final int AppBaseTheme=0x7f110008;
    public static final int AppTheme=0x7f110009;
    public static final int BaseBottomSheetDialog=0x7f1100c7;
    public static final int BottomSheet=0x7f1100c8;
    public static final int BottomSheetDialogTheme=0x7f1100c9;
    public static final int Bubble_TextAppearance_Dark=0x7f1100ca;
    public static final int Bubble_TextAppearance_Light=0x7f1100cb;
    public static final int ButtonRed=0x7f1100cc;
    public static final int ClusterIcon_TextAppearance=0x7f1100d0;
    public static final int CustomAlertDialogStyle=0x7f1100d1;
    public static final int CustomTabTextAppearance=0x7f1100d2;
    public static final int DialogTheme=0x7f1100d4;
    public static final int FullHeightDialog=0x7f1100d5;
    public static final int LauncherTheme=0x7f1100d6;
    public static final int ListTheme=0x7f1100d7;
    public static final int MaterialDialogSheet=0x7f1100d8;
    public static final int MaterialDialogSheetAnimation=0x7f1100d9;
    public static final int ProgressDialogTheme=0x7f1100e8;
    public static final int RatingBarSmall=0x7f1100e9;
    public static final int SideMenuDivider=0x7f1100fb;
    public static final int TabTextAppearance=0x7f1100fc;
    public static final int TabTheme=0x7f1100fd;
    public static final int TextInputLayoutTheme=0x7f110153;
    public static final int Theme_MyAppTheme_ActionBar_TitleTextStyle=0x7f110185;
    public static final int TranslucentDialog=0x7f11019d;
    public static final int Transparent=0x7f11019e;
    public static final int full_screen_dialog=0x7f110220;
    private style() {}

  }

  public static final class styleable {
    public static final int CircularImageView_border=0;
    public static final int CircularImageView_border_color=1;
    public static final int CircularImageView_border_width=2;
    public static final int CircularImageView_shadow=3;
    public static final int[] CircularImageView={
            0x7f040049, 0x7f04004b, 0x7f04004c, 0x7f040200
    };
    public static final int CustomTextView_fontName=0;
    public static final int[] CustomTextView={
            0x7f040112
    };
    public static final int ExpandableTextView_animAlphaStart=0;
    public static final int ExpandableTextView_animDuration=1;
    public static final int ExpandableTextView_collapseDrawable=2;
    public static final int ExpandableTextView_expandDrawable=3;
    public static final int ExpandableTextView_maxCollapsedLines=4;
    public static final int[] ExpandableTextView={
            0x7f04002d, 0x7f04002e, 0x7f0400a1, 0x7f0400ee,
            0x7f0401bb
    };
    public static final int ParallaxScrollView_zoomRatio=0;
    public static final int[] ParallaxScrollView={
            0x7f0402b6
    };
    public static final int SlidingDrawer_allowSingleTap=0;
    public static final int SlidingDrawer_animateOnClick=1;
    public static final int SlidingDrawer_bottomOffset=2;
    public static final int SlidingDrawer_orientation=3;
    public static final int SlidingDrawer_slide_content=4;
    public static final int SlidingDrawer_slide_handle=5;
    public static final int SlidingDrawer_topOffset=6;
    public static final int[] SlidingDrawer={
            0x7f040028, 0x7f04002f, 0x7f040051, 0x7f0401c9,
            0x7f04020b, 0x7f04020c, 0x7f040283
    };
    public static final int SlidingUpPanelLayout_scrollView=0;
    public static final int SlidingUpPanelLayout_umanoAnchorPoint=1;
    public static final int SlidingUpPanelLayout_umanoClipPanel=2;
    public static final int SlidingUpPanelLayout_umanoDragView=3;
    public static final int SlidingUpPanelLayout_umanoFadeColor=4;
    public static final int SlidingUpPanelLayout_umanoFlingVelocity=5;
    public static final int SlidingUpPanelLayout_umanoInitialState=6;
    public static final int SlidingUpPanelLayout_umanoOverlay=7;
    public static final int SlidingUpPanelLayout_umanoPanelHeight=8;
    public static final int SlidingUpPanelLayout_umanoParalaxOffset=9;
    public static final int SlidingUpPanelLayout_umanoScrollableView=10;
    public static final int SlidingUpPanelLayout_umanoShadowHeight=11;
    public static final int[] SlidingUpPanelLayout={
            0x7f0401f6, 0x7f040293, 0x7f040294, 0x7f040295,
            0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299,
            0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d
    };
    public static final int SpannedGridLayoutManager_android_orientation=0;
    public static final int SpannedGridLayoutManager_aspectRatio=1;
    public static final int SpannedGridLayoutManager_spanCount=2;
    public static final int[] SpannedGridLayoutManager={
            0x010100c4, 0x7f040032, 0x7f040211
    };
    public static final int Theme_circularImageViewStyle=0;
    public static final int[] Theme={
            0x7f040095
    };
    public static final int TwoWayAbsListView_cacheColorHint=0;
    public static final int TwoWayAbsListView_drawSelectorOnTop=1;
    public static final int TwoWayAbsListView_listSelector=2;
    public static final int TwoWayAbsListView_scrollDirectionLandscape=3;
    public static final int TwoWayAbsListView_scrollDirectionPortrait=4;
    public static final int TwoWayAbsListView_scrollingCache=5;
    public static final int TwoWayAbsListView_smoothScrollbar=6;
    public static final int TwoWayAbsListView_stackFromBottom=7;
    public static final int TwoWayAbsListView_transcriptMode=8;
    public static final int[] TwoWayAbsListView={
            0x7f04006b, 0x7f0400d6, 0x7f0401b1, 0x7f0401f4,
            0x7f0401f5, 0x7f0401f7, 0x7f04020d, 0x7f040219,
            0x7f040288
    };
    public static final int TwoWayGridView_columnWidth=0;
    public static final int TwoWayGridView_gravity=1;
    public static final int TwoWayGridView_horizontalSpacing=2;
    public static final int TwoWayGridView_numColumns=3;
    public static final int TwoWayGridView_numRows=4;
    public static final int TwoWayGridView_rowHeight=5;
    public static final int TwoWayGridView_stretchMode=6;
    public static final int TwoWayGridView_verticalSpacing=7;
    public static final int[] TwoWayGridView={
            0x7f0400b2, 0x7f040128, 0x7f040138, 0x7f0401c6,
            0x7f0401c7, 0x7f0401eb, 0x7f040222, 0x7f0402a1
    };
    public static final int ViewMoreTextView_fontType=0;
    public static final int ViewMoreTextView_span_length=1;
    public static final int ViewMoreTextView_spannable=2;
    public static final int ViewMoreTextView_trim_length=3;
    public static final int[] ViewMoreTextView={
            0x7f04011b, 0x7f040212, 0x7f040213, 0x7f040289
    };
    private styleable() {}

  }

  public static final class xml {
    public static final int file_paths=0x7f130000;
    private xml() {}

  }
}
