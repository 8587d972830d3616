/*
 * Declares string event keys as interface constants, and by extending StatisticConstants also
 * makes that interface's constants reachable through this one. Most keys are lower snake_case, but
 * some use camelCase or start with a digit; each must be reproduced exactly, because Java string
 * comparison is case-sensitive. Within this interface, three pairs of constants hold identical
 * strings, so the events in each pair cannot be told apart by key. Keys sharing a leading word
 * such as push_, follow_, red_ or toolbar_ form families that a prefix match on that word gathers
 * together.
 */
package com.mirovex.statistic;

import statistics.StatisticConstants;

/**
 * A class implementing StatisticEvents inherits both this interface's constants and those of
 * StatisticConstants. A field declared here with the same name as one there hides it when read
 * through StatisticEvents. Equal string constants are interned, so two constants with the same
 * literal compare true even with ==.
 */
public interface StatisticEvents extends StatisticConstants {
    // ===============================用户个人信息
    String USER_VIDEOS = "userVideos";// my视频

    // ===============================播放
    String EVENT_CLICK_PLAY = "event_click_play";
    /**
     * The next and previous keys share the event_click_ start with EVENT_CLICK_PLAY, so a prefix
     * match on event_click_ takes in all three.
     */
    String EVENT_CLICK_NEXT_PLAY = "event_click_next_play";
    String EVENT_CLICK_PREVIOUS_PLAY = "event_click_previous_play";
    /**
     * This key starts with statistics_ rather than event_, so a match on the event_ prefix leaves
     * it out.
     */
    String STATISTICS_PLAY = "statistics_play";
    // send when app start up
    String EVENT_CLIENTSHOW = "event_clientshow";

    // =================uiStatistic==================================
    String APP_START = "app_start";
    /**
     * The string app_start_finish begins with the whole of app_start, so a prefix match on
     * APP_START catches both; only an exact comparison separates them.
     */
    String APP_START_FINISH = "app_start_finish";
    String EVENT_DEEP_LINK = "event_deep_link";//深度链接统计

    /**
     * This value and EVENT_DEEP_LINK both start with event_ and end with deep_link; they differ
     * only by the ad_ segment.
     */
    String EVENT_AD_DEEP_LINK = "event_ad_deep_link";//广告跳转应用商店

    /**
     * The three keys here share event_back_oppo_ and differ only in the final word: click, show or
     * error.
     */
    String EVENT_BACK_OPPO_CLICK = "event_back_oppo_click";
    String EVENT_BACK_OPPO_SHOW = "event_back_oppo_show";
    String EVENT_BACK_OPPO_ERROR = "event_back_oppo_error";

    String FLOAT_WINDOW_PLAY = "float_window_play";
    /**
     * float_window_play is a prefix of this value, so only exact matching separates the two
     * floating-window keys.
     */
    String FLOAT_WINDOW_PLAY_TO_FULL = "float_window_play_to_full";

    String USER_CLICK_PAUSE_PLAY = "user_click_pause_play";
    String FULLSCREEN_CLICK = "fullscreen_click";
    String SHARE_CLICK_SHARE_BTN = "share_click_share_btn";

    /**
     * SEARCH_PAGE_SHOW_2, further down, holds the identical string search_page_show. Reports sent
     * with either constant carry the same key and cannot be told apart.
     */
    String SEARCH_PAGE_SHOW = "search_page_show";
    String SEARCH_CLICK_BTN = "search_click_btn";
    String SEARCH_DROPDOWN_CLICK = "search_dropdown_click";
    String SEARCH_RESULTS_CLICK = "search_results_click";

    /**
     * share_click is also the start of SHARE_CLICK_SHARE_BTN's value above, so a prefix match on
     * it picks up both.
     */
    String SHARE_CLICK = "share_click"; //点击分享按钮
    String SHARE_SUCCESS_WAY = "share_success_way"; //分享成功

    /**
     * This value is distinct from the bare favorite key declared further down as FAVORITE.
     */
    String FAVORITE_CLICK = "favorite_click";
    String COMMENT_CLICK = "comment_click"; //点击评论按钮  展开评论
    String APP_CRASH = "app_crash";

    // ==========from uiLoginStatistic========
    String LOGIN_FROM_MY_VIDEO = "login_from_my_video";//我的页面—注册/登录
    String LOGIN_FROM_SIGNIN = "login_from_signin";//签到
    String LOGIN_FROM_SETTING = "login_from_setting";//设置

    String LOGIN_FROM_MESSAGE = "login_from_message";//消息
    String LOGIN_FROM_FEED = "login_from_feed";//赚金币/赚话费——领取
    String LOGIN_FROM_REDPACKET = "login_from_redpacket";//活动性——领取
    String LOGIN_FROM_SUPERMAN = "login_from_superman";//超人秒杀红包
    String LOGIN_FROM_PUSH_GOLD = "login_from_push_gold";//点击Push 赚红包刷脸 登陆
    /**
     * Every key whose value starts with login, from login_from_my_video to login_from_follow, has
     * this bare value as its prefix. logout does not begin with login, so it falls outside that
     * group.
     */
    String LOGIN = "login";
    String LOGIN_ERROR = "login_error";
    String REGISTER_SUCCEED = "register_succeed";
    /**
     * logout shares no prefix with the login family, so a login prefix match misses it.
     */
    String LOGOUT = "logout";

