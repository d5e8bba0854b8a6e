package com.cymevio.flags.CristianoRonaldo;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int bclouds=0x7f020000;
        public static final int bronaldo_and_figo=0x7f020001;
        public static final int bronaldo_ballon=0x7f020002;
        public static final int bronaldo_beckham=0x7f020003;
        public static final int bronaldo_champions_trophy=0x7f020004;
        public static final int bronaldo_golden_boot=0x7f020005;
        public static final int bronaldo_messi=0x7f020006;
        public static final int bronaldo_number_seven=0x7f020007;
        public static final int bronaldo_shouting=0x7f020008;
        public static final int c001=0x7f020009;
        public static final int c002=0x7f02000a;
        public static final int c003=0x7f02000b;
        public static final int c004=0x7f02000c;
        public static final int c005=0x7f02000d;
        public static final int c006=0x7f02000e;
        public static final int c007=0x7f02000f;
        public static final int c008=0x7f020010;
        public static final int c009=0x7f020011;
        public static final int c010=0x7f020012;
        public static final int c011=0x7f020013;
        public static final int c012=0x7f020014;
        public static final int c013=0x7f020015;
        public static final int c014=0x7f020016;
        public static final int c015=0x7f020017;
        public static final int c016=0x7f020018;
        public static final int c017=0x7f020019;
        public static final int c018=0x7f02001a;
        public static final int c019=0x7f02001b;
        public static final int fcloth_1=0x7f02001c;
        public static final int fcloth_2=0x7f02001d;
        public static final int fcloth_3=0x7f02001e;
        public static final int fcloth_4=0x7f02001f;
        public static final int fcloth_5=0x7f020020;
        public static final int fcloth_6=0x7f020021;
        public static final int fplain=0x7f020022;
        public static final int ic_launcher=0x7f020023;
        public static final int push_icon=0x7f020024;
        public static final int thumbnail=0x7f020025;
    }
    public static final class id {
        public static final int action_feedback=0x7f0a000f;
        public static final int action_preferences=0x7f0a000d;
        public static final int action_use_wallpaper=0x7f0a000e;
        public static final int adContainer=0x7f0a0001;
        public static final int anthem_enabled_ctrl=0x7f0a0008;
        public static final int background_clouds_enabled_ctrl=0x7f0a0006;
        public static final int background_image_ctrl=0x7f0a0005;
        public static final int bottomButtonContainer=0x7f0a0002;
        public static final int buttonSettings=0x7f0a0003;
        public static final int buttonWallpaper=0x7f0a0004;
        public static final int flag_image_ctrl=0x7f0a0007;
        public static final int seekBarPrefBarContainer=0x7f0a000c;
        public static final int seekBarPrefUnitsLeft=0x7f0a000b;
        public static final int seekBarPrefUnitsRight=0x7f0a0009;
        public static final int seekBarPrefValue=0x7f0a000a;
        public static final int surface_view=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int preferences=0x7f030001;
        public static final int seek_bar_preference=0x7f030002;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
    }
    public static final class raw {
        public static final int anthem=0x7f050000;
        public static final int shader_flag_fs=0x7f050001;
        public static final int shader_flag_vs=0x7f050002;
    }
    public static final class string {
        public static final int action_preferences=0x7f070002;
        public static final int action_use_wallpaper=0x7f070003;
        public static final int admob_id=0x7f070000;
        public static final int airpush_id=0x7f070021;
        public static final int app_name=0x7f070001;
        public static final int background_label=0x7f070006;
        public static final int description=0x7f070004;
        public static final int feedback=0x7f070020;
        public static final int preference_anthem_summary=0x7f07001e;
        public static final int preference_anthem_title=0x7f07001f;
        public static final int preference_background_clouds_enabled_summary=0x7f07000b;
        public static final int preference_background_clouds_enabled_title=0x7f07000c;
        public static final int preference_background_clouds_frequency_summary=0x7f07000f;
        public static final int preference_background_clouds_frequency_title=0x7f070010;
        public static final int preference_background_clouds_size_summary=0x7f07000d;
        public static final int preference_background_clouds_size_title=0x7f07000e;
        public static final int preference_background_clouds_speed_summary=0x7f070011;
        public static final int preference_background_clouds_speed_title=0x7f070012;
        public static final int preference_background_image_summary=0x7f070009;
        public static final int preference_background_image_title=0x7f07000a;
        public static final int preference_category_anthem_title=0x7f07001d;
        public static final int preference_category_background_summary=0x7f070007;
        public static final int preference_category_background_title=0x7f070008;
        public static final int preference_category_flag_summary=0x7f070013;
        public static final int preference_category_flag_title=0x7f070014;
        public static final int preference_flag_image_summary=0x7f07001b;
        public static final int preference_flag_image_title=0x7f07001c;
        public static final int preference_flag_position_opacity_summary=0x7f070019;
        public static final int preference_flag_position_opacity_title=0x7f07001a;
        public static final int preference_flag_position_vertical_summary=0x7f070017;
        public static final int preference_flag_position_vertical_title=0x7f070018;
        public static final int preference_flag_size_summary=0x7f070015;
        public static final int preference_flag_size_title=0x7f070016;
        public static final int service_label=0x7f070005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int flags=0x7f040000;
    }
}
