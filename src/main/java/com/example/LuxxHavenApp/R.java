package com.example.LuxxHavenApp;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int beige = 0x7f050021;
        public static int black = 0x7f050022;
        public static int luxx = 0x7f05006c;
        public static int luxx_banner_beige = 0x7f05006d;
        public static int luxx_button_gray = 0x7f05006e;
        public static int luxx_header_brown = 0x7f05006f;
        public static int luxx_text_dark = 0x7f050070;
        public static int white = 0x7f0503c2;
    }

    public static final class drawable {
        private drawable() {}
        public static int about = 0x7f070078;
        public static int about2 = 0x7f070079;
        public static int blur_gradient_tint = 0x7f07007c;
        public static int border_outline = 0x7f07007d;
        public static int calendar = 0x7f070086;
        public static int card = 0x7f070087;
        public static int edittext_border = 0x7f0700a0;
        public static int help = 0x7f0700a3;
        public static int home = 0x7f0700a4;
        public static int ic_arrow_back = 0x7f0700a5;
        public static int ic_launcher_background = 0x7f0700b2;
        public static int ic_launcher_foreground = 0x7f0700b3;
        public static int logo = 0x7f0700bd;
        public static int luxx_haven_logo = 0x7f0700be;
        public static int luxx_logo_bg_removed = 0x7f0700bf;
        public static int luxx_logo_blacktext = 0x7f0700c0;
        public static int mid_cen = 0x7f0700d7;
        public static int ourmission = 0x7f07010b;
        public static int surprise = 0x7f07010c;
        public static int tab_indicator_active = 0x7f07010d;
        public static int unit1 = 0x7f070111;
    }

    public static final class id {
        private id() {}
        public static int bottom_action_bar = 0x7f080067;
        public static int bottom_navigation = 0x7f080068;
        public static int btn_add_new_faq = 0x7f08006d;
        public static int btn_admin_login = 0x7f08006e;
        public static int btn_approve = 0x7f08006f;
        public static int btn_approve_resched = 0x7f080070;
        public static int btn_back = 0x7f080071;
        public static int btn_back_to_menu_faq = 0x7f080072;
        public static int btn_back_to_menu_resched = 0x7f080073;
        public static int btn_block_date = 0x7f080074;
        public static int btn_book_now = 0x7f080075;
        public static int btn_delete = 0x7f080076;
        public static int btn_delete_faq = 0x7f080077;
        public static int btn_delete_unit = 0x7f080078;
        public static int btn_edit_faq = 0x7f080079;
        public static int btn_edit_unit = 0x7f08007a;
        public static int btn_find_booking = 0x7f08007b;
        public static int btn_logout = 0x7f08007c;
        public static int btn_next = 0x7f08007d;
        public static int btn_next_details = 0x7f08007e;
        public static int btn_next_month = 0x7f08007f;
        public static int btn_prev_month = 0x7f080080;
        public static int btn_reject = 0x7f080081;
        public static int btn_reject_resched = 0x7f080082;
        public static int btn_save_faq = 0x7f080083;
        public static int btn_save_unit = 0x7f080084;
        public static int btn_submit_reschedule = 0x7f080085;
        public static int calendar_view = 0x7f080088;
        public static int card_bookings = 0x7f08008b;
        public static int card_content_mgmt = 0x7f08008c;
        public static int card_location_click = 0x7f08008d;
        public static int card_manage_faqs = 0x7f08008e;
        public static int card_manage_reviews = 0x7f08008f;
        public static int card_manage_units = 0x7f080090;
        public static int card_opt_faq = 0x7f080091;
        public static int card_opt_reschedule = 0x7f080092;
        public static int card_reschedules = 0x7f080093;
        public static int cb_is_active = 0x7f080095;
        public static int cb_is_featured = 0x7f080096;
        public static int et_admin_password = 0x7f0800e6;
        public static int et_admin_username = 0x7f0800e7;
        public static int et_booking_id = 0x7f0800e8;
        public static int et_confirm_email = 0x7f0800e9;
        public static int et_email = 0x7f0800ea;
        public static int et_faq_answer = 0x7f0800eb;
        public static int et_faq_category = 0x7f0800ec;
        public static int et_faq_order = 0x7f0800ed;
        public static int et_faq_question = 0x7f0800ee;
        public static int et_first_name = 0x7f0800ef;
        public static int et_last_name = 0x7f0800f0;
        public static int et_phone = 0x7f0800f1;
        public static int et_unit_desc = 0x7f0800f2;
        public static int et_unit_max_guests = 0x7f0800f3;
        public static int et_unit_name = 0x7f0800f4;
        public static int et_unit_price_wd = 0x7f0800f5;
        public static int et_unit_price_we = 0x7f0800f6;
        public static int et_unit_tagline = 0x7f0800f7;
        public static int header_text_container = 0x7f080115;
        public static int iv_amenity_icon = 0x7f08012f;
        public static int iv_background = 0x7f080130;
        public static int iv_details_hero = 0x7f080131;
        public static int iv_gallery_item = 0x7f080132;
        public static int iv_header_logo = 0x7f080133;
        public static int iv_logo = 0x7f080134;
        public static int iv_main_logo = 0x7f080135;
        public static int iv_unit_image = 0x7f080136;
        public static int layout_pending_actions = 0x7f08013b;
        public static int layout_resched_actions = 0x7f08013c;
        public static int ll_bottom_bar = 0x7f080146;
        public static int ll_check_in = 0x7f080147;
        public static int ll_check_out = 0x7f080148;
        public static int ll_faq_content = 0x7f080149;
        public static int ll_faq_list = 0x7f08014a;
        public static int ll_header = 0x7f08014b;
        public static int ll_menu_options = 0x7f08014c;
        public static int ll_reschedule_form = 0x7f08014d;
        public static int nav_bookings = 0x7f080189;
        public static int nav_help = 0x7f08018a;
        public static int nav_home = 0x7f08018b;
        public static int nav_wishlist = 0x7f08018c;
        public static int pb_faq_loading = 0x7f0801c2;
        public static int rb_review_rating = 0x7f0801cd;
        public static int rv_admin_bookings = 0x7f0801d8;
        public static int rv_admin_faqs = 0x7f0801d9;
        public static int rv_admin_reschedules = 0x7f0801da;
        public static int rv_admin_reviews = 0x7f0801db;
        public static int rv_admin_units = 0x7f0801dc;
        public static int rv_amenities = 0x7f0801dd;
        public static int rv_booking_units = 0x7f0801de;
        public static int rv_calendar_grid = 0x7f0801df;
        public static int rv_reviews = 0x7f0801e0;
        public static int rv_unit_gallery = 0x7f0801e1;
        public static int rv_units = 0x7f0801e2;
        public static int spinner_units = 0x7f08020c;
        public static int spinner_units_reviews = 0x7f08020d;
        public static int tab_past = 0x7f080225;
        public static int tab_upcoming = 0x7f080226;
        public static int title_container = 0x7f08024a;
        public static int tv_active_bookings = 0x7f08025c;
        public static int tv_add_edit_faq_title = 0x7f08025d;
        public static int tv_admin_booking_dates = 0x7f08025e;
        public static int tv_admin_booking_status = 0x7f08025f;
        public static int tv_admin_guest_name = 0x7f080260;
        public static int tv_amenity_name = 0x7f080261;
        public static int tv_cell_date = 0x7f080262;
        public static int tv_check_in_date = 0x7f080263;
        public static int tv_check_in_time = 0x7f080264;
        public static int tv_check_out_date = 0x7f080265;
        public static int tv_check_out_time = 0x7f080266;
        public static int tv_details_description = 0x7f080267;
        public static int tv_details_location = 0x7f080268;
        public static int tv_details_price = 0x7f080269;
        public static int tv_details_title = 0x7f08026a;
        public static int tv_empty_reviews = 0x7f08026b;
        public static int tv_faq_answer = 0x7f08026c;
        public static int tv_faq_category = 0x7f08026d;
        public static int tv_faq_question = 0x7f08026e;
        public static int tv_instruction = 0x7f08026f;
        public static int tv_main_title = 0x7f080270;
        public static int tv_max_guests = 0x7f080271;
        public static int tv_month_year = 0x7f080272;
        public static int tv_new_checkin = 0x7f080273;
        public static int tv_new_checkout = 0x7f080274;
        public static int tv_policy_text = 0x7f080275;
        public static int tv_resched_guest = 0x7f080276;
        public static int tv_resched_original = 0x7f080277;
        public static int tv_resched_requested = 0x7f080278;
        public static int tv_resched_status_badge = 0x7f080279;
        public static int tv_resched_unit_ref = 0x7f08027a;
        public static int tv_review_comment = 0x7f08027b;
        public static int tv_review_date = 0x7f08027c;
        public static int tv_review_guest = 0x7f08027d;
        public static int tv_review_name = 0x7f08027e;
        public static int tv_review_rating = 0x7f08027f;
        public static int tv_review_status_badge = 0x7f080280;
        public static int tv_review_text = 0x7f080281;
        public static int tv_selected_date_header = 0x7f080282;
        public static int tv_subtitle = 0x7f080283;
        public static int tv_summary_dates = 0x7f080284;
        public static int tv_summary_unit = 0x7f080285;
        public static int tv_total_price = 0x7f080286;
        public static int tv_total_revenue = 0x7f080287;
        public static int tv_unit_card_name = 0x7f080288;
        public static int tv_unit_card_price = 0x7f080289;
        public static int tv_unit_card_status = 0x7f08028a;
        public static int tv_unit_name = 0x7f08028b;
        public static int tv_unit_price = 0x7f08028c;
        public static int tv_unit_tagline = 0x7f08028d;
        public static int webview_payment = 0x7f08029f;
    }

    public static final class layout {
        private layout() {}
        public static int activity_admin_add_edit_faq = 0x7f0b001c;
        public static int activity_admin_bookings = 0x7f0b001d;
        public static int activity_admin_dashboard = 0x7f0b001e;
        public static int activity_admin_edit_unit = 0x7f0b001f;
        public static int activity_admin_login = 0x7f0b0020;
        public static int activity_admin_manage_faqs = 0x7f0b0021;
        public static int activity_admin_manage_units = 0x7f0b0022;
        public static int activity_admin_reschedules = 0x7f0b0023;
        public static int activity_admin_reviews = 0x7f0b0024;
        public static int activity_booking_form = 0x7f0b0025;
        public static int activity_bookings = 0x7f0b0026;
        public static int activity_calendar = 0x7f0b0027;
        public static int activity_help = 0x7f0b0028;
        public static int activity_main = 0x7f0b0029;
        public static int activity_payment = 0x7f0b002a;
        public static int activity_reschedule_details = 0x7f0b002b;
        public static int activity_unit_details = 0x7f0b002c;
        public static int activity_wishlist = 0x7f0b002d;
        public static int item_admin_booking = 0x7f0b0040;
        public static int item_admin_faq = 0x7f0b0041;
        public static int item_admin_reschedule = 0x7f0b0042;
        public static int item_admin_review = 0x7f0b0043;
        public static int item_admin_unit = 0x7f0b0044;
        public static int item_amenity = 0x7f0b0045;
        public static int item_calendar_cell = 0x7f0b0046;
        public static int item_gallery = 0x7f0b0047;
        public static int item_review = 0x7f0b0048;
        public static int item_unit = 0x7f0b0049;
    }

    public static final class menu {
        private menu() {}
        public static int bottom_nav_menu = 0x7f0d0000;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_foreground = 0x7f0e0001;
        public static int ic_launcher_round = 0x7f0e0002;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f10001c;
        public static int hello_blank_fragment = 0x7f100045;
    }

    public static final class style {
        private style() {}
        public static int Base_Theme_MyApplication = 0x7f110077;
        public static int Theme_MyApplication = 0x7f1102b9;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;
    }
}
