/*
 * Holds app-wide settings as static fields. These are the address used to fetch tracking data, the
 * web pages for help, privacy, user and membership agreements, the send and home entry pages, a
 * share link, and identifiers for linked services and ads. Most fields are not final, so other
 * code can reassign them at run time.
 */
package net.taldano.express;

/**
 * 全局配置
 */
public class AppConfig  {

    /**
     * 获取物流信息地址
     */
    public static String API_HOST = "https://api.vendor.example/express/";

    /**
     * 与小程序关联
     */
    public static final String APP_ID="";
    /**
     * Like APP_ID, this is a compile-time constant, so every read elsewhere is inlined into the
     * caller when it is compiled.
     */
    public static final String PARTNER_ID="";

    /**
     * 帮助协议
     */
    public static String HELP_PAGE_URL = "https://m.vendor.example/?p=778";
    /**
     * 隐私政策
     */
    public static String PRIVACY_PAGE_URL = "https://m.vendor.example/app/common/privacy_express_app.html";
    /**
     * 用户协议
     */
    public static String PROTOCOL_PAGE_URL = "https://m.vendor.example/app/common/protocol.html";
    /**
     * VIP会员协议
     */
    public static String VIP_PROTOCOL_PAGE_URL = "https://m.vendor.example/app/common/vip_protocol.html";
    /**
     * 寄件入口
     */
    public static String SEND_PAGE_URL = "https://kd.vendor.example/index.html#/Company";
    /**
     * APP主页入口
     */
    public static String HOME_PAGE_URL = "https://kd.vendor.example/index.html";
    /**
     * ICP备案号
     */
    public static String ICP_CODE = "";
    /**
     * The share link carries this app's package name as its pkgname query parameter.
     */
    public static String SHARE_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=net.taldano.express";

    /**
     * 百应联盟 APP ID
     */
    public static String BU_APP_ID = "";
    /**
     * 百应联盟单页信息流 ID
     */
    public static String BU_BANNER_ID = "";
    /**
     * 百应联盟半屏插屏 ID
     */
    public static String BU_HALF_SCREEN_INTERSTITIL_ID = "";

    /**
     * 百应联盟全屏插屏 ID
     */
    public static String BU_FULL_SCREEN_INTERSTITIL_ID = "";

    /**
     * 百应联盟开屏 ID
     */
    public static String BU_OPEN_SCREEN_ID = "";

    public static String UMENG_APPKEY="";

    /**
     * 应用调试时日志的开关
     */
    public static final boolean LOG_DEBUG = true;
}
