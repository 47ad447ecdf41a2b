package com.dalrolio.chatservice.danmu;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}
    public static final class string {
        public static final int action_settings=0x7f0d0024;

        public static final int app_name=0x7f0d0027;
        public static final int cancel_sending_danmakus=0x7f0d0032;
        public static final int hide_danmaku=0x7f0d0048;
        public static final int pause_danmaku=0x7f0d0095;
        public static final int release=0x7f0d00b1;
        public static final int resume_danmaku=0x7f0d00b3;
        public static final int rotate=0x7f0d00b4;
        public static final int send_danmaku=0x7f0d00b8;
        public static final int send_danmaku_image_text=0x7f0d00b9;
        public static final int send_danmakus=0x7f0d00ba;
        public static final int show_danmaku=0x7f0d00c0;
        private string() {}
    }
    public static final class drawable {
        public static final int btn_chat_send=0x7f060070;
        public static final int chuzheng_frame02=0x7f060111;
        public static final int ic_launcher=0x7f06024a;
        public static final int text_field_bg2=0x7f06034f;
        private drawable() {}
    }
    public static final class id {
        public static final int btn_hide=0x7f07006c;
        public static final int btn_pause=0x7f07006d;
        public static final int btn_resume=0x7f07006f;
        public static final int btn_send=0x7f070070;
        public static final int btn_send_danmakus=0x7f070071;
        public static final int btn_send_image_text=0x7f070072;
        public static final int btn_show=0x7f070073;
        public static final int danmu_checkbox=0x7f070103;
        public static final int danmu_edittext=0x7f070104;
        public static final int danmu_input_layout=0x7f070105;

        public static final int icon=0x7f07016b;
        public static final int media_controller=0x7f0701bc;
        public static final int rotate=0x7f070274;
        public static final int sendDanmuBtn=0x7f070291;
        public static final int sv_danmaku=0x7f0702c5;
        public static final int text=0x7f0702c9;
        private id() {}
    }
    public static final class raw {
        public static final int comments=0x7f0c0000;
        private raw() {}
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0e0012;

        /** 
        Application theme.
     */
        public static final int AppTheme=0x7f0e0013;
        private style() {}
    }
    public static final class dimen {
        /** Default screen margins, per the Android Design guidelines.
     */
        public static final int activity_horizontal_margin=0x7f05004a;

        public static final int activity_vertical_margin=0x7f05004b;
        private dimen() {}
    }
    public static final class layout {
        public static final int danmu_activity=0x7f090059;
        public static final int layout_view_cache=0x7f09007e;

        public static final int media_controller=0x7f090086;
        private layout() {}
    }
}
