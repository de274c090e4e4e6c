package com.alderen.sg.oversea;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131689593;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131689594;
        public static int debug = 2131689637;
        public static int default_web_client_id = 2131689639;
        public static int gcm_defaultSenderId = 2131689649;
        public static int google_api_key = 2131689651;
        public static int google_app_id = 2131689652;
        public static int google_crash_reporting_api_key = 2131689653;
        public static int google_storage_bucket = 2131689654;
        public static int packageName = 2131689664;
        public static int project_id = 2131689666;
        public static int ty_sdk_hwlogin_privacy_policy_url = 2131689820;
        public static int ty_sdk_hwlogin_privacy_terms_url = 2131689822;
        public static int version = 2131689859;

        private string() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131230934;

        private drawable() {
        }
    }

    public static final class color {
        public static int ic_launcher_background = 2131099747;

        private color() {
        }
    }
}
