package com.game.puzzleking;

public final class R {

    public static final class attr {
        public static final int default_circle_radius = 2130771968;
        public static final int default_circle_solide_color = 2130771969;
        public static final int default_circle_stroke_color = 2130771970;
        public static final int default_circle_stroke_width = 2130771971;
        public static final int progress_color = 2130771972;
        public static final int progress_width = 2130771973;
        public static final int small_circle_radius = 2130771974;
        public static final int small_circle_solide_color = 2130771975;
        public static final int small_circle_stroke_color = 2130771976;
        public static final int small_circle_stroke_width = 2130771977;
        public static final int text_color = 2130771978;
        public static final int text_size = 2130771979;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130837504;
        public static final int activity_vertical_margin = 2130837505;
        public static final int fab_margin = 2130837506;
    }

    public static final class drawable {
        public static final int admob_btn = 2130903040;
        public static final int btn_focused = 2130903041;
        public static final int btn_normal = 2130903042;
        public static final int button_round = 2130903043;
        public static final int facebook_btn = 2130903044;
        public static final int rounded_rect = 2130903045;
        public static final int unity_static_splash = 2130903046;
    }

    public static final class id {
        public static final int ad_advertiser = 2130968576;
        public static final int ad_app_icon = 2130968577;
        public static final int ad_body = 2130968578;
        public static final int ad_call_to_action = 2130968579;
        public static final int ad_headline = 2130968580;
        public static final int ad_image = 2130968581;
        public static final int ad_media = 2130968582;
        public static final int ad_price = 2130968583;
        public static final int ad_stars = 2130968584;
        public static final int ad_store = 2130968585;
        public static final int ad_unified_view = 2130968586;
        public static final int background = 2130968587;
        public static final int close_btn = 2130968588;
        public static final int close_btn_radar = 2130968589;
        public static final int close_btn_round = 2130968590;
        public static final int close_btn_text = 2130968591;
        public static final int content_layout = 2130968592;
    }

    public static final class layout {
        public static final int native_advanced = 2131034112;
        public static final int native_interstitial = 2131034113;
    }

    public static final class mipmap {
        public static final int app_icon = 2131099648;
        public static final int app_icon_round = 2131099649;
        public static final int ic_launcher = 2131099650;
    }

    public static final class string {
        public static final int ad_attribution = 2131165184;
        public static final int ad_round_close = 2131165185;
        public static final int ad_splash_close_in_seconds = 2131165186;
        public static final int ad_splash_skip_now = 2131165187;
        public static final int app_name = 2131165188;
        public static final int game_view_content_description = 2131165189;
        public static final int title_activity_native_interstitial = 2131165190;
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131230720;
        public static final int UnityThemeSelector = 2131230721;
        public static final int UnityThemeSelector_Translucent = 2131230722;
    }

    public static final class styleable {
        public static final int[] CountDownProgress = {R.attr.default_circle_radius, R.attr.default_circle_solide_color, R.attr.default_circle_stroke_color, R.attr.default_circle_stroke_width, R.attr.progress_color, R.attr.progress_width, R.attr.small_circle_radius, R.attr.small_circle_solide_color, R.attr.small_circle_stroke_color, R.attr.small_circle_stroke_width, R.attr.text_color, R.attr.text_size};
        public static final int CountDownProgress_default_circle_radius = 0;
        public static final int CountDownProgress_default_circle_solide_color = 1;
        public static final int CountDownProgress_default_circle_stroke_color = 2;
        public static final int CountDownProgress_default_circle_stroke_width = 3;
        public static final int CountDownProgress_progress_color = 4;
        public static final int CountDownProgress_progress_width = 5;
        public static final int CountDownProgress_small_circle_radius = 6;
        public static final int CountDownProgress_small_circle_solide_color = 7;
        public static final int CountDownProgress_small_circle_stroke_color = 8;
        public static final int CountDownProgress_small_circle_stroke_width = 9;
        public static final int CountDownProgress_text_color = 10;
        public static final int CountDownProgress_text_size = 11;
    }
}
