package com.cc.eyiadlanjiedashi;

public final class R {

    public static final class array {
        public static final int net_type_array_str=0x7f0a0000;
        public static final int net_type_array_value=0x7f0a0001;
        public static final int UMageList=0x7f0a0002;
        public static final int UMgenderList=0x7f0a0003;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int transparent=0x7f040000;
        public static final int blue=0x7f040001;
        public static final int bgcolor=0x7f040002;
        public static final int boder_fill_color=0x7f040003;
    }

    public static final class drawable {
        public static final int ic_launcher=0x7f020003;
        public static final int theme1_progress_self=0x7f020005;
        public static final int theme1_refresh_pressed=0x7f020006;
        public static final int big_button_up=0x7f020008;
        public static final int big_button_down=0x7f020007;
        public static final int border_style=0x7f020009;
        public static final int corner_style=0x7f02000c;
        public static final int custom_title_background=0x7f02000d;
        public static final int have_ad=0x7f02000e;
        public static final int have_no_ad=0x7f02000f;
        public static final int ic_ad_jianjie=0x7f020010;
        public static final int ic_ad_type=0x7f020011;
        public static final int ic_ad_why=0x7f020012;
        public static final int ic_scan=0x7f020013;
        public static final int ic_setting=0x7f020014;
        public static final int left_border_style=0x7f020015;
        public static final int more_icon=0x7f020016;
        public static final int pc_connect_title=0x7f020017;
        public static final int right_border_style=0x7f020018;
        public static final int share_ad=0x7f020019;
        public static final int theme_big_button_l_down=0x7f02001a;
        public static final int theme_big_button_l_up=0x7f02001b;
        public static final int theme_big_button_r_down=0x7f02001c;
        public static final int theme_big_button_r_up=0x7f02001d;
        public static final int theme_normal_l_button_seletor=0x7f02001e;
        public static final int theme_normal_r_button_seletor=0x7f02001f;
        public static final int theme_return_button_operate=0x7f020020;
        public static final int theme_return_button_operate_selected=0x7f020021;
        public static final int theme_return_button_selector=0x7f020022;
        public static final int title_btn_left_background=0x7f020023;
        public static final int title_btn_left_bg=0x7f020024;
        public static final int title_btn_left_pressed=0x7f020025;
        public static final int title_top_border_style=0x7f020026;
        public static final int top_background=0x7f02000a;
        public static final int top_border_style=0x7f02000b;
        public static final int app_sacn_pane=0x7f020000;
        public static final int bottom_border_style=0x7f020001;
        public static final int back_icon=0x7f020002;
        public static final int normal_button_selector=0x7f020004;
        public static final int umeng_fb_bar_bg=0x7f020027;
        public static final int umeng_fb_blank_selector=0x7f020028;
        public static final int umeng_fb_bottom_banner=0x7f020029;
        public static final int umeng_fb_dev_bubble=0x7f02002a;
        public static final int umeng_fb_gradient_green=0x7f02002b;
        public static final int umeng_fb_gradient_orange=0x7f02002c;
        public static final int umeng_fb_gray_frame=0x7f02002d;
        public static final int umeng_fb_list_item=0x7f02002e;
        public static final int umeng_fb_list_item_pressed=0x7f02002f;
        public static final int umeng_fb_list_item_selector=0x7f020030;
        public static final int umeng_fb_point_new=0x7f020031;
        public static final int umeng_fb_point_normal=0x7f020032;
        public static final int umeng_fb_see_list_normal=0x7f020033;
        public static final int umeng_fb_see_list_pressed=0x7f020034;
        public static final int umeng_fb_see_list_selector=0x7f020035;
        public static final int umeng_fb_statusbar_icon=0x7f020036;
        public static final int umeng_fb_submit_selector=0x7f020037;
        public static final int umeng_fb_top_banner=0x7f020038;
        public static final int umeng_fb_user_bubble=0x7f020039;
        public static final int umeng_fb_write_normal=0x7f02003a;
        public static final int umeng_fb_write_pressed=0x7f02003b;
        public static final int umeng_fb_write_selector=0x7f02003c;
    }