    /**
     * The push_ prefix covers this group plus the PUSH_GOLD_, PUSH_GUIDE_, PUSH_LOAD_IMG_ and
     * PUSH_SWITCH_OPTION keys. LOCAL_PUSH_ and SUPERMAN_PUSH_ values begin with other words, so
     * that prefix misses them.
     */
    String PUSH_SHOW_NOTIFY = "push_show_notify";
    String PUSH_ARRIVE = "push_arrive";//push到达
    String PUSH_SHOW_IGNORE = "push_show_ignore";
    String PUSH_MSG_FORMAT_ERR = "push_msg_format_err";
    /**
     * This key differs from PUSH_MSG_FORMAT_ERR only by the origin_ segment, and both end in
     * format_err.
     */
    String PUSH_ORIGIN_MSG_FORMAT_ERR = "push_origin_msg_format_err";
    String PUSH_ORIGIN_MSG_ARRIVE = "push_origin_msg_arrive";//原始push到达
    String PUSH_CLICK_NOTIFY = "push_click_notify";
    String PUSH_DEL_BY_SYS = "push_del_by_sys";
    String PUSH_SHOW_EXCEPTION = "push_show_exception";

    // 新手引导横幅展示
    String PUSH_GOLD_NOT_LOG_BANNER_SHOW = "push_gold_not_log_banner_show";

    // 新手引导横幅关闭
    String PUSH_GOLD_BANNER_CLOSE = "push_gold_banner_close";
    // 新手引导横幅登录
    String PUSH_GOLD_LEAD_LOG_SUCCESS = "push_gold_lead_log_success";


    /**
     * This string ends with the whole of push_show_notify, so a suffix match on PUSH_SHOW_NOTIFY
     * would also catch it.
     */
    String LOCAL_PUSH_SHOW_NOTIFY = "local_push_show_notify";//push意图识别，展示通知

    String SUPERMAN_PUSH_SHOW_NOTIFY = "superman_push_show_notify";//超人秒杀push

    /**
     * These keys share the comment_ prefix. COMMENT_DETAILS and SUPPORT_COMMENT further down are
     * camelCase (commentDetails, supportComment), so a comment_ prefix match misses them.
     */
    String COMMENT_ANNEX_CLICK = "comment_annex_click";
    String COMMENT_CANCEL = "comment_cancel";
    String COMMENT_DETAIL_CLICK = "comment_detail_click";
    String COMMENT_SHARE = "comment_share";
    // blank_area_click_play
    String BLANK_AREA_CLICK_PLAY = "blank_area_click_play";
    String PGC_AREA_CLICK = "pgc_area_click";
    String COMMENT_SHOW = "comment_show";
    String COMMENT_POST = "comment_post";
    String COMMENT_V_VIEW = "comment_v_view";
    String COMMENT_C_VIEW = "comment_c_view";
    String COMMENT_RAISE = "comment_raise";
    String COMMENT_DELETE = "comment_delete";
    String COMMENT_SWITCH = "comment_switch";

    // ==================给某手机号发送验证码====================
    String CLICK_SEND_VERIFICATION_CODE_FOR_PHONE_LOGIN = "click_send_verification_code_for_phone_login";
    /**
     * The success and fail keys differ in a single word, and both end in _for_phone_login, as does
     * the click key above.
     */
    String SEND_VERIFICATION_CODE_SUCCESS_FOR_PHONE_LOGIN = "send_verification_code_success_for_phone_login";
    String SEND_VERIFICATION_CODE_FAIL_FOR_PHONE_LOGIN = "send_verification_code_fail_for_phone_login";

    /**
     * The phone_login segment here matches the three verification-code keys, but as a middle part
     * rather than a suffix.
     */
    String EXIT_PHONE_LOGIN_PAGE = "exit_phone_login_page";

    // ==================账号状态统计事件===========================
    String MYSTETTING_LOGSTATUS = "mystetting_logstatus";

    // ==================账号点击统计事件===========================
    String MYSTETTING_CLICK = "mystetting_click";

    //点击红点事件统计
    String RED_ME_CLICK_MONEY = "red_me_click_money";
    /**
     * red_me_show_money begins with red_me_show, the value of RED_ME_SHOW and RED_ME_SHOW_2, so a
     * prefix match on that shorter key includes this one.
     */
    String RED_ME_SHOW_MONEY = "red_me_show_money";

    // ===============登录事件统计=======================================
    String LOGIN_CLICK = "login_click";
    /**
     * login_way and the three login_from_ keys below all begin with login, the LOGIN value.
     */
    String LOGIN_WAY = "login_way";
    String LOGIN_FROM_COMMENT = "login_from_comment";
    String LOGIN_FROM_REPLY = "login_from_reply";
    String LOGIN_FROM_FOLLOW = "login_from_follow";

    //api error
    String EVENT_CLIENT_API_ERROR = "event_client_api_error";

