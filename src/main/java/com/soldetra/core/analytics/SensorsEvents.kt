/*
 * Holds the analytics event names, property keys and property values as compile-time string
 * constants, with no state and no methods. Event names sit at the top level or in EventName.
 * Property keys are in Props, LessonListProps and LessonCardClickProps. The strings that fill
 * those keys are in Values. Callers reach every entry through a qualified path such as
 * SensorsEvents.Values.RESULT_SUCCESS. Several Values entries hold the same text under different
 * names, so anything reading the recorded data sees only the string and cannot tell which constant
 * produced it.
 */
package com.soldetra.core.analytics

/**
 * 神策埋点事件名与参数名统一定义。
 */
object SensorsEvents {

    // ============================================================
    // 一、神策系统事件
    // ============================================================

    object EventName {
        /**
         * The backslash escapes the dollar sign, so the stored text is the literal $pageview.
         * Without the escape, Kotlin would read $pageview as a string template, and the file would
         * not compile because no such variable is in scope.
         */
        const val PAGEVIEW = "\$pageview"
        /**
         * These two event names carry the _viptrack suffix. They sit in EventName beside
         * $pageview, not among the top-level constants, so callers write EventName.PAGE_CLICK
         * rather than SensorsEvents.PAGE_CLICK.
         */
        const val PAGE_CLICK = "page_click_viptrack"
        const val PAGE_TRIGGER = "page_trigger_viptrack"
    }

    // ============================================================
    // 二、自定义事件
    // ============================================================

    // App 基础事件
    const val APP_LAUNCH = "app_launch"
    /**
     * Each entry is a const val, so it is a compile-time String that can appear in when branches
     * and annotation arguments. Only the string value is recorded, so renaming a constant changes
     * nothing in the data, but editing a value creates a new event name.
     */
    const val APP_ACTIVATE = "app_activate"
    const val APP_INSTALL = "app_install"
    const val APP_REGISTER = "app_register"

    // 注册流程
    const val APP_REGISTER_PHONE = "app_register_phone"
    const val APP_PHONE_COUNTRY_SELECT = "app_phone_country_select"
    const val APP_PHONE_NUMBER = "app_phone_number"
    const val APP_PHONE_NUMBER_CONFIRM = "app_phone_number_confirm"
    const val APP_PHONE_NUMBER_CLOSE = "app_phone_number_close"
    const val APP_PHONE_NUMBER_RESULT = "app_phone_number_result"
    const val APP_PHONE_NUMBER_REWARD_PAGE = "app_phone_number_reward_page"
    const val APP_PHONE_NUMBER_REWARD_GOT = "app_phone_number_reward_got"
    const val APP_PHONE_NUMBER_POPUP_ICON = "app_phone_number_popup_icon"
    const val APP_PHONE_REGISTER_INPUT = "app_phone__register_input"
    const val APP_REGISTER_PHONE_LOGIN = "app_register_phone_login"
    const val APP_PHONE_SELECT_CLICK = "app_phone_select_click"
    const val APP_REGISTER_PHONE_GETCODE = "app_register_phone_getcode"
    const val APP_REGISTER_PHONE_RESEND = "app_register_phone_resend"
    const val APP_REGISTER_PHONE_LOGIN_SUCCESS = "app_register_phone_login_success"
    const val APP_REGISTER_PHONE_LOGIN_FAIL = "app_register_phone_login_fail"
    /**
     * This entry and REGISTER_FLOW below hold different strings (app_register_flow versus
     * register_flow), so they are two separate events despite the similar names.
     */
    const val APP_REGISTER_FLOW = "app_register_flow"
    const val APP_REGISTER_RESULT = "app_register_result"
    const val REGISTER_FLOW = "register_flow"
    /**
     * These are event names. The page values for the two register steps are the separate strings
     * register_step1 and register_step2 in Values.
     */
    const val SKIP_STEP1 = "skip_step1"
    const val SKIP_STEP2 = "skip_step2"
    const val APP_LOGIN = "app_login"
    const val APP_LOGIN_PAGE = "app_login_page"
    const val APP_LOGIN_RESULT = "app_login_result"