    public static final class id {
        public static final int top_op_bar=0x7f070000;
        public static final int back=0x7f070001;
        public static final int current_icon=0x7f070002;
        public static final int current_appname=0x7f070003;
        public static final int webView=0x7f070004;
        public static final int progressLayout=0x7f070005;
        public static final int bottom_tool=0x7f070007;
        public static final int progressBar1=0x7f070006;
        public static final int app_uninstall=0x7f070008;
        public static final int app_stop_ad=0x7f070009;
        public static final int app_icon=0x7f07000a;
        public static final int app_name=0x7f07000b;
        public static final int app_type=0x7f07000c;
        public static final int app_result_icon=0x7f07000d;
        public static final int help=0x7f07000e;
        public static final int progressBar=0x7f07000f;
        public static final int total_app_count=0x7f070010;
        public static final int ad_count=0x7f070011;
        public static final int listView=0x7f070012;
        public static final int re_scam_btn=0x7f070013;
        public static final int custom_title_label=0x7f070014;
        public static final int linearLayout_1=0x7f070015;
        public static final int linearLayout_2=0x7f070016;
        public static final int linearLayout_3=0x7f070017;
        public static final int linearLayout_4=0x7f070018;
        public static final int app_status=0x7f070019;
        public static final int adlist_btn=0x7f07001a;
        public static final int quanxian_btn=0x7f07001b;
        public static final int title=0x7f07001c;
        public static final int dianjoy_tip_text=0x7f07001d;
        public static final int dianjoy_tip_checkbox=0x7f07001e;
        public static final int dianjoy_tip_checkbox_text=0x7f07001f;
        public static final int fankui_btn=0x7f070020;
        public static final int test_rs_layout=0x7f070021;
        public static final int running_layout=0x7f070022;
        public static final int currentapp_icon=0x7f070023;
        public static final int total_app_count1=0x7f070024;
        public static final int tuijian_btn=0x7f070025;
        public static final int umeng_common_app=0x7f070026;
        public static final int umeng_common_appIcon=0x7f070027;
        public static final int umeng_common_progress_text=0x7f070028;
        public static final int umeng_common_notification=0x7f070029;
        public static final int umeng_common_title=0x7f07002a;
        public static final int umeng_common_description=0x7f07002b;
        public static final int umeng_common_progress_bar=0x7f07002c;
        public static final int umeng_fb_atomLinearLayout=0x7f07002d;
        public static final int umeng_fb_atom_left_margin=0x7f07002e;
        public static final int umeng_fb_bubble=0x7f07002f;
        public static final int umeng_fb_atomtxt=0x7f070030;
        public static final int umeng_fb_atom_right_margin=0x7f070032;
        public static final int umeng_fb_stateOrTime=0x7f070031;
        public static final int umeng_fb_conversation_title=0x7f070033;
        public static final int umeng_fb_bottom_sub=0x7f070034;
        public static final int umeng_fb_editTxtFb=0x7f070035;
        public static final int umeng_fb_btnSendFb=0x7f070036;
        public static final int umeng_fb_imgBtn_submitFb=0x7f070037;
        public static final int umeng_fb_new_reply_notifier=0x7f070038;
        public static final int umeng_fb_feedbackpreview=0x7f070039;
        public static final int umeng_fb_dev_reply=0x7f07003a;
        public static final int umeng_fb_state_or_date=0x7f07003b;
        public static final int umeng_fb_new_reply_alert_title=0x7f07003c;
        public static final int umeng_fb_new_dev_reply_box=0x7f07003d;
        public static final int umeng_fb_exitBtn=0x7f07003e;
        public static final int umeng_fb_see_detail_btn=0x7f07003f;
        public static final int umeng_fb_rootId=0x7f070040;
        public static final int umeng_fb_goback_btn=0x7f070041;
        public static final int umeng_fb_see_list_btn=0x7f070042;
        public static final int umeng_fb_content=0x7f070043;
        public static final int umeng_fb_age_spinner=0x7f070044;
        public static final int umeng_fb_gender_spinner=0x7f070045;
        public static final int umeng_fb_submit=0x7f070046;
    }

