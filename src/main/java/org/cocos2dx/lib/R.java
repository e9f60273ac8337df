package org.cocos2dx.lib;

public final class R {
    public static final class drawable {
        public static final int notify_panel_notification_icon_bg=0x7f0200b8;
    }
    public static final class id {
        public static final int appIcon=0x7f0b01ef;
        public static final int description=0x7f0b01f3;
        public static final int notificationLayout=0x7f0b01ee;
        public static final int progress_bar=0x7f0b011f;
        public static final int progress_bar_frame=0x7f0b01f2;
        public static final int progress_text=0x7f0b01f0;
        public static final int time_remaining=0x7f0b01f1;
        public static final int title=0x7f0b004a;
    }
    public static final class layout {
        public static final int status_bar_ongoing_event_progress_bar=0x7f03006d;
    }
    public static final class string {
        public static final int cocosvideoview_skip_label=0x7f070018;
        public static final int input_editbox_confirm_label=0x7f070017;
        public static final int kilobytes_per_second=0x7f070014;
        public static final int notification_download_complete=0x7f070000;
        public static final int notification_download_failed=0x7f070001;
        public static final int state_completed=0x7f070007;
        public static final int state_connecting=0x7f070005;
        public static final int state_downloading=0x7f070006;
        public static final int state_failed=0x7f070013;
        public static final int state_failed_cancelled=0x7f070012;
        public static final int state_failed_fetching_url=0x7f070010;
        public static final int state_failed_sdcard_full=0x7f070011;
        public static final int state_failed_unlicensed=0x7f07000f;
        public static final int state_fetching_url=0x7f070004;
        public static final int state_idle=0x7f070003;
        public static final int state_paused_by_request=0x7f07000a;
        public static final int state_paused_network_setup_failure=0x7f070009;
        public static final int state_paused_network_unavailable=0x7f070008;
        public static final int state_paused_roaming=0x7f07000d;
        public static final int state_paused_sdcard_unavailable=0x7f07000e;
        public static final int state_paused_wifi_disabled=0x7f07000c;
        public static final int state_paused_wifi_unavailable=0x7f07000b;
        public static final int state_unknown=0x7f070002;
        public static final int time_remaining=0x7f070015;
        public static final int time_remaining_notification=0x7f070016;
    }
    public static final class style {
        public static final int ButtonBackground=0x7f080003;
        public static final int NotificationText=0x7f080000;
        public static final int NotificationTextSecondary=0x7f080004;
        public static final int NotificationTextShadow=0x7f080001;
        public static final int NotificationTitle=0x7f080002;
    }
}