    // ===============主页刷新===========================================
    String REFRESH_BY_HOME_ANDROID_BACK_BTN = "refresh_by_home_android_back_btn";
    // 通用统计事件 mainTabClick
    String MAIN_TAB_CLICK = "main_tab_click";
    // 通用统计事件 mainTabChanged
    String MAIN_TAB_CHANGED = "main_tab_changed";
    // 通用统计事件 cateListImageShow
    String CATE_LIST_IMAGE_SHOW = "cate_list_image_show";
    // 通用统计事件 indexPageShow
    String INDEX_PAGE_SHOW = "index_page_show";
    // 通用统计事件 cateListVisit
    String CATE_LIST_VISIT = "cate_list_visit";
    // 通用统计事件 cateLoadDataSuccess
    String CATE_LOAD_DATA_SUCCESS = "cate_load_data_success";
    // 通用统计事件 cateLoadDataFail
    String CATE_LOAD_DATA_FAIL = "cate_load_data_fail";
    // 通用统计事件 cateLoadDataEmpty
    String CATE_LOAD_DATA_EMPTY = "cate_load_data_empty";
    // 通用统计事件 cateLoadDefaultData
    String CATE_LOAD_DEFAULT_DATA = "cate_load_default_data";
    // 通用统计事件 mainChannelChanged
    String MAIN_CHANNEL_CHANGED = "main_channel_changed";

    String VIDEO_UP = "video_up";
    String VIDEO_DOWN = "video_down";

    String DOWNLOAD_TIP_SHOW_AFTER_PLAY = "download_tip_show_after_play";
    String DOWNLOAD_TIP_CLICK_AFTER_PLAY = "download_tip_click_after_play";
    String VIDEO_RETRY_PLAY_SHOW = "video_retry_play_show";
    String VIDEO_RETRY_SHARE_SHOW = "video_retry_share_show";
    String VIDEO_RETRY_PLAY_CLICK = "video_retry_play_click";
    /**
     * Unlike most keys here, clear_cache and the two download keys after it share no common
     * prefix.
     */
    String CLEAR_CACHE = "clear_cache";// 清理缓存
    String ADD_DOWNLOAD_VIDEO = "add_download_video";// 添加至离线任务
    String DOWNLOAD_VIDEO_STATUS = "download_video_status";// 下载结果
    String APP_UPGRADE_DIALOG_SHOW_EVENT = "app_upgrade_dialog_show_event";
    /**
     * The update_auto_ keys and the update_check_ keys further down share only the update_ prefix.
     */
    String UPDATE_AUTO_DOWNLOAD = "update_auto_download";
    String UPDATE_AUTO_NOTIFY_CLICK = "update_auto_notify_click";
    String UPDATE_AUTO_NOTIFY_CANCEL = "update_auto_notify_cancel";

    String UPDATE_AUTO_INSTALL = "update_auto_install";

    String SUPERMAN_PUSH_SHOW_CLICK = "superman_push_show_click";

    String LOCAL_PUSH_CLICK_NOTIFY = "local_push_click_notify";

    /**
     * Both this key and WATCH_REWARD_SWITCH_OPTION end in switch_option but start differently, so
     * only a suffix match groups them.
     */
    String PUSH_SWITCH_OPTION = "push_switch_option";
    //推送
    String SETTING_REWARD_REMIND = "setting_reward_remind";
    //领红包推送
    String WATCH_REWARD_SWITCH_OPTION = "watch_reward_switch_option";

    String PUSH_LOAD_IMG_ERR = "push_load_img_err";
    /**
     * The two image-load keys differ only in what follows push_load_img_: err or succ.
     */
    String PUSH_LOAD_IMG_SUCC = "push_load_img_succ";

    //关注功能相关 start
    // 我页面关注
    String FOLLOW_FROM_U_HOME = "follow_from_u_home";
    // 我页面取关
    String UNFOLLOW_FROM_U_HOME = "unfollow_from_u_home";
    // 详情页关注
    String FOLLOW_FROM_DETAIL = "follow_from_detail";
    // 详情页取关
    String UNFOLLOW_FROM_DETAIL = "unfollow_from_detail";
    // 7tab关注
    String FOLLOW_FROM_HOME = "follow_from_home";
    // 7tab取关
    String UNFOLLOW_FROM_HOME = "unfollow_from_home";
    // 关注tab展现
    String FOLLOW_TAB_SHOW = "follow_tab_show";
    // 关注tab pv
    String FOLLOW_TAB_PV = "follow_tab_pv";
    // 关注tab点击
    String FOLLOW_TAB_CLICK = "follow_tab_click";
    // 关注tab刷新
    String FOLLOW_TAB_REFRESH = "follow_tab_refresh";
    // 视频列表页点击关注文案，跳转到关注tab
    String FOLLOW_TAB_VIEW = "follow_tab_view";
    // 关注tab头部点击
    String HEAD_CLICK = "head_click";
    // 关注推荐弹层曝光
    String FOLLOW_RECOMMEND_SHOW = "follow_recommend_show";
    //关注功能相关 end

