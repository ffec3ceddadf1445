/*
 * Holds the relative request paths used by the network code, grouped by feature.
 * Common.getdelorderr puts MyApplication.getNewURL() in front of any path that does not start with
 * "http", so each value here is appended to that base as it stands. The fields are public static
 * and not final, so any code can reassign one, and the change applies to every later request in
 * the process.
 */
package com.torritro.http;

/**
 * 接口路径：接在 MyApplication.getNewURL() 后面；banben 由 Common.getdelorderr 补上服务器地址
 */
public class HttpToPc {
    // 账号
    public static String login = "/api/login";
    /**
     * The path text is sent exactly as written, including capitals. Only the string value matters
     * to the server, not the field name.
     */
    public static String Register = "/api/Register";
    public static String ems_login_check = "/api/ems_login_check";
    public static String forget_password = "/api/forget_password";
    public static String treaty = "/api/treaty";
    /**
     * Example: passing banben to Common.getdelorderr yields getNewURL() followed by "/api/banben".
     * Every path starts with '/', so a base ending in '/' would produce a double slash.
     */
    public static String banben = "/api/banben";
    // 个人信息
    public static String meminfo = "/api/meminfo";
    public static String edit_image = "/api/edit_image";
    public static String edit_head = "/api/edit_head";
    public static String edit_bank = "/api/edit_bank";
    public static String edit_password = "/api/edit_password";
    public static String edit_paypassword = "/api/edit_paypassword";
    public static String mem_certification = "/api/mem_certification";
    public static String child_meminfo = "/api/child_meminfo";
    // 首页、资讯
    public static String carousel_list = "/api/carousel_list";
    public static String goodtype_list = "/api/goodtype_list";
    public static String good_list = "/api/good_list";
    public static String index_good_time = "/api/index_good_time";
    public static String store_seckill_time = "/api/store_seckill_time";
    public static String ms_good_list = "/api/ms_good_list";
    // 地址
    public static String address_list = "/api/address_list";
    public static String edit_address = "/api/edit_address";
    public static String address_default = "/api/address_default";
    public static String address_del = "/api/address_del";
    // 订单、任务
    public static String add_scoreorder = "/api/add_scoreorder";
    public static String invest = "/api/invest";
    public static String order_list = "/api/order_list";
    public static String scoreorder_list = "/api/scoreorder_list";
    public static String express_info = "/api/express_info";
    public static String goodpricetype = "/api/goodpricetype";
    public static String order_task = "/api/order_task";
    // 钱包、记录
    public static String memmoneylog_list = "/api/memmoneylog_list";
    public static String memsocrelog_list = "/api/memsocrelog_list";
    public static String memgetmoneyrec_list = "/api/memgetmoneyrec_list";
    public static String mempayrec = "/api/mempayrec";
    public static String area = "/api/area";
    public static String pd_area_pwd = "/api/pd_area_pwd";
    public static String sp_list = "/api/sp_list";
    public static String recharge = "/api/recharge";
    public static String withdraw_cash = "/api/withdraw_cash";
    public static String roll_out = "/api/roll_out";
    public static String SocreLog_zc = "/api/SocreLog_zc";
    /**
     * UploadUtil.uploadFile passes its URL straight to OkHttp without adding the server base, so a
     * caller must put getNewURL() in front of these paths.
     */
    public static String uploadImages = "/api/uploadImages";
    public static String uploadimg = "/api/uploadimg";
    // 反馈
    public static String userback = "/api/userback";
    public static String userback_list = "/api/userback_list";
    // 抽奖
    public static String luck_lottery = "/api/luck_lottery";
    public static String luck_list = "/api/luck_list";
    public static String luck_draw = "/api/luck_draw";
    public static String luck_lottery_record = "/api/luck_lottery_record";
    public static String luck_good_receive = "/api/luck_good_receive";
}