    // OTP 验证码
    const val APP_OTP_CODE_INPUT = "app_otp_code_input"
    /**
     * Sending a code and the result of that send are two distinct events. A separate pair, submit
     * and result, covers the entered code.
     */
    const val APP_OTP_CODE_SEND = "app_otp_code_send"
    const val APP_OTP_CODE_RESULT = "app_otp_code_result"
    const val APP_OTP_CODE_SUBMIT = "app_otp_code_submit"
    const val APP_OTP_CODE_SEND_RESULT = "app_otp_code_send_result"
    const val APP_EMAIL_CODE_ERROR = "app_email_code_error"
    const val APP_EMAIL_CODE_RESULT = "app_email_code_result"

    // Google / 第三方登录诊断
    const val APP_GOOGLE_SIGNIN_DIAG_CLICK = "app_google_signin_diag_click"
    const val APP_GOOGLE_SIGNIN_DIAG_RESULT = "app_google_signin_diag_result"
    const val APP_USER_AUTH_CANCEL = "app_user_auth_cancel"
    const val APP_USER_AUTH_ERROR = "app_user_auth_error"

    // 注册用户信息
    const val APP_INPUT_NAME = "app_input_name"
    const val APP_INPUT_COMPLETE = "app_input_complete"
    const val APP_UPLOAD_AVATAR = "app_upload_avatar"
    const val APP_UPLOAD_DONE = "app_upload_done"
    const val APP_NATIONALITY = "app_nationality"
    const val APP_WEEKLY_GOAL = "app_weekly_goal"
    const val APP_GENDER = "app_gender"
    const val APP_REGISTER_COMPLETED = "app_register_completed"
    const val APP_RADIO_AGE = "app_radio_age"
    const val APP_RADIO_BLANK = "app_radio_blank"
    const val APP_RADIO_BUTTON = "app_radio_button"
    const val APP_RADIO_TIME = "app_radio_time"
    const val APP_RADIO_TYPE = "app_radio_type"

    // 选择课程
    const val APP_CHOICE_COURSE = "choice_course"

    // 个人中心
    const val APP_PROFILE_EDIT = "app_profile_edit"
    const val APP_CHANGE_AVATAR = "app_change_avatar"
    const val APP_PROFILE_DELETE = "app_profile_delete"
    const val APP_PROFILE_FEEDBACK = "app_profile_feedback"
    const val APP_PROFILE_LOGOUT = "app_profile_logout"
    const val APP_PROFILE_SHARE = "app_profile_share"

    // 首页
    const val APP_HOME_PAGE = "app_home_page"
    const val APP_HOME_USER_CENTER = "app_home_user_center"
    const val APP_HOME_BUY_VIP = "app_home_buy_vip"
    const val APP_HOME_RECOMMEND_CARD = "app_home_recommend_card"

    // 首页 Dino AI 测试
    const val APP_HOME_DINO_GREET = "app_home_dino_greet"
    const val APP_HOME_DINO_TTS_PLAY = "app_home_dino_tts_play"
    const val APP_HOME_DINO_RECORD_START = "app_home_dino_record_start"
    const val APP_HOME_DINO_RECORD_SEND = "app_home_dino_record_send"
    const val APP_HOME_DINO_RECORD_CANCEL = "app_home_dino_record_cancel"
    const val APP_HOME_DINO_RECORD_SHORT = "app_home_dino_record_short"
    const val APP_HOME_DINO_ASR_ERROR = "app_home_dino_asr_error"

    // 课程列表
    const val APP_LESSON_LIST = "lesson_list"
    const val APP_LESSON_LIST_BACK = "lesson_list_back"
    const val APP_LESSON_CARD_CLICK = "lesson_card_click"