    // 自动刷新
    String REFRESH_AUTO = "refresh_auto";
    // 下拉刷新
    String REFRESH_BY_PULL_DOWN = "refresh_by_pull_down";
    // 点击主页顶部导航
    String REFRESH_BY_HOME_TOP_TAB = "refresh_by_home_top_tab";
    // 点击主页导航刷新
    String REFRESH_BY_HOME_BOTTOM_TAB = "refresh_by_home_bottom_tab";
    // 上滑后刷新
    String REFRESH_BY_PULL_UP = "refresh_by_pull_up";
    // 列表已经滑动到底部时上拉提示
    String REFRESH_BY_LAST_TIP = "refresh_by_last_tip";

    String EVENT_OCPA_DELIVER = "event_ocpa_deliver";

    // 红包弹框展现
    String RED_POPUP_SHOW = "red_popup_show";

    // 领钱入口点击次数 红包1
    String RED_APP_HOME_ICON_CLICK = "red_app_home_icon_click";
    // 领钱入口漏出次数 红包1
    String RED_APP_HOME_ICON_SHOW = "red_app_home_icon_show";

    // 领钱入口点击次数 红包2 (金额/二维码)
    String RED_APP_HOME_ICON_2_CLICK = "red_app_home_icon_2_click";

    // 领钱入口漏出次数 红包2 (金额/二维码)
    String RED_APP_HOME_ICON_2_SHOW = "red_app_home_icon_2_show";

    // 首页推荐tab下首次进入app领钱弹框点击次数
    String RED_APP_LOGIN_CLICK = "red_app_login_click";
    // 首页推荐tab下首次进入app领钱弹框曝光次数
    String RED_APP_LOGIN_SHOW = "red_app_login_show";

    // “我”-“领钱”处点击次数
    String RED_ME_CLICK = "red_me_click";
    //“我”-“领钱”处展现次数
    String RED_ME_SHOW = "red_me_show";


    // dbhb
    String DBHB_APP_CLIPBOARD_SHOW = "dbhb_app_clipboard_show";
    String DBHB_APP_CLIPBOARD_LOGIN = "dbhb_app_clipboard_login";
    /**
     * The three dbhb_app_clipboard_ keys differ only in their last word.
     */
    String DBHB_APP_CLIPBOARD_AUTO = "dbhb_app_clipboard_auto";

    /**
     * This value contains login, but not at the start, so a prefix match on LOGIN does not pick it
     * up.
     */
    String BB_LOGIN_POPUP_SHOW = "bb_login_popup_show";
    String BB_LOGIN_POPUP_CLICK = "bb_login_popup_click";

    /**
     * The red_ prefix gathers this pair with the RED_POPUP_, RED_APP_, RED_ME_ and
     * RED_DETAIL_WHEEL_ keys.
     */
    String RED_HOME_IMAGE_CLICK = "red_home_image_click";
    String RED_HOME_IMAGE_SHOW = "red_home_image_show";

    //点击apk拉起按钮来源统计
    String APK_PULL_UP_SOURCE = "apk_pull_up_source";

    String WEBP_SUPPORT_CHECK = "webp_support_check";// webp sdk支持情况

    //悬浮窗（时钟，总开关）
    String TOOLBAR_SHOW = "toolbar_show";

    String TOOLBAR_CLOSE = "toolbar_close";

    /**
     * The toolbar_ prefix covers these settings and button keys, the perfect keys and the
     * TOOLBAR_ACTIVITY_ pair further down.
     */
    String TOOLBAR_SETTING_CLICK = "toolbar_setting_click";

    //应用统计按钮
    String TOOLBAR_BTN_APP_CLICK = "toolbar_btn_app_click";


    String TOOLBAR_BTN_WIFI_CLICK = "toolbar_btn_wifi_click";

    String TOOLBAR_BTN_DATE_CLICK = "toolbar_btn_date_click";

    //刷满统计
    String TOOLBAR_PERFECT_CLICK = "toolbar_perfect_click";
    String TOOLBAR_PERFECT_DOWNLOAD_CLICK = "toolbar_perfect_download_click";


    // 视频等tab提醒更新统计event
    String UPDATE_CHECK_CLICK_UPDATE = "update_check_click_update";
    /**
     * update_check_download and update_check_install share the update_check_ start with
     * UPDATE_CHECK_CLICK_UPDATE.
     */
    String UPDATE_CHECK_DOWNLOAD = "update_check_download";//更新中
    String UPDATE_CHECK_INSTALL = "update_check_install";//安装中


    String UGC_MY_VIDEO_TAB = "ugc_my_video_tab";

    // 反作弊事件id
    String ANTI_CHEATING_EVENT = "anti_cheating_event";

    // ================消息tab相关统计（"GOSSIP_"开头的为八卦消息，"MESSAGE_"开头的为官方消息）================
    // 删除消息出现的删除二次确认框相关
    String MESSAGE_COMMENT_DELETE = "message_comment_delete";
    /**
     * The success value begins with the whole of message_comment_delete, so only exact matching
     * separates the two.
     */
    String MESSAGE_COMMENT_DELETE_SUCCESS = "message_comment_delete_success";
    //点击消息
    String MESSAGE_CLICK = "message_click";
    /**
     * mymessage_click has no underscore after my, so a prefix match on message_ does not include
     * it.
     */
    String MYMESSAGE_CLICK = "mymessage_click";
    //信息tab展现
    String GOSSIP_SHOW = "gossip_show";
    /**
     * The header above splits these keys into gossip_ and message_ families. The later MESSAGE and
     * GOSSIP_MSG values, message and gossipMsg, do not carry the message_ or gossip_ prefixes.
     */
    String MESSAGE_SHOW = "message_show";
    //曝光数据
    String GOSSIP_VIEW = "gossip_view";
    String MESSAGE_VIEW = "message_view";
    String GLOBAL_REQUEST_NEW_CONFIG_FAIL = "global_request_new_config_fail";
    /**
     * 缓存播放
     */
    String MP4_PRE_CACHE = "mp4PreCache";

