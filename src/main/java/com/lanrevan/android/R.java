package com.lanrevan.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int color_black=0x7f040003;
        public static final int color_blue=0x7f040002;
        public static final int color_dgray=0x7f040005;
        public static final int color_sandy=0x7f040000;
        public static final int color_title=0x7f040001;
        public static final int color_white=0x7f040004;
    }
    public static final class dimen {
        public static final int padding_large=0x7f050002;
        public static final int padding_medium=0x7f050001;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int bac_center_bot=0x7f020000;
        public static final int bac_center_bot_left=0x7f020001;
        public static final int bac_center_bot_right=0x7f020002;
        public static final int bac_center_top=0x7f020003;
        public static final int bac_left_bot=0x7f020004;
        public static final int bac_left_top=0x7f020005;
        public static final int bac_right_bot=0x7f020006;
        public static final int bac_right_top=0x7f020007;
        public static final int gener_ball=0x7f020008;
        public static final int ic_action_search=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int lake3=0x7f02000b;
        public static final int rounded_edittext=0x7f02000c;
        public static final int tab_indicator=0x7f02000d;
        public static final int tab_selected=0x7f02000e;
        public static final int tab_unselected=0x7f02000f;
    }
    public static final class id {
        public static final int SplashImageView=0x7f080035;
        public static final int TheSplashLayout=0x7f080034;
        public static final int buttonAbout=0x7f08000b;
        public static final int buttonDemo=0x7f08000d;
        public static final int buttonJoin=0x7f08000c;
        public static final int buttonLogin=0x7f08000a;
        public static final int buttonSubmitInputScore=0x7f080024;
        public static final int buttonSubmitLogin=0x7f080029;
        public static final int buttonSubmitSignup=0x7f080033;
        public static final int checkBoxFree=0x7f080032;
        public static final int checkBoxRegular=0x7f080031;
        public static final int checkedTextView1=0x7f08002d;
        public static final int editTextAvgDriveYard=0x7f08001b;
        public static final int editTextCourse=0x7f080011;
        public static final int editTextDatePlayed=0x7f080015;
        public static final int editTextEmail=0x7f080030;
        public static final int editTextFairways=0x7f080017;
        public static final int editTextFirstName=0x7f08002e;
        public static final int editTextGIRs=0x7f08001f;
        public static final int editTextLastName=0x7f08002f;
        public static final int editTextNumParThrees=0x7f080013;
        public static final int editTextOptional=0x7f08000f;
        public static final int editTextPassword=0x7f080028;
        public static final int editTextPenalties=0x7f080026;
        public static final int editTextPutts=0x7f080023;
        public static final int editTextRating=0x7f08001d;
        public static final int editTextRequired=0x7f08000e;
        public static final int editTextScore=0x7f080021;
        public static final int editTextSlope=0x7f080019;
        public static final int editTextUsername=0x7f080027;
        public static final int icon=0x7f080037;
        public static final int imageViewBacCenterBot=0x7f080003;
        public static final int imageViewBacCenterBotLeft=0x7f080004;
        public static final int imageViewBacCenterBotRight=0x7f080005;
        public static final int imageViewBacCenterTop=0x7f080001;
        public static final int imageViewBacLeftTop=0x7f080000;
        public static final int imageViewBacRightTop=0x7f080002;
        public static final int radioGroupLogin=0x7f08002a;
        public static final int radioInputNewScore=0x7f08002c;
        public static final int radioShowStats=0x7f08002b;
        public static final int textView0=0x7f080006;
        public static final int textView1=0x7f080007;
        public static final int textView2=0x7f080008;
        public static final int textView3=0x7f080009;
        public static final int textViewAvgDriveYard=0x7f08001a;
        public static final int textViewCourse=0x7f080010;
        public static final int textViewDatePlayed=0x7f080014;
        public static final int textViewFairways=0x7f080016;
        public static final int textViewGIRs=0x7f08001e;
        public static final int textViewNumParThrees=0x7f080012;
        public static final int textViewPenalties=0x7f080025;
        public static final int textViewPutts=0x7f080022;
        public static final int textViewRating=0x7f08001c;
        public static final int textViewScore=0x7f080020;
        public static final int textViewSlope=0x7f080018;
        public static final int title=0x7f080038;
        public static final int webView1=0x7f080036;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int input_score_dialog=0x7f030001;
        public static final int login_dialog=0x7f030002;
        public static final int signup_dialog=0x7f030003;
        public static final int splash=0x7f030004;
        public static final int webview=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int title_activity_main=0x7f060003;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