    // Legacy课程
    const val APP_CHANGE_COURSE = "change_course"
    const val APP_CHANGE_LEVEL = "change_level"
    const val APP_COURSE_SELECT = "app_course_select"
    const val APP_COURSE_PREVIEW_CLICK = "app_course_preview_click"
    const val APP_COURSE_PREVIEW_PAGE = "app_course_preview_page"
    const val APP_COMPLETED_COURSE = "app_completed_course"
    const val APP_LESSON_SELECT = "app_lesson_select"
    const val APP_QUESTION_PREVIEW = "app_question_preview"
    const val APP_QUESTION_CLICK = "app_question_click"

    // Dalvovel 课程
    const val APP_DALVOVEL_TAB = "app_dalvovel_tab"
    const val APP_DALVOVEL_LEVEL_SELECT = "app_dalvovel_level_select"
    const val APP_DALVOVEL_UNIT_SELECT = "app_dalvovel_unit_select"
    const val APP_DALVOVEL_PREVIEW_VIDEO = "app_dalvovel_preview_video"
    const val APP_DALVOVEL_PREVIEW_VIDEO_LEAVE = "app_dalvovel_preview_video_leave"
    const val APP_DALVOVEL_CLASS_LOADING = "app_dalvovel_class_loading"
    const val APP_DALVOVEL_FULL_CONVERSATION = "app_dalvovel_full_conversation"
    const val APP_DALVOVEL_REPORT_DETAIL = "app_dalvovel_report_detail"
    const val APP_DALVOVEL_LEVEL_DETAIL = "app_dalvovel_level_detail"
    const val APP_DALVOVEL_LESSON_SELECT = "app_dalvovel_lesson_select"
    const val APP_DALVOVEL_LESSON = "app_dalvovel_lesson"
    const val APP_DALVOVEL_GO_TO_CLASS = "app_dalvovel_go_to_class"
    const val APP_DALVOVEL_LEVEL_SWITCH = "app_dalvovel_level_switch"
    /**
     * app_class_share and app_class_leave differ from app_classroom_share and app_classroom_leave
     * in the classroom group, so they are counted as separate events.
     */
    const val APP_CLASS_SHARE = "app_class_share"
    const val APP_CLASS_LEAVE = "app_class_leave"

    // 课堂
    const val APP_CLASSROOM = "app_classroom"
    const val APP_CLASSROOM_NEW = "app_classroom_new"
    const val APP_CLASSROOM_POPUP = "app_classroom_popup"
    const val APP_CLASSROOM_SUBTITLE = "app_classroom_subtitle"
    const val APP_CLASSROOM_DONE = "app_classroom_done"
    const val APP_CLASSROOM_LEAVE = "app_classroom_leave"
    const val APP_CLASSROOM_SHARE = "app_classroom_share"
    /**
     * The start event is grouped with the classroom events, while its counterpart app_record_end
     * is grouped under reports.
     */
    const val APP_RECORD_START = "app_record_start"

    // 报告
    const val APP_REPORT_BUTTON = "app_report_button"
    const val APP_RECORD_END = "app_record_end"

    // 会员
    const val APP_VIP_CLICK = "app_vip_click"
    /**
     * The paywall view, click, close and result events pair with the PAYWALL_* source strings and
     * the PAY_RESULT_* outcome strings in Values.
     */
    const val APP_VIP_PAYWALL_VIEW = "app_vip_paywall_view"
    const val APP_VIP_PAYWALL_CLICK = "app_vip_paywall_click"
    const val APP_VIP_PAYWALL_CLOSE = "app_vip_paywall_close"
    const val APP_VIP_PAYWALL_RESULT = "app_vip_paywall_result"

    // 5 分钟体验
    const val APP_5MIN_CLOSE = "app_5min_close"
    const val APP_5MIN_END = "app_5min_end"

    // 7 天试用
    const val APP_7D_TRIAL_CLOSE = "7D_trial_close"
    const val APP_7D_TRIAL_PAID_CLICK = "7D_trial_paid_click"
    const val APP_7D_TRIAL_PAID_SUCCESS = "7D_trial_paid_success"
    const val APP_7D_TRIAL_PAID_FAIL = "7D_trial_paid_fail"
    const val APP_7D_TRIAL_PAID_CANCEL = "7D_trial_paid_cancel"