    String SETTING_PLAY_MODE = "setting_play_mode";
    /**
     * setting_play_mode is a prefix of both this value and the preload value.
     */
    String SETTING_PLAY_MODE_HARDCODEC = "setting_play_mode_hardcodec";
    String SETTING_PLAY_MODE_PRELOAD = "setting_play_mode_preload";

    // 系统字体大小设置
    String SYSTEM_FONT_SCALE = "system_font_scale";

    //soLoadFailure
    String SO_LOAD_FAILURE = "soLoadFailure";

    //push推送权限请求弹窗点击/曝光
    String PUSH_GUIDE_OPEN_CLICK = "push_guide_open_click";
    /**
     * This value and PUSH_GUIDE_OPEN_CLICK above differ only in their final word.
     */
    String PUSH_GUIDE_OPEN_SHOW = "push_guide_open_show";
    //push推送通道SDK插件安装成功
    String PLUGIN_INSTALL_SUCC = "plugin_install_succ";
    //push推送通道SDK插件安装错误上报
    String PLUGIN_INSTALL_ERR = "plugin_install_err";

    //网络检测上报
    String NET_CHECK_EVENT = "net_check_event";


    //红包弹框点击
    String RED_POPUP_CLICK = "red_popup_click";

    // 播放器上报类型---"player"
    String PLAYER = "player";

    // 用户观看完一个视频后，开始播放下一个视频。
    String PLAY_CONTINUOUS_PAGE_SHOW = "play_continuous_page_show";

    // 首页tab管理按钮点击
    String CHANNEL_MANAGEMENT_CLICK = "channel_management_click";
    // tab管理页按钮点击
    String CHANNEL_MANAGE_PAGE_CLICK = "channel_manage_page_click";
    // tab管理页tab点击
    String CHANNEL_TAB_CLICK = "channel_tab_click";
    // 首页我的频道或频道管理生效点击
    String CHANNEL_MINE_CHANGE = "channel_mine_change";

    // 刷新
    String REFRESH = "refresh";

    /**
     * my_page_show and MYPAGE_SHOW's myPage_show differ in case and underscore, so they are
     * separate keys.
     */
    String MY_PAGE_SHOW = "my_page_show";

    // 进入【我】页面的次数
    String MINE = "mine";
    /**
     * mineSubscript starts with mine, the MINE value, but continues in camelCase with no
     * separator.
     */
    String MINE_SUBSCRIPT = "mineSubscript";
    // "下载app"按钮点击
    String DOWNLOAD_APP_BTN_CLICK = "download_app_btn_click";

    // 下载图集
    String NEWS_PICTURE_DOWNLOAD = "news_picture_download";
    // 查看图集点击
    String NEWS_PICTURE_VIEW = "news_picture_view";
    // 查看大图双击
    String NEWS_PICTURE_DBLCLICK = "news_picture_dblclick";
    // 进入图集内某子项时的点击数和点击时间
    String ALBUM_PICTURE_CLICK = "album_picture_click";
    //进入图集播放页面
    String NEWS_PICTURE_SHOW = "news_picture_show";
    //新闻浏览时长
    String NEWS_DETAIL_DURATION = "news_detail_duration";
    /**
     * The news_ prefix takes in this key along with the picture, detail, font, night and large
     * keys around it.
     */
    String NEWS_MORE_CLICK = "news_more_click";
    // 改变字体
    String NEWS_FONT_SET = "news_font_set";
    // 人为切换夜间模式
    String NEWS_NIGHT_SET = "news_night_set";
    // 从新闻列表点击进入某feed的点击次数，点击时间。
    String FEED_MEDIA_CLICK = "feed_media_click";
    // 当前新闻加载详情接口
    String NEWS_DETAIL_LOAD = "news_detail_load";
    // 缩略图展现
    String NEWS_DETAIL_THUMBNAIL_SHOW = "news_detail_thumbnail_show";
    // 缩略图点击
    String NEWS_DETAIL_THUMBNAIL_CLICK = "news_detail_thumbnail_click";
    // 原图展现
    String NEWS_DETAIL_ORIGINAL_SHOW = "news_detail_original_show";
    // 原图点击
    String NEWS_DETAIL_ORIGINAL_CLICK = "news_detail_original_click";
    // 大图模式点击
    String NEWS_LARGE_CLICK = "news_large_click";

    /**
     * This holds exactly the same string as RED_ME_CLICK, so reports made with either carry one
     * key, and RED_ME_CLICK == RED_ME_CLICK_2 is true.
     */
    String RED_ME_CLICK_2 = "red_me_click";
    /**
     * This holds exactly the same string as RED_ME_SHOW, so the two constants are interchangeable
     * wherever the key is compared.
     */
    String RED_ME_SHOW_2 = "red_me_show";


