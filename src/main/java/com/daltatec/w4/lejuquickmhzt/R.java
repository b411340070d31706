package com.daltatec.w4.lejuquickmhzt;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon = 0x7f020000;
        public static final int back = 0x7f020001;
        public static final int back_press = 0x7f020002;
        public static final int bg_dialog_white = 0x7f020003;
        public static final int data = 0x7f020004;
        public static final int history = 0x7f020005;
        public static final int icon = 0x7f020006;
        public static final int largeicon = 0x7f020007;
        public static final int left_arrow = 0x7f020008;
        public static final int left_arrow_gray = 0x7f020009;
        public static final int left_arrow_press = 0x7f02000a;
        public static final int open_png = 0x7f02000b;
        public static final int qk_game_load01 = 0x7f02000c;
        public static final int qk_game_load02 = 0x7f02000d;
        public static final int qk_game_load03 = 0x7f02000e;
        public static final int qk_game_load04 = 0x7f02000f;
        public static final int qk_game_load05 = 0x7f020010;
        public static final int qk_game_load06 = 0x7f020011;
        public static final int qk_game_load07 = 0x7f020012;
        public static final int qk_game_load08 = 0x7f020013;
        public static final int qk_game_loadbg = 0x7f020014;
        public static final int qk_game_loading = 0x7f020015;
        public static final int right_arrow = 0x7f020016;
        public static final int right_arrow_gray = 0x7f020017;
        public static final int right_arrow_press = 0x7f020018;
        public static final int splash2 = 0x7f020019;
        public static final int x3dgame_waiting_1 = 0x7f02001a;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int btn_back_press = 0x7f030001;
        public static final int btn_left_press = 0x7f030002;
        public static final int btn_right_press = 0x7f030003;
        public static final int common_dialog = 0x7f030004;
        public static final int layout_webview = 0x7f030005;
        public static final int qk_game_view_loading = 0x7f030006;
        public static final int x3dgame_waiting_dialog = 0x7f030007;
    }
    public static final class anim {
        public static final int x3dgame_waiting_anim = 0x7f040000;
    }
    public static final class color {
        public static final int x3dgame_black = 0x7f060004;
        public static final int x3dgame_commom_background = 0x7f060005;
        public static final int x3dgame_font_common_1 = 0x7f060001;
        public static final int x3dgame_font_common_2 = 0x7f060002;
        public static final int x3dgame_translucent = 0x7f060000;
        public static final int x3dgame_white = 0x7f060003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
    }
    public static final class string {
        public static final int action_settings = 0x7f08000d;
        public static final int app_name = 0x7f08000c;
        public static final int cancel = 0x7f080001;
        public static final int go = 0x7f080004;
        public static final int hello_world = 0x7f08000e;
        public static final int never_remind = 0x7f080006;
        public static final int ok = 0x7f080000;
        public static final int reason_android_permission_READ_EXTERNAL_STORAGE = 0x7f08000b;
        public static final int reason_android_permission_RECORD_AUDIO = 0x7f080009;
        public static final int reason_android_permission_WRITE_SETTINGS = 0x7f08000a;
        public static final int skip = 0x7f080005;
        public static final int tips = 0x7f080003;
        public static final int tips_permission_record = 0x7f080007;
        public static final int tips_photo = 0x7f080008;
        public static final int title_exit = 0x7f080002;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
        public static final int Theme_UPPay = 0x7f090007;
        public static final int UnityThemeSelector = 0x7f090005;
        public static final int dialog = 0x7f090004;
        public static final int qk_game_style_loading = 0x7f090006;
        public static final int translucentTheme = 0x7f090002;
        public static final int x3dgame_waiting_dialog = 0x7f090003;
    }
    public static final class id {
        public static final int btn_back = 0x7f0a000a;
        public static final int btn_left = 0x7f0a0008;
        public static final int btn_right = 0x7f0a0009;
        public static final int cb_nver_remind = 0x7f0a0002;
        public static final int cd_cancel = 0x7f0a0003;
        public static final int cd_content = 0x7f0a0001;
        public static final int cd_submit = 0x7f0a0004;
        public static final int cd_title = 0x7f0a0000;
        public static final int imageView = 0x7f0a0007;
        public static final int linearLayout = 0x7f0a0005;
        public static final int qk_img_loading = 0x7f0a000b;
        public static final int x3dgame_waiting_dialog_layout = 0x7f0a000c;
        public static final int x3dgame_waiting_img = 0x7f0a000d;
        public static final int x3dgame_webview = 0x7f0a0006;
    }
    public static final class xml {
        public static final int file_paths = 0x7f050000;
    }
}
