/*
 * Holds the HTTP endpoint strings the app's screens use, as public static final constants built by
 * joining a host prefix to a path. Most entries in the first block are built on BASE_URL and most
 * in the second block on MYBASE_URL. Several entries spell out a host in full, so changing a
 * prefix only moves the entries built from it. Entries with %s slots are filled with String.format
 * in slot order, and entries ending in a slash expect a single value appended. These are
 * compile-time constants, so Java copies their values into the classes that read them, and those
 * classes must be recompiled after a change.
 */
package com.selroria.baseapp.czl;

public class AppConfig {
    /*
     * server path
	 */
    public static final String BASE_URL = "http://app.service.example/";
    /**
     * Filled as String.format(DEL_FRIEND, uid, fid): the first argument lands after uid/ and the
     * second after fid/, so swapping the arguments swaps the two users.
     */
    public static final String DEL_FRIEND = BASE_URL + "home/friend/delete/uid/%s/fid/%s";//删除好友
    /**
     * Ends with a slash, so the caller appends the area id directly; appending 12 gives a path
     * ending in areaid/12.
     */
    public static final String CITSY_CM_COUNT = BASE_URL + "home/area/online/areaid/";//获取首页用户及在线数量
    public static final String GET_FRIEND_LIST = BASE_URL + "home/friend/flist/uid/";//获取而好友列表
    public static final String Refused_FRIEND = "";//拒绝好友
    /**
     * Same two-slot order as DEL_FRIEND: uid first, then fid.
     */
    public static final String ADD_FRIEND = BASE_URL + "home/friend/add/uid/%s/fid/%s";//添加好友
    public static final String SEARCH_FRIEND = BASE_URL + "home/friend/search/keyword/";//搜索好友
    /**
     * Slot order here is gid first, then uid, the reverse of the friend entries, so the call is
     * String.format(DEL_GROUP, gid, uid).
     */
    public static final String DEL_GROUP = BASE_URL + "home/group/bowout/gid/%s/uid/%s";//退出群
    /**
     * Same gid-then-uid order as DEL_GROUP.
     */
    public static final String ADD_GROUP = BASE_URL + "home/group/join/gid/%s/uid/%s";//加入群组
    public static final String SEARCH_GROUP_INFO = BASE_URL + "home/group/search/keyword/";//搜索群
    public static final String FIND_GROUP_INFO = BASE_URL + "home/group/gmembers/gid/";//群成员
    public static final String GET_GROUP_LIST = BASE_URL + "home/group/glist/uid/";//获取群列表
    public static final String SEARCH_HOT_KEYS = BASE_URL + "home/index/hot_keywords";//热门关键词
    public static final String GET_CITYS = BASE_URL + "home/index/area";//获取地区列表
    public static final String GET_CITY_CODE = BASE_URL + "home/area/reply/area/";//获取城市编号,判断是否已开通
    public static final String GRT_ZHAOJI = BASE_URL + "home/user/travel/type/call/uid/";//获取找车贴子
    /**
     * Two slots in order: phone, then code.
     */
    public static final String SMS_CHECK = BASE_URL + "home/user/checkcode/phone/%s/code/%s";//短信验证码检测
    public static final String IMG_CHECK = BASE_URL + "home/user/check_fiycode/type/register/code/";//图片验证码
    public static final String APP_HOMEPIC = BASE_URL + "home/index/pic";//获取图片libiao
    public static final String UPLOAD_PHOTO = BASE_URL + "home/user/upload/uid/";//上传现场照片
    public static final String EDIT_USER_PHOT = BASE_URL + "home/user/avatar";//修改用户头像
    /**
     * Resolves to the same path as EDIT_PHONE, so either name reaches the same endpoint.
     */
    public static final String EDIT_USER_PHONE = BASE_URL + "home/user/changephone";//修改电话号码
    public static final String EDIT_NIKNAME = BASE_URL + "home/user/nickname";//修改昵称
    public static final String EDIT_PHONE = BASE_URL + "home/user/changephone";//修改电话号码
    public static final String EDIT_FINDPWD = BASE_URL + "home/user/findpwd";//找回密码
    public static final String GET_IMAGECODE = BASE_URL + "home/user/fiycode/type/register";//获取图片左侧验证码
    public static final String SEND_ZHAOJI = BASE_URL + "home/call/add";//发布找鸡贴子
    public static final String SEND_YOUJI = BASE_URL + "home/travel/add";//发布游记
    public static final String ADD_HISFOOTPRINT = BASE_URL + "home/index/history/add";//游访过程中记录足迹
    public static final String GET_HISTFOORPINT = BASE_URL + "home/index/history/uid/";//记录游走足迹
    public static final String GET_SMS_CODE = BASE_URL + "home/user/sendmsg/type/register/phone/";//获取短信验证码(注册)
    public static final String APP_UPDATE_SERVER = BASE_URL + "home/index/version/type/a/id/";//获取app版本更新信息
    public static final String EDIT_USERINFO = BASE_URL + "home/user/changeinfo";//修改用户信息
    public static final String SEND_REPLY = BASE_URL + "home/user/comment";//提交评论
    /**
     * Two slots in order: type, then itemid.
     */
    public static final String WEB_REPLY_LIST = BASE_URL + "home/user/commentlist/type/%s/itemid/%s";//评论列表
    public static final String GET_YOUJI = BASE_URL + "home/user/travel/type/travel/uid/";//获取游记内容
    /**
     * Ends with a slash so the caller appends a path segment; WEB_DETAL2 follows the same pattern.
     */
    public static final String WEB_DETAL = BASE_URL + "s/";
    public static final String WEB_DETAL2 = BASE_URL + "a/";//游记详情
    public static final String WEB_DETAL_COMMS = BASE_URL + "home/service/around/id/";//畅吃详情
    public static final String GET_CITY_ZHOUBIAN = BASE_URL + "home/service/city_around/city/";//获取周边项目
    public static final String REGIEST = BASE_URL + "register";
    /**
     * From here on, several entries name the second host in full instead of using a prefix
     * constant, so changing BASE_URL or MYBASE_URL does not move them.
     */
    public static final String LOGIN = "http://2016.service.example/login";
    public static final String GET_PHOTO = "http://2016.service.example/home/user/album/uid/";//实景位置显示
    public static final String PHOTO_EDIT_ADMIN = "http://2016.service.example/home/user/album_status/uid/";//实景位置删除
    /**
     * Writes out the same host as BASE_URL literally, so it does not follow changes to BASE_URL.
     */
    public static final String PHOTO_DEL = "http://app.service.example/home/user/del_pic";//删除图片
    public static final String SEND_XIANCHANG = "http://2016.service.example/home/user/upload/uid/";//上传实景图片
    public static final String HOME_HOT_LIST = "http://2016.service.example/";
    public static final String ALL_PHOTO = "http://2016.service.example/home/user/all_album";//实景位全部图片
    public static final String finalPass = "YOUR_WITHDRAW_PASSWORD";//提现密码