    String TOOLBAR_ACTIVITY_CLICK = "toolbar_activity_click";//悬浮窗活动入口的产品统计
    String TOOLBAR_ACTIVITY_SHOW = "toolbar_activity_show";//悬浮窗活动入口的产品统计

    /**
     * These mirror REFRESH_BY_HOME_BOTTOM_TAB and REFRESH_BY_HOME_ANDROID_BACK_BTN, with svideo in
     * place of home.
     */
    String REFRESH_BY_SVIDEO_BOTTOM_TAB = "refresh_by_svideo_bottom_tab";
    String REFRESH_BY_SVIDEO_ANDROID_BACK_BTN = "refresh_by_svideo_android_back_btn";
    //小视频主页浏览次数
    String SVIDEO_TAB_HOME_SHOW = "svideo_tab_home_show";

    // plugin相关统计
    String REPLUGIN_INSTALL_FAIL = "replugin_install_fail";
    // plugin相关统计
    String REPLUGIN_OPEN_ACT_FAIL = "replugin_open_act_fail";

    // 点击X
    String VIDEO_UNINTERESTED_BTN_CLICK = "video_uninterested_btn_click";
    // 点击弹框对应按钮
    String VIDEO_UNINTERESTED_BTN_CLICK_POP = "video_uninterested_btn_click_pop";
    // 点击弹框确定
    String VIDEO_REPORT = "video_report";

    //视频播放页免费皇卡入口点击
    String EVENT_PLAY_FREE_KING_CARD_CLICK = "event_play_free_king_card_click";

    //视频播放页免费皇卡入口展示
    String EVENT_PLAY_FREE_KING_CARD_SHOW = "event_play_free_king_card_show";

    /**
     * This value lacks the play_ segment of the two king-card keys above, so a match on
     * event_play_free_king_card misses it.
     */
    String EVENT_FREE_KING_CARD_USER_STATUS = "event_free_king_card_user_status";

    /**
     * These values start with accountManager, the ACCOUNT_MANAGER value, then switch to an
     * underscore and lower case.
     */
    String ACCOUNT_MANAGER_CLICK = "accountManager_click";
    String ACCOUNT_MANAGER_CHANGE = "accountManager_change";
    // 点击同步匹配兴趣按钮
    String ACCOUNT_MANAGER_INTEREST_CHANGE = "accountManager_interest_change";
    String ACCOUNT_MANAGER_SHOW = "accountManager_show";

    // 八卦tab上报
    String INTERACT_66_PAGE_SHOW = "66_interact_page_show";
    /**
     * The strings begin with 66_, but a Java identifier cannot start with a digit, so the names
     * place 66 after INTERACT.
     */
    String INTERACT_66_PAGE_CLICK = "66_interact_page_click";
    String INTERACT_66_PAGE_LOGIN = "66_interact_page_login";
    String INTERACT_66_PAGE_LOGIN_SUCCESS = "66_interact_page_login_success";
    /**
     * 66_interact_follow has no page_ segment, so a prefix match on 66_interact_page_ leaves it
     * out.
     */
    String INTERACT_66_FOLLOW = "66_interact_follow";

    // 启动初始化时的guid
    String APP_GIUID_INIT = "app_giuid_init";
    // ########以下为广告统计内容#########
    //欢迎页曝光
    String WELCOME_PAGE_SHOW = "welcome_page_show";
    //落地页曝光
    String DETAIL_PAGE_SHOW = "detail_page_show";
    //播放结束页曝光
    String PLAY_END_PAGE_SHOW = "play_end_page_show";
    //频道页曝光
    String CHANNEL = "channel";
    //视频播放结束角标-关闭
    String PLAY_AD_CORNER_CLOSE = "play_ad_corner_close";
    //视频播放结束角标-点击
    String PLAY_AD_CORNER_CLICK = "play_ad_corner_click";
    //视频播放结束角标-展现
    String PLAY_AD_CORNER_SHOW = "play_ad_corner_show";
    //视频播放结束角标-自动关闭
    String PLAY_AD_CORNER_AUTO_CLOSE = "play_ad_corner_auto_close";

    // 打点开始
    //我页面展现埋点上报
    String MYPAGE_SHOW = "myPage_show";

    //我页面点击事件上报
    String MYPAGE_CLICK = "myPage_click";
    // 打点结束


    // 非wifi网络 --------------------------
    String NONWIFI_POP_SHOW = "nonWifi_pop_show";                // 非wifi网络提示弹层曝光
    /**
     * These keys use camelCase nonWifi followed by snake_case, so they must be matched with that
     * exact casing.
     */
    String NONWIFI_POP_CLICK = "nonWifi_pop_click";             // 非wifi网络下，点击下载和播放

    // 交互 --------------------------
    String REPLAY_BUTTON_CLICK = "replay_button_click";         // 重播按钮（重播和分享的按钮都上报这个统计）