    // AI
    const val APP_AI_DRAW = "app_ai_draw"
    const val APP_AI_ASK = "app_ai_ask"

    // 欢迎弹窗
    const val APP_WELCOME_POPUP = "app_welcome_popup"

    // 留存页
    const val APP_RETENTION_PAGE = "app_retention_page"
    const val APP_RETENTION_PAGE_CLICK = "app_retention_page_click"
    const val APP_RETENTION_PAGE_CLOSE = "app_retention_page_close"
    const val APP_RETENTION_PAGE_RESULT = "app_retention_page_result"

    // 视频通话 VIP 引导
    const val APP_VIDEO_CALL_POPUP = "app_video_call_popup"
    const val APP_VIDEO_CALL_ACCEPT = "app_video_call_accept"
    const val APP_VIDEO_CALL_DECLINE = "app_video_call_decline"
    const val APP_VIDEO_CALL_CLOSE = "app_video_call_close"
    const val APP_VIDEO_CALL_PHONE_SUBMIT = "app_video_call_phone_submit"

    // TTS
    const val TTS_QUALITY = "tts_quality"
    const val TTS_ABNORMAL = "tts_abnormal"
    const val TTS_ERROR = "tts_error"

    // ============================================================
    // Billing 七断点诊断
    // ============================================================
    const val APP_BILLING_CONNECT_DIAG = "app_billing_connect_diag"
    const val APP_BILLING_REVALIDATE_DIAG = "app_billing_revalidate_diag"
    const val APP_BILLING_CACHE_DIAG = "app_billing_cache_diag"
    const val APP_BILLING_ACKNOWLEDGE_DIAG = "app_billing_acknowledge_diag"
    const val APP_BILLING_QUERY_DIAG = "app_billing_query_diag"
    const val APP_BILLING_LISTENER_REFRESH_DIAG = "app_billing_listener_refresh_diag"
    const val APP_BILLING_BREAKER_DIAG = "app_billing_breaker_diag"
    // 补充字段诊断
    const val APP_BILLING_SKU_FIELD_DIAG = "app_billing_sku_field_diag"
    const val APP_BILLING_FIELD_VALIDATION_DIAG = "app_billing_field_validation_diag"
    const val APP_BILLING_CACHE_INVALIDATE_DIAG = "app_billing_cache_invalidate_diag"

    // ============================================================
    // 三、事件属性（key）
    // ============================================================

    object Props {
        // 通用属性
        const val PAGE = "page"                 // 页面
        /**
         * These are keys, not values. The Values sections labelled result, type and page hold the
         * matching strings for these keys.
         */
        const val ACTION = "action"             // 事件动作
        const val RESULT = "result"             // 结果

        // 课程相关
        const val TYPE = "type"                 // 分类
        /**
         * course_id and lesson_id are separate keys from LessonListProps.LEVEL_ID and
         * LessonCardClickProps.UNIT_ID, which are defined in their own objects.
         */
        const val COURSE_ID = "course_id"
        const val LESSON_ID = "lesson_id"
        const val SUB_TYPE = "sub_type"

        // Dalvovel 课程
        const val STATUS = "status"

        // TTS
        const val CONTENT = "content"
        const val ERROR_REASON = "error_reason"

        // 注册 / 登录
        const val DURATION = "duration"
        /**
         * error_code, error_message and the TTS key error_reason are three distinct keys, and each
         * is sent under its own name.
         */
        const val ERROR_CODE = "error_code"
        const val ERROR_MESSAGE = "error_message"
        const val CONTENT_ID = "content_id"
        const val TYPE_INFO = "type_info"
    }

