package com.baoyz.swipemenulistview;

public final class R {
    private R() {}

    public static final class style {
        public static final int AppBaseTheme = 2131623954;
        public static final int AppTheme = 2131623955;

        public static final int TextAppearance_Compat_Notification = 2131624208;
        
        public static final int TextAppearance_Compat_Notification_Info = 2131624209;
        
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624210;
        
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624211;
        
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624212;
        
        public static final int TextAppearance_Compat_Notification_Media = 2131624213;
        
        public static final int TextAppearance_Compat_Notification_Time = 2131624214;
        
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624215;
        
        public static final int TextAppearance_Compat_Notification_Title = 2131624216;
        
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624217;
        
        public static final int Widget_Compat_NotificationActionContainer = 2131624325;
        
        public static final int Widget_Compat_NotificationActionText = 2131624326;
        
        private style() {}
        
    }
    
    public static final class string {
        public static final int app_name = 2131558439;

        public static final int status_bar_notification_info_overflow = 2131558593;
        
        private string() {}
        
    }
    public static final class styleable {
        public static final int[] FontFamily = new int[]{ 2130837626, 2130837627, 2130837628, 2130837629, 2130837630, 2130837631 };
        // aapt resource value: 0
        public static final int FontFamily_fontProviderAuthority = 0;
        
        // aapt resource value: 1
        public static final int FontFamily_fontProviderCerts = 1;
        
        // aapt resource value: 2
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        
        // aapt resource value: 3
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        
        // aapt resource value: 4
        public static final int FontFamily_fontProviderPackage = 4;
        
        // aapt resource value: 5
        public static final int FontFamily_fontProviderQuery = 5;
        
        public static final int[] FontFamilyFont = new int[]{ 2130837624, 2130837632, 2130837633 };
        // aapt resource value: 0
        public static final int FontFamilyFont_font = 0;
        
        // aapt resource value: 1
        public static final int FontFamilyFont_fontStyle = 1;
        
        // aapt resource value: 2
        public static final int FontFamilyFont_fontWeight = 2;
        
        private styleable() {}
        
    }
    public static final class layout {
        public static final int notification_action = 2131296405;
        public static final int notification_action_tombstone = 2131296406;
        public static final int notification_media_action = 2131296407;
        public static final int notification_media_cancel_action = 2131296408;
        public static final int notification_template_big_media = 2131296409;
        public static final int notification_template_big_media_custom = 2131296410;
        public static final int notification_template_big_media_narrow = 2131296411;
        public static final int notification_template_big_media_narrow_custom = 2131296412;
        public static final int notification_template_custom_big = 2131296413;
        public static final int notification_template_icon_group = 2131296414;
        public static final int notification_template_lines_media = 2131296415;
        public static final int notification_template_media = 2131296416;
        public static final int notification_template_media_custom = 2131296417;
        public static final int notification_template_part_chronometer = 2131296418;
        public static final int notification_template_part_time = 2131296419;
        
        private layout() {}
        
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230722;
        public static final int status_bar_notification_info_maxnum = 2131230728;
        private integer() {}
        
    }
    public static final class id {
        public static final int action0 = 2131165194;
        public static final int action_container = 2131165202;
        public static final int action_divider = 2131165204;
        public static final int action_image = 2131165205;
        public static final int action_text = 2131165211;
        public static final int actions = 2131165216;
        public static final int async = 2131165251;
        public static final int blocking = 2131165273;
        public static final int cancel_action = 2131165313;
        public static final int chronometer = 2131165350;
        public static final int end_padder = 2131165480;
        public static final int forever = 2131165502;
        public static final int icon = 2131165547;
        public static final int icon_group = 2131165548;
        public static final int info = 2131165559;
        public static final int italic = 2131165564;
        public static final int line1 = 2131165587;
        public static final int line3 = 2131165588;
        public static final int media_actions = 2131165627;
        public static final int normal = 2131165689;
        public static final int notification_background = 2131165690;
        public static final int notification_main_column = 2131165691;
        public static final int notification_main_column_container = 2131165692;
        public static final int right_icon = 2131165807;
        public static final int right_side = 2131165809;
        public static final int status_bar_latest_event_content = 2131165888;
        public static final int text = 2131165897;
        public static final int text2 = 2131165898;
        public static final int time = 2131165906;
        public static final int title = 2131165913;
        
        private id() {}
        
    }
    public static final class drawable {
        public static final int cok_icon = 2131099932;
        public static final int notification_action_background = 2131100411;
        public static final int notification_bg = 2131100412;
        public static final int notification_bg_low = 2131100413;
        public static final int notification_bg_low_normal = 2131100414;
        public static final int notification_bg_low_pressed = 2131100415;
        public static final int notification_bg_normal = 2131100416;
        public static final int notification_bg_normal_pressed = 2131100417;
        public static final int notification_icon_background = 2131100419;
        public static final int notification_template_icon_bg = 2131100421;
        public static final int notification_template_icon_low_bg = 2131100422;
        public static final int notification_tile_bg = 2131100423;
        public static final int notify_panel_notification_icon_bg = 2131100424;
        
        private drawable() {}
        
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034188;
        public static final int compat_button_inset_vertical_material = 2131034189;
        public static final int compat_button_padding_horizontal_material = 2131034190;
        public static final int compat_button_padding_vertical_material = 2131034191;
        public static final int compat_control_corner_material = 2131034192;
        public static final int notification_action_icon_size = 2131034252;
        public static final int notification_action_text_size = 2131034253;
        public static final int notification_big_circle_margin = 2131034254;
        public static final int notification_content_margin_start = 2131034255;
        public static final int notification_large_icon_height = 2131034256;
        public static final int notification_large_icon_width = 2131034257;
        public static final int notification_main_column_padding_top = 2131034258;
        public static final int notification_media_narrow_margin = 2131034259;
        public static final int notification_right_icon_size = 2131034260;
        public static final int notification_right_side_padding_top = 2131034261;
        public static final int notification_small_icon_background_padding = 2131034262;
        public static final int notification_small_icon_size_as_large = 2131034263;
        public static final int notification_subtext_size = 2131034264;
        public static final int notification_top_pad = 2131034265;
        public static final int notification_top_pad_large_text = 2131034266;
        
        private dimen() {}
        
    }
    public static final class color {
        public static final int notification_action_color_filter = 2130968737;
        public static final int notification_icon_bg_color = 2130968738;
        public static final int notification_material_background_media_default_color = 2130968739;
        public static final int primary_text_default_material_dark = 2130968778;
        public static final int ripple_material_light = 2130968789;
        public static final int secondary_text_default_material_dark = 2130968792;
        public static final int secondary_text_default_material_light = 2130968793;
        
        private color() {}
        
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
        
        private bool() {}
        
    }
    public static final class attr {
        public static final int font = 2130837624;
        public static final int fontProviderAuthority = 2130837626;
        public static final int fontProviderCerts = 2130837627;
        public static final int fontProviderFetchStrategy = 2130837628;
        public static final int fontProviderFetchTimeout = 2130837629;
        public static final int fontProviderPackage = 2130837630;
        public static final int fontProviderQuery = 2130837631;
        public static final int fontStyle = 2130837632;
        public static final int fontWeight = 2130837633;
        
        private attr() {}
        
    }
}