    /**
     * Prefix for the entries below that are built as MYBASE_URL + path; BindingAcountActivity also
     * builds its account lookup on it.
     */
    public static final String MYBASE_URL = "http://2016.service.example/";
    public static final String GET_ZAN = MYBASE_URL + "home/praise/praiselist";//点赞
    public static final String GET_TAB = MYBASE_URL + "home/index/channel";//获取标题
    public static final String GET_TAB_DATA = MYBASE_URL + "home/index/channel_data/cid/";//获取标题对应的资讯内容
    public static final String GET_SEARCH_RESULT = MYBASE_URL + "home/search/index/keyword/";//获取搜索结果
    public static final String UNION_LIST = MYBASE_URL + "/home/club/index";//车生活俱乐部列表
    public static final String UNION_DETAILS = MYBASE_URL + "/home/club/club";//车生活详情
    public static final String UNION_DETAILS_LINE = MYBASE_URL + "/home/club/lines";//车生活线路
    public static final String HOTEL_facilities = MYBASE_URL + "/home/hotel/more";//更多配置
    public static final String HOTEL_note = MYBASE_URL + "/home/hotel/note";//注意事项
    public static final String HOTEL_DETAIL = MYBASE_URL + "/home/hotel/base";//详情
    public static final String HOTEL_LIST = MYBASE_URL + "/home/hotel/index";//酒店列表
    public static final String HOTEL_YUD = MYBASE_URL + "/home/order/add";//酒店详情(预定)
    public static final String TO_GET_CARS = MYBASE_URL + "/home/car/car";//车型
    public static final String TO_GET_CARS_INDEX = MYBASE_URL + "/home/car/index";//车型--子类型
    public static final String TO_PROVINCE = MYBASE_URL + "/home/redbag/province";//省
    public static final String FUBU_LINE = MYBASE_URL + "/home/club/add";//发布线路
    public static final String TO_SENDBAG1 = MYBASE_URL + "/home/redbag/sendbag";//送红包能否获得集以上的红包
    public static final String TO_SENDBAG2 = MYBASE_URL + "/home/redbag/sendtobag";//提交送红包
    public static final String TO_RECEIVE = MYBASE_URL + "/home/redbag/receive";//领取红包
    public static final String WITHDRAWALSLIST = MYBASE_URL + "/home/wallet/cashlist";//提现列表
    public static final String TO_WITHDRAWALS = MYBASE_URL + "/home/wallet/cash";//提现
    public static final String PAYMENT = MYBASE_URL + "/home/wallet/payment";//交易明细
    public static final String TO_DETAILS = MYBASE_URL + "/home/wallet/details";//提现详情明细
    public static final String TO_BALANCE = MYBASE_URL + "/home/wallet/balance";//进入红包钱包 ---余额
    public static final String TO_BUNDLING = MYBASE_URL + "/home/wallet/bundling";//绑定账户
    /**
     * Query-string form with two slots, uid then page: String.format(GET_SELLER_ORDER, 7, 2) gives
     * a URL ending in uid=7&page=2.
     */
    public static final String GET_SELLER_ORDER = BASE_URL + "index.php?g=home&m=seller&a=sellerAppoints&uid=%s&page=%s";//取商家的订单
    /**
     * Same uid-then-page slots as GET_SELLER_ORDER.
     */
    public static final String GET_USER_ORDER = BASE_URL + "index.php?g=home&m=seller&a=userAppoint&uid=%s&page=%s";//取用户的订单
}