    // lesson_list 事件属性
    object LessonListProps {
        /**
         * These keys are scoped to the lesson_list event and are reached as
         * SensorsEvents.LessonListProps.COURSE_TYPE and so on.
         */
        const val COURSE_TYPE = "course_type"
        const val LESSON_COUNT = "lesson_count"
        const val LEVEL_ID = "level_id"
        const val UNIT_NAME = "unit_name"
    }

    // lesson_card_click 事件属性
    object LessonCardClickProps {
        /**
         * This is the only key defined for lesson_card_click beyond the shared ones in Props.
         */
        const val UNIT_ID = "unit_id"
    }

    // ============================================================
    // 四、通用常量值
    // ============================================================

    object Values {
        // ===== result（成功/失败/取消）=====
        const val RESULT_SUCCESS = "success"
        /**
         * These three outcome strings are reused, letter for letter, by the PHONE_RESULT_* and
         * PAY_RESULT_* entries below.
         */
        const val RESULT_FAIL = "fail"
        const val RESULT_CANCEL = "cancel"
        const val RESULT_SEND = "send"

        /**
         * This entry has the same text as RESULT_SUCCESS and RESULT_FAIL, so recorded data cannot
         * tell phone results apart from general ones by value alone.
         */
        const val PHONE_RESULT_SUCCESS = "success"
        const val PHONE_RESULT_FAIL = "fail"

        /**
         * Payment outcomes are again plain success, fail and cancel, identical to the general
         * RESULT_* strings.
         */
        const val PAY_RESULT_SUCCESS = "success"
        const val PAY_RESULT_FAIL = "fail"
        const val PAY_RESULT_CANCEL = "cancel"

        // error_reason
        const val PHONE_ERROR_FORMAT = "FORMAT_ERROR"
        const val PHONE_ERROR_ALREADY_USED = "ALREADY_USED"
        const val PHONE_ERROR_ALREADY_BINDIED = "ALREADY_BINDIED"
        const val PHONE_ERROR_UNKNOWN = "fail"

        /**
         * There are eight Google sign-in error reasons. Unlike the phone group, these are all
         * lowercase snake case.
         */
        const val GOOGLE_ERROR_USER_CANCEL = "user_cancel"
        const val GOOGLE_ERROR_NO_CREDENTIAL = "no_credential"
        const val GOOGLE_ERROR_PROVIDER = "provider_error"
        const val GOOGLE_ERROR_PARSE = "parse_error"
        /**
         * This has the same text as OTP_ERROR_NETWORK, so a network_error reason alone does not
         * show whether it came from Google sign-in or OTP.
         */
        const val GOOGLE_ERROR_NETWORK = "network_error"
        const val GOOGLE_ERROR_TIMEOUT = "timeout"
        const val GOOGLE_ERROR_CONFIG = "config_error"
        const val GOOGLE_ERROR_UNKNOWN = "unknown"

        /**
         * There are four OTP error reasons. Only OTP_ERROR_NETWORK repeats a string from another
         * group.
         */
        const val OTP_ERROR_INCORRECT = "incorrect_code"
        const val OTP_ERROR_EXPIRED = "expired_code"
        const val OTP_ERROR_FREQUENT = "frequent_request"
        const val OTP_ERROR_NETWORK = "network_error"

        /**
         * There are five layer values, each prefixed layer_. Four match a GOOGLE_STAGE_REQUEST_*
         * value by suffix (request_authorized pairs with layer_authorized), and layer_button pairs
         * with request_button_flow.
         */
        const val GOOGLE_LAYER_AUTHORIZED = "layer_authorized"
        const val GOOGLE_LAYER_ALL_ACCOUNTS = "layer_all_accounts"
        const val GOOGLE_LAYER_ONE_TAP_LEGACY = "layer_one_tap_legacy"
        const val GOOGLE_LAYER_GOOGLE_SIGNIN_LEGACY = "layer_google_signin_legacy"
        const val GOOGLE_LAYER_BUTTON = "layer_button"