    // 导航初始化文案 --------------------------
    String SUBSCRIPT_MORE = "subscriptMore";                    // 修改导航初始化文案
    // 关注牛人 --------------------------
    String MYFOLLOWED_BUTTON_CLICK = "myFollowed_button_click";
    /**
     * myFollowed_ mixes camelCase with an underscore, like the myFans_ key below.
     */
    String MYFOLLOWED_PAGE_SHOW = "myFollowed_page_show";
    // 我的粉丝 --------------------------
    String MYFANS_PAGE_SHOW = "myFans_page_show";
    // 弹幕 --------------------------
    String BARRAGE_SHOW = "barrage_show";
    String BARRAGE_CLICK = "barrage_click";
    /**
     * The barrage_ keys differ only in their last word.
     */
    String BARRAGE_RAISE = "barrage_raise";

    // 广告SDK插件动态加载
    String AD_SDK_PLUGIN_LOAD = "ad_sdk_plugin_load";
    String PLAY_AD_PASTER_SKIP = "play_ad_paster_skip";//视频开始/中幕跳过
    /**
     * The play_ad_paster_ keys sit under play_ad_ together with the PLAY_AD_CORNER_ keys.
     */
    String PLAY_AD_PASTER_END = "play_ad_paster_end";  //视频播放完成，在视频之前如果展示过贴片（视频开始/中幕）则需要上报此事件
    /**
     * play_voice shares the broad play_ prefix with the play_ad_, play_end_ and play_continuous_
     * keys, so a match on play_ alone gathers all of them.
     */
    String PLAY_VOICE = "play_voice";

    String YOUKU_SEE_MORE_SHOW = "youku_see_more_show";
    String YOUKU_SEE_MORE_CLICK = "youku_see_more_click";
    String YOUKU_BANNER_SHOW = "youku_banner_show";
    /**
     * The four youku_ keys pair show and click for two areas: see_more and banner.
     */
    String YOUKU_BANNER_CLICK = "youku_banner_click";

    String GENDER_PAGE_SHOW = "gender_page_show";
    String GENDER_SKIP_CLICK = "gender_skip_click";
    String GENDER_CLICK = "gender_click";

    // 观看激励视频获得GNEWS数量统计
    String WATCH_EVENT_REWARD_COINS = "watch_event_reward_coins";

    // 详情页界面幸运转盘相关统计
    String RED_DETAIL_WHEEL_SHOW = "red_detail_wheel_show";
    /**
     * The wheel keys start with red_, so a prefix match on red_ also includes them.
     */
    String RED_DETAIL_WHEEL_CLICK = "red_detail_wheel_click";

    // 电信悬浮窗相关统计
    String TELEPHONE_FLOATING_SHOW = "telephone_floating_show";
    /**
     * This value and SYSTEM_FLOATING_CLICK both contain floating, but their first words differ.
     */
    String TELEPHONE_FLOATING_BUTTON_CLICK = "telephone_floating_button_click";

    //系统悬浮窗 统计指标
    String SYSTEM_FLOATING_CLICK = "system_floating_click";

    /**
     * 小视频卡片删除点击
     */
    String CARD_DELETE_CLICK = "card_delete_click";

    /**
     * 小视频点击关注
     */
    String FOLLOW_BUTTON_CLICK = "follow_button_click";

    /**
     * 小视频视频音频链接点击上报统计
     */
    String MUISC_PAGE_PLAY = "muisc_page_play";

    /**
     * 小视频音频页面展现量
     */
    String MUSIC_PAGE_SHOW = "music_page_show";

    /**
     * 小视频个人信息页面展示
     */
    String PERSONAL_PAGE_SHOW = "personal_page_show";

    //小视频关注气泡统计
    String FOLLOW_BUBBLE_CLICK = "follow_bubble_click";
    /**
     * The follow_ prefix covers these bubble keys, the follow tab, from and recommend keys,
     * FOLLOW_BUTTON_CLICK and FOLLOW_CLICK. The unfollow_ keys start differently and fall outside
     * it.
     */
    String FOLLOW_BUBBLE_SHOW = "follow_bubble_show";

    //小视频好友tab统计
    String FRIEND_TAB_SHOW = "friend_tab_show";

    //小视频关注事件统计
    String FOLLOW_CLICK = "follow_click";
    /**
     * unfollow_click ends with the whole of follow_click, so a suffix match on FOLLOW_CLICK would
     * also catch it.
     */
    String UNFOLLOW_CLICK = "unfollow_click";

    //点击连播按钮
    String CONTINUOUS_BUTTON_CLICK = "continuous_button_click";

    //draftsEnterClick | 草稿箱入口点击
    String DRAFTS_ENTER_CLICK = "drafts_enter_click";

    //draftsVideoClick | 草稿箱中视频点击
    String DRAFTS_VIDEO_CLICK = "drafts_video_click";

    //shootPageShow | 拍摄页popup展示
    String SHOOT_PAGE_SHOW = "shoot_page_show";

    //shootPageClick | 拍摄页popup跳转
    String SHOOT_PAGE_CLICK = "shoot_page_click";

    //fullPlayMusicClick | 大视频页面点击音频
    String FULL_PLAY_MUSIC_CLICK = "full_play_music_click";

    //musicTitleClick | 音频详情页  点击标题
    String MUSIC_TITLE_CLICK = "music_title_click";

