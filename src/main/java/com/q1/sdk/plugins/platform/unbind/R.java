package com.q1.sdk.plugins.platform.unbind;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int color_4f = 0x7f06004e;
        public static int color_50c = 0x7f060139;
        public static int color_55 = 0x7f06013a;
        public static int color_5a = 0x7f06013b;
        public static int color_5d = 0x7f06013c;
        public static int color_6fb = 0x7f06013d;
        public static int color_93641b = 0x7f060140;
        public static int color_9d = 0x7f060142;
        public static int color_9e = 0x7f060143;
        public static int color_FF000000 = 0x7f060146;
        public static int color_b1 = 0x7f060147;
        public static int color_cf = 0x7f06014d;
        public static int color_d15 = 0x7f06014e;
        public static int color_d4 = 0x7f06014f;
        public static int color_e91 = 0x7f060151;
        public static int color_e94 = 0x7f060152;
        public static int color_eb3 = 0x7f060154;
        public static int color_ed4 = 0x7f060155;
        public static int color_ee9610 = 0x7f060157;
        public static int color_f2 = 0x7f06015a;
        public static int color_f47 = 0x7f06015b;
        public static int color_f5 = 0x7f06015c;
        public static int color_f8ffc7 = 0x7f06015d;
        public static int color_ff5 = 0x7f06015e;
        public static int transparent = 0x7f0600ea;
        public static int white = 0x7f0600fa;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int textview_border = 0x7f080278;
    }

    public static final class id {
        private id() {
        }

        public static int btn = 0x7f090264;
        public static int btn_list = 0x7f09026b;
        public static int btn_title = 0x7f090271;
        public static int clean_btn = 0x7f090282;
        public static int fl_leave_window = 0x7f0902c2;
        public static int float_view = 0x7f0902c9;
        public static int iv_close = 0x7f0900e9;
        public static int iv_leave = 0x7f09036c;
        public static int log = 0x7f090393;
        public static int log_lis = 0x7f090394;
        public static int log_title = 0x7f090395;
        public static int tv_allfun = 0x7f090440;
        public static int tv_email = 0x7f090443;
        public static int tv_facebook = 0x7f090445;
        public static int tv_google = 0x7f090446;
        public static int tv_huawei = 0x7f090448;
        public static int tv_other = 0x7f090458;
        public static int tv_twitter = 0x7f09045f;
        public static int tv_userid = 0x7f090462;
        public static int tv_uuid = 0x7f090463;
    }

    public static final class layout {
        private layout() {
        }

        public static int base_fun_layout = 0x7f0c007f;
        public static int fun_demo_activity = 0x7f0c0097;
        public static int q1_user_float_leave_window = 0x7f0c00e0;
        public static int unbind_dialog = 0x7f0c00e5;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int bc_common_icon_floatball = 0x7f0e0010;
        public static int q1_sdk_icon_close = 0x7f0e0007;
    }

    public static final class string {
        private string() {
        }

        public static int btn_title = 0x7f10031c;
        public static int line_title = 0x7f1004ae;
        public static int log_title = 0x7f1004af;
    }
}