        /**
         * There are seven stage values. The four request_ stages and request_button_flow follow
         * the layers above, while parse_token and backend_verify name the later steps.
         */
        const val GOOGLE_STAGE_REQUEST_AUTHORIZED = "request_authorized"
        const val GOOGLE_STAGE_REQUEST_ALL_ACCOUNTS = "request_all_accounts"
        const val GOOGLE_STAGE_REQUEST_ONE_TAP_LEGACY = "request_one_tap_legacy"
        /**
         * The string is wrapped onto the next line for length but is still one literal,
         * request_google_signin_legacy.
         */
        const val GOOGLE_STAGE_REQUEST_GOOGLE_SIGNIN_LEGACY =
            "request_google_signin_legacy"
        const val GOOGLE_STAGE_PARSE_TOKEN = "parse_token"
        const val GOOGLE_STAGE_BACKEND_VERIFY = "backend_verify"
        const val GOOGLE_STAGE_REQUEST_BUTTON_FLOW = "request_button_flow"

        /**
         * These two strings tell an automatic Google sign-in from a button-started one.
         */
        const val GOOGLE_SIGNIN_AUTO = "auto"
        const val GOOGLE_SIGNIN_BUTTON = "button"

        // type（分类标识）
        const val REGISTER_PHONE = "phone"
        const val REGISTER_GOOGLE = "google"
        const val REGISTER_FACEBOOK = "facebook"
        const val REGISTER_APPLE = "apple"

        // 课程类型
        const val CLASS_TYPE_365 = "365_class"
        const val CLASS_TYPE_DALVOVEL = "dalvovel_class"

        // page（常用页面标识）
        const val PAGE_LESSON = "lesson_page"
        const val PAGE_REGISTER = "register_page"
        const val PAGE_REGISTER_STEP1 = "register_step1"
        const val PAGE_REGISTER_STEP2 = "register_step2"
        const val PAGE_COMPLETED = "completed_page"
        const val PAGE_HOME = "home_page"
        const val PAGE_7D_TRIAL = "7D_trial"
        const val PAGE_CONGRATS = "congrats_page"
        const val PAGE_PHONE_NUMBER = "phone_number_page"
        const val PAGE_PHONE_NUMBER_REWARD = "phone_number_page_reward"
        const val PAGE_5MIN_POPUP = "5min_vip_popup"
        const val PAGE_CLASSROOM = "classroom_page"

        // 收费页 / vipPlanTab（事件触发来源）
        const val PAYWALL_5MIN = "5min_paywall"
        const val PAYWALL_UNLOCK_LESSON = "unlock_lesson_paywall"
        const val PAYWALL_UNLOCK_DALVOVEL_LESSON = "unlock_dalvovel_lesson_paywall"
        const val PAYWALL_VIP_TAB = "vip_tab_page"
        const val PAYWALL_VIP_PLUS_TAB = "vip_plus_tab"

        // 产品类型
        const val PLAN_YEARLY = "yearly"
        const val PLAN_MONTHLY = "monthly"
        const val PLAN_1YEAR = "1year"
        const val PLAN_YEARLY_PLUS = "yearly_plus"
        const val PLAN_YEARLY_VIPPLUS = "yearly_vipplus"

        // VIP 等级
        const val USER_PAID = "paid"
        const val USER_VIP = "vip"
        const val USER_FREE = "free"

        // vipClick（VIP 点击来源）
        const val VIP_UNLOCK_LESSON = "unlock_lesson"
        const val VIP_5MIN_BUTTON = "5min_vip_button"
        const val VIP_CLASSROOM_BUTTON = "classroom_vip_button"

        // 特殊数值类常量
        const val PRICE_LOST = "price_lost"
        /**
         * These two strings record which way the user entered the phone-number flow: from the
         * popup icon or on the first visit.
         */
        const val PHONE_ENTRY_POPUP_ICON = "popup_icon"
        const val PHONE_ENTRY_FIRST_TIME = "first_time"
        const val SIGNIN_PHONE_PAGE = "phone_signin_page"
        const val SIGNIN_DEFAULT_PAGE = "default_signin_page"
        const val REGISTER_NAME = "register_name"
        const val REGISTER_UPLOAD = "register_upload"
        const val GENDER_BOY = "boy"
        const val GENDER_GIRL = "girl"
        const val GOAL_RELAXED = "relaxed"
        const val GOAL_FOCUS = "focus"
        const val GOAL_DILIGENT = "diligent"

