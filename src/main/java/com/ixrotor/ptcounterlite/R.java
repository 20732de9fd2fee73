package com.ixrotor.ptcounterlite;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
        public static final int options_in=0x7f040002;
        public static final int options_out=0x7f040003;
        public static final int slidedown=0x7f040004;
        public static final int slideleft=0x7f040005;
        public static final int slideright=0x7f040006;
        public static final int slideup=0x7f040007;
        public static final int splash_in=0x7f040008;
        public static final int splash_out=0x7f040009;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int background_results=0x7f020001;
        public static final int background_splash=0x7f020002;
        public static final int buttons=0x7f020003;
        public static final int counter=0x7f020004;
        public static final int edit_field=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int minus_down=0x7f020007;
        public static final int minus_up=0x7f020008;
        public static final int next_down=0x7f020009;
        public static final int next_up=0x7f02000a;
        public static final int options_down=0x7f02000b;
        public static final int options_up=0x7f02000c;
        public static final int plus_down=0x7f02000d;
        public static final int plus_up=0x7f02000e;
        public static final int prev_down=0x7f02000f;
        public static final int prev_up=0x7f020010;
        public static final int reset_down=0x7f020011;
        public static final int reset_up=0x7f020012;
        public static final int results_close_down=0x7f020013;
        public static final int results_close_up=0x7f020014;
        public static final int results_down=0x7f020015;
        public static final int results_up=0x7f020016;
        public static final int switcher_off=0x7f020017;
        public static final int switcher_on=0x7f020018;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f090012;
        public static final int RelativeLayout1=0x7f09001e;
        public static final int etName=0x7f09001f;
        public static final int flCaption=0x7f090034;
        public static final int flFrag=0x7f090016;
        public static final int flName=0x7f09000c;
        public static final int flSplash=0x7f090017;
        public static final int ivAll=0x7f090031;
        public static final int ivButtons=0x7f09000d;
        public static final int ivCounter=0x7f090002;
        public static final int ivCurrent=0x7f09002e;
        public static final int ivFragOptions=0x7f090020;
        public static final int ivFragResults=0x7f090032;
        public static final int ivLater=0x7f09003f;
        public static final int ivMinus=0x7f09000f;
        public static final int ivNext=0x7f090010;
        public static final int ivNow=0x7f09003d;
        public static final int ivOptions=0x7f090015;
        public static final int ivPlus=0x7f09000e;
        public static final int ivPrev=0x7f090011;
        public static final int ivResults=0x7f090013;
        public static final int ivSwSound=0x7f090026;
        public static final int ivSwVibration=0x7f090029;
        public static final int llCounter=0x7f090001;
        public static final int llOptions=0x7f090023;
        public static final int lvCounters=0x7f090037;
        public static final int menu_settings=0x7f090041;
        public static final int rlAll=0x7f09002f;
        public static final int rlCurrent=0x7f09002c;
        public static final int rlMain=0x7f090000;
        public static final int rlReset=0x7f09002a;
        public static final int rlSound=0x7f090024;
        public static final int rlSplash=0x7f090038;
        public static final int rlVibration=0x7f090027;
        public static final int scrollView1=0x7f090022;
        public static final int tvAbout=0x7f09003a;
        public static final int tvAll=0x7f090030;
        public static final int tvAppName=0x7f090039;
        public static final int tvBegin=0x7f09001b;
        public static final int tvBegin1=0x7f090035;
        public static final int tvBeginD=0x7f09001a;
        public static final int tvCount=0x7f090019;
        public static final int tvCount1=0x7f090005;
        public static final int tvCount2=0x7f090006;
        public static final int tvCount3=0x7f090007;
        public static final int tvCount4=0x7f090008;
        public static final int tvCount5=0x7f090009;
        public static final int tvCurrent=0x7f09002d;
        public static final int tvEnd=0x7f09001d;
        public static final int tvEnd1=0x7f090036;
        public static final int tvEndD=0x7f09001c;
        public static final int tvLap=0x7f090018;
        public static final int tvLaps1=0x7f090003;
        public static final int tvLaps2=0x7f090004;
        public static final int tvLike=0x7f09003b;
        public static final int tvName=0x7f09000b;
        public static final int tvOptions=0x7f090021;
        public static final int tvReset=0x7f09002b;
        public static final int tvResults=0x7f090014;
        public static final int tvResultsR=0x7f090033;
        public static final int tvReviewLater=0x7f09003e;
        public static final int tvReviewNow=0x7f09003c;
        public static final int tvSound=0x7f090025;
        public static final int tvSplashTip=0x7f090040;
        public static final int tvTotal=0x7f09000a;
        public static final int tvVibration=0x7f090028;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int counters=0x7f030001;
        public static final int frag_name=0x7f030002;
        public static final int frag_options=0x7f030003;
        public static final int frag_results=0x7f030004;
        public static final int frag_splash=0x7f030005;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class raw {
        public static final int click=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int menu_settings=0x7f060002;
        public static final int s_about=0x7f060012;
        public static final int s_all=0x7f06000e;
        public static final int s_begin=0x7f060004;
        public static final int s_count=0x7f060008;
        public static final int s_current=0x7f06000d;
        public static final int s_end=0x7f060005;
        public static final int s_laps=0x7f060006;
        public static final int s_like=0x7f060013;
        public static final int s_name=0x7f060007;
        public static final int s_options=0x7f060009;
        public static final int s_reset=0x7f06000c;
        public static final int s_results=0x7f060001;
        public static final int s_review_later=0x7f060016;
        public static final int s_review_never=0x7f060017;
        public static final int s_review_now=0x7f060015;
        public static final int s_sound=0x7f06000a;
        public static final int s_thanks=0x7f060014;
        public static final int s_tip1=0x7f06000f;
        public static final int s_tip2=0x7f060010;
        public static final int s_tip3=0x7f060011;
        public static final int s_total=0x7f060003;
        public static final int s_vibration=0x7f06000b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