    //postButtonClick | 点击发布按钮
    String POST_BUTTON_CLICK = "post_button_click";

    /**
     * This value shares friend_ with FRIEND_TAB_SHOW, while FRIEND_COMMENT further down is
     * camelCase friendComment.
     */
    String FRIEND_BUTTON_CLICK = "friend_button_click";

    //releaseBtnClick | 在草稿箱中点击“发布”按钮
    String RELEASE_BUTTON_CLICK = "release_button_click";

    //favorite | 点击“收藏”按钮
    String FAVORITE = "favorite";

    //nameHintShow | @时昵称预提示次数
    String NAME_HINT_SHOW = "name_hint_show";

    //nameHintClick | @时昵称预提示点击
    String NAME_HINT_CLICK = "name_hint_click";

    //recommendVideoClick | 第一条推荐视频点击
    String RECOMMEND_VIDEO_CLICK = "recommend_video_click";

    /**
     * 拍摄引导展示
     */
    String TAKEPHOTOS_GUIDE_SHOW = "takephotos_guide_show";

    String TAKEPHOTOS_GUIDE_CLICK = "takephotos_guide_click";


    //小视频用户搜索/相关搜索统计事件
    String SEARCH_RESULTS_USERS_SHOW = "search_results_users_show";
    /**
     * This key uses singular result_, while the users-show key and SEARCH_RESULTS_CLICK use
     * results_, so a search_results_ prefix match misses it.
     */
    String SEARCH_RESULT_CARD_SHOW = "search_result_card_show";
    String USER_VIDEO_SHOW = "user_video_show";
    /**
     * user_video_click and user_video_show differ only in their last word.
     */
    String USER_VIDEO_CLICK = "user_video_click";

    //广告动态升级统计
    String AD_PROMOTE_SHOW = "ad_promote_show";
    String AD_PROMOTE_CLICK = "ad_promote_click";
    String AD_PROMOTE_CLOSE = "ad_promote_close";
    /**
     * ad_promote_install_click and ad_promote_click both end in click, so only the install segment
     * separates them.
     */
    String AD_PROMOTE_INSTALL_CLICK = "ad_promote_install_click";


    /**
     * 详情页返回按钮统计
     */
    String DETAIL_RETURN_CLICK = "detail_return_click";

    /**
     * 锁屏统计
     */
    String LOCKSCREEN_PAGE_SHOW = "lockscreen_page_show"; //锁屏页面曝光量

    /**
     * This value shares lockscreen_page_ with LOCKSCREEN_PAGE_SHOW.
     */
    String LOCKSCREEN_PAGE_CLOSE_CLICK = "lockscreen_page_close_click";  //锁屏页面关闭按钮点击量

    String LOCKSCREEN_ALERT_CLICK = "lockscreen_alert_click";  //锁屏弹框点击量

    /**
     * The lockscreen_ prefix gathers all four lock-screen keys, including this switch-status one.
     */
    String LOCKSCREEN_SWITCH_STATUS = "lockscreen_switch_status"; //锁屏开关状态

    /**
     * 下载列表页
     */
    String DOWNLOAD_CLICK = "download_click";

    /**
     * 搜索页曝光量
     */
    String SEARCH_PAGE_SHOW_2 = "search_page_show";

    /**
     * 搜索成功
     */
    String SEARCH_SUCCESS = "search_success";

    /**
     * 历史记录
     */
    String HISTORY = "history";
    /**
     * 广场
     */
    String SQUARE = "square-";

    /**
     * 导航-角标点击
     */
    String SUBSCRIPT = "subscript";

    /**
     * 首页推荐-角标点击
     */
    String HOME_RECOMMEND_SUBSCRIPT = "homeRecommendSubscript";


    /**
     * 导航-设置-账号管理入口点击
     */
    String ACCOUNT_MANAGER = "accountManager";

    /**
     * 导航-设置-账号管理-修改简介
     */
    String ACCOUNT_SET_SIGNATURE = "accountSetSignature";

    /**
     * 导航-设置-账号管理-修改昵称
     */
    String ACCOUNT_SET_NICKNAME = "accountSetNickname";

    /**
     * 导航-设置-账号管理-认证昵称
     */
    String ACCOUNT_SET_AUTH_NAME = "accountSetAuthName";

    /**
     * 导航-设置-账号管理-实名认证-身份认证
     */
    String ACCOUNT_SET_AUTH_ID = "accountSetAuthId";

    /**
     * 点赞/取消点赞
     */
    String SUPPORT_COMMENT = "supportComment";

    /**
     * 查看评论详情
     */
    String COMMENT_DETAILS = "commentDetails";


    /**
     * 导航-设置-反馈
     */
    String FEEDBACK = "feedback";
    /**
     * 导航-设置
     */
    String SETTINGS = "settings";
    /**
     * 播放设置
     */
    String SETTINGS_FOR_PLAY = "settingsForPlay";


    /**
     * 消息-点击查看此人评论
     */
    String FRIEND_COMMENT = "friendComment";

    /**
     * 消息tab
     */
    String MESSAGE = "message";

    /**
     * 消息-点击八卦消息
     */
    String GOSSIP_MSG = "gossipMsg";
}