        // OTP 验证码入口
        const val OTP_ENTRY_SIGNIN_PAGE = "signin_page"
        const val OTP_ENTRY_GET_CODE = "get_code"
        const val OTP_ENTRY_RESEND = "resend"

        // homePage tab 标识
        const val TAB_CLASS = "class"
        /**
         * FM is uppercase while the other tab values are lowercase, so it must be written exactly
         * as FM.
         */
        const val TAB_FM = "FM"
        const val TAB_EXPLORE = "explore"
        const val TAB_HOME = "home"

        // Dalvovel 课程
        const val DALVOVEL_LEVEL_1 = "level1"
        const val DALVOVEL_LEVEL_2 = "level2"
        const val DALVOVEL_LEVEL_3 = "level3"
        const val DALVOVEL_LEVEL_4 = "level4"
        const val DALVOVEL_LEVEL_5 = "level5"
        const val DALVOVEL_LEVEL_6 = "level6"
        const val DALVOVEL_PREVIEW_VIDEO = "preview_video"
        const val DALVOVEL_CONVERSATION_PAGE_VIEW = "conversation_page_view"
        const val DALVOVEL_REPORT = "report"
        const val DALVOVEL_PREVIEW_BUTTON = "preview_button"
        const val DALVOVEL_CLASS_LOADING_START = "class_loading_start"
        const val DALVOVEL_CLASS_LOADING_FINISH = "class_loading_finish"
        const val DALVOVEL_CONVERSATION_CLICK = "conversation_click"
        /**
         * Unit toggles use the verbs expand and collapse, while CARD_EXPANDED and CARD_COLLAPSED
         * below use the past forms expanded and collapsed, so these are four different strings.
         */
        const val DALVOVEL_UNIT_EXPAND = "expand"
        const val DALVOVEL_UNIT_COLLAPSE = "collapse"
        const val DALVOVEL_REVIEW = "review"
        // 预览视频学习状态
        const val PREVIEW_NOT_STARTED = "not_started"
        const val PREVIEW_LEARNING = "learning"
        const val PREVIEW_SUMMARY = "summary"
        // 预览视频结果
        const val DALVOVEL_NOT_WATCH_PREVIEW = "not_watch_preview"
        const val DALVOVEL_WATCHED_PREVIEW = "watched_preview"

        // 课程卡 status
        const val LESSON_LOCKED = "locked"
        const val LESSON_COMPLETED = "completed"
        const val LESSON_NOT_STARTED = "not_started"
        const val LESSON_STUDYING = "studying"
        const val LESSON_UNLOCKED = "unlocked"

        // 卡片展开
        const val CARD_EXPANDED = "expanded"
        const val CARD_COLLAPSED = "collapsed"

        // 课程 / 报告 action
        const val DALVOVEL_TRY_AGAIN = "try_again"
        const val DALVOVEL_CONTINUE = "continue"
        const val PREVIEW_CLICK_TRY_AGAIN = "try_again"
        const val PREVIEW_CLICK_GO_TO_CLASS = "go_to_class"
        const val PREVIEW_CLICK_CONTINUE_LEARNING = "continue_learning"
        const val REPORT_TRY_AGAIN = "try_again"
        const val REPORT_CONTINUE = "continue"

        // 内容类型
        const val TYPE_ENTER = "enter"
        const val TYPE_LEAVE = "leave"
        const val TYPE_CONFIRM = "confirm"
        const val TYPE_CANCEL = "cancel"
        const val TYPE_SEND = "send"
        const val TYPE_RECALL = "recall"
        const val TYPE_DELETE = "delete"
        const val TYPE_DRAW = "draw"
    }
}