    public static final class layout {
        public static final int main=0x7f030001;
        public static final int oneke_scam_list_item=0x7f030002;
        public static final int onekeyscam=0x7f030003;
        public static final int ad_detail=0x7f030000;
        public static final int ad_activity=0x7f030004;
        public static final int adhtml=0x7f030005;
        public static final int jfdialog_tips=0x7f030006;
        public static final int maingroup1=0x7f030007;
        public static final int preference_checkbox_title=0x7f030008;
        public static final int system_set_preference_main=0x7f030009;
        public static final int umeng_common_download_notification=0x7f03000a;
        public static final int umeng_fb_atom=0x7f03000b;
        public static final int umeng_fb_conversation=0x7f03000c;
        public static final int umeng_fb_conversation_item=0x7f03000d;
        public static final int umeng_fb_conversations=0x7f03000e;
        public static final int umeng_fb_conversations_item=0x7f03000f;
        public static final int umeng_fb_list_item=0x7f030010;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f030011;
        public static final int umeng_fb_send_feedback=0x7f030012;
    }

    public static final class raw {
        public static final int iptables_armv5=0x7f090001;
        public static final int busybox_g1=0x7f090000;
    }

    public static final class string {
        public static final int hello=0x7f050000;
        public static final int app_name=0x7f050001;
        public static final int toast_bin_installed=0x7f050002;
        public static final int toast_error_disabling=0x7f050003;
        public static final int toast_error_enabling=0x7f050004;
        public static final int toast_success_enabling=0x7f050005;
        public static final int UMEmptyFbNotAllowed=0x7f050006;
        public static final int UMContentTooLong=0x7f050007;
        public static final int UMFbList_ListItem_State_ReSend=0x7f050008;
        public static final int UMFbList_ListItem_State_Sending=0x7f050009;
        public static final int UMFbList_ListItem_State_Resending=0x7f05000a;
        public static final int UMFbList_ListItem_State_Fail=0x7f05000b;
        public static final int UMFb_Atom_State_Fail=0x7f05000c;
        public static final int UMFb_Atom_State_Sending=0x7f05000d;
        public static final int UMFb_Atom_State_Resend=0x7f05000e;
        public static final int UMFeedbackUmengTitle=0x7f05000f;
        public static final int UMFeedbackListTitle=0x7f050010;
        public static final int UMFeedbackConversationTitle=0x7f050011;
        public static final int UMFeedbackTitle=0x7f050012;
        public static final int UMFeedbackContent=0x7f050013;
        public static final int UMFeedbackSummit=0x7f050014;
        public static final int UMFeedbackGoBack=0x7f050015;
        public static final int UMFeedbackGotIt=0x7f050016;
        public static final int UMFeedbackSeeDetail=0x7f050017;
        public static final int UMViewThread=0x7f050018;
        public static final int UMNewReplyAlertTitle=0x7f050019;
        public static final int UMDeleteThread=0x7f05001a;
        public static final int UMViewFeedback=0x7f05001b;
        public static final int UMResendFeedback=0x7f05001d;
        public static final int UMDeleteFeedback=0x7f05001c;
        public static final int UMDeleteMsg=0x7f05001e;
        public static final int UMNewReplyFlick=0x7f05001f;
        public static final int UMNewReplyTitle=0x7f050020;
        public static final int UMNewReplyHint=0x7f050021;
        public static final int UMFb_Atom_State_Resending=0x7f050022;
    }

    public static final class style {
        public static final int root_layout=0x7f060000;
        public static final int title_bar_style=0x7f060001;
        public static final int normalText=0x7f060002;
        public static final int bloackLargeText=0x7f060003;
        public static final int bg=0x7f060004;
        public static final int login_button=0x7f060005;
        public static final int button_style=0x7f060006;
        public static final int title_text_style=0x7f060007;
        public static final int appname_text_style=0x7f060008;
        public static final int des_text_style=0x7f060009;
        public static final int self_listStyle=0x7f06000a;
    }

    public static final class xml {
        public static final int system_setting=0x7f080000;
    }
}
