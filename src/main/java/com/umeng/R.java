package com.umeng;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int umeng_socialize_back_icon=0x7f0801ab;
        public static final int umeng_socialize_btn_bg=0x7f0801ac;
        public static final int umeng_socialize_copy=0x7f0801ad;
        public static final int umeng_socialize_copyurl=0x7f0801ae;
        public static final int umeng_socialize_delete=0x7f0801af;
        public static final int umeng_socialize_edit_bg=0x7f0801b0;
        public static final int umeng_socialize_menu_default=0x7f0801b1;
        public static final int umeng_socialize_more=0x7f0801b2;
        public static final int umeng_socialize_share_music=0x7f0801b3;
        public static final int umeng_socialize_share_video=0x7f0801b4;
        public static final int umeng_socialize_share_web=0x7f0801b5;

        private drawable() {}
    }
    
    public static final class id {
        public static final int progress_bar_parent=0x7f090238;
        public static final int root=0x7f090244;
        public static final int socialize_image_view=0x7f09029e;
        public static final int socialize_text_view=0x7f09029f;
        public static final int umeng_back=0x7f090350;
        public static final int umeng_del=0x7f090351;
        public static final int umeng_image_edge=0x7f090352;
        public static final int umeng_share_btn=0x7f090353;
        public static final int umeng_share_icon=0x7f090354;
        public static final int umeng_socialize_follow=0x7f090355;
        public static final int umeng_socialize_follow_check=0x7f090356;
        public static final int umeng_socialize_share_bottom_area=0x7f090357;
        public static final int umeng_socialize_share_edittext=0x7f090358;
        public static final int umeng_socialize_share_titlebar=0x7f090359;
        public static final int umeng_socialize_share_word_num=0x7f09035a;
        public static final int umeng_socialize_titlebar=0x7f09035b;
        public static final int umeng_title=0x7f09035c;
        public static final int umeng_web_title=0x7f09035d;
        public static final int webView=0x7f090371;

        private id() {}
    }
    
    public static final class layout {
        public static final int socialize_share_menu_item=0x7f0c00ab;
        public static final int umeng_socialize_oauth_dialog=0x7f0c00c8;
        public static final int umeng_socialize_share=0x7f0c00c9;

        private layout() {}
    }
    
    public static final class string {
        public static final int app_name=0x7f10006b;
        public static final int umeng_socialize_sharetodouban=0x7f100251;
        public static final int umeng_socialize_sharetolinkin=0x7f100252;
        public static final int umeng_socialize_sharetorenren=0x7f100253;
        public static final int umeng_socialize_sharetosina=0x7f100254;
        public static final int umeng_socialize_sharetotencent=0x7f100255;
        public static final int umeng_socialize_sharetotwitter=0x7f100256;

        private string() {}
    }
    
    public static final class style {
        public static final int Theme_UMDefault=0x7f1101e7;
        public static final int umeng_socialize_popup_dialog=0x7f110304;

        private style() {}
    }
    
}
