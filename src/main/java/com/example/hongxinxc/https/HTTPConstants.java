/*
 * Holds every server address the app calls, as static strings. Most are built by appending a query
 * path to DOMAIN (Constants.IP) or DOMAIN1 (Constants.IP1), and a few name their host in full.
 * Because those hosts are read from non-final fields, every derived URL is fixed once, when this
 * class is first used. URLs that end in "=" (for example "id=", "uid=", "phone=") expect the
 * caller to append the value. API_FABULEIXING spells out the same host as Constants.IP, so it will
 * not follow a change to IP.
 */
package com.example.hongxinxc.https;

/**
 * 存放所有请求URL
 */
public class HTTPConstants {
	/**
	 * The host is written in full and differs from DOMAIN, so this login address is separate from
	 * API_LOGIN and does not change when Constants.IP changes.
	 */
	public static final String urlpath = "http://www.portal.example/index.php?m=exam&c=commonapi&a=login";
	/**
	 * 测试专用URL
	 */
	public static final String API_TEST = "http://www.weather.com.cn/adat/sk/101010100.html";
	/**
	 * Uses the same fixed host as urlpath rather than DOMAIN or DOMAIN1, so changing either
	 * Constants host leaves it as it is.
	 */
	public static final String API_WZLBJK = "http://www.portal.example/index.php?m=content&c=yhksapi&a=index8";
	/**
	 * 域名
	 */
	public static final String DOMAIN = Constants.IP;
	/**
	 * 新接口域名
	 */
	public static final String DOMAIN1 = Constants.IP1;
	/**
	 * 短信验证
	 */
	public static final String API_DXYZ = Constants.IP1 + "/index.php?m=member&c=commonapi&a=sendSMS";
	/**
	 * 广告接口
	 */
	public static final String API_GUANGAO = DOMAIN1 + "/index.php?m=content&c=contentapi&a=fenlei&catid=11&num=1&spaceid=10";
	/**
	 * "page=" is left empty in the middle of the query, so text appended to this string lands
	 * after "num=8", not in page; a caller needing a page must rebuild the string.
	 */
	public static final String API_QZGD = DOMAIN1 + "/index.php?m=content&c=contentapi&a=lists&catid=8&page=&spaceid=10&num=8";
	/**
	 * Same layout as API_QZGD: catid 9, "page=" empty, num=3 at the end.
	 */
	public static final String API_JZXX = DOMAIN1 + "/index.php?m=content&c=contentapi&a=lists&catid=9&page=&spaceid=10&num=3";
	/***
	 * 新接口
	 ***/
	/**
	 * 取得商品详情
	 */
	public static final String API_GOODSDETAILS = DOMAIN+ "/index.php?g=O2OServer&m=Shop&a=item_info&id=";
	/**
	 * 我接收的任务(传入UID)
	 */
	public static final String API_WJSDRW = DOMAIN + "/index.php?g=O2OServer&m=User&a=user_get_tasks&uid=";
	/**
	 * 我发布的任务(传入UID)
	 */
	public static final String API_WOFABURW = DOMAIN + "/index.php?g=O2OServer&m=User&a=user_tasks&uid=";
	/**
	 * 用户注册
	 */
	public static final String API_REGISTER = DOMAIN + "/index.php?g=O2OServer&m=ActionServlet&a=user_registor";
	/**
	 * 用户登录
	 */
	public static final String API_LOGIN = DOMAIN + "/index.php?g=O2OServer&m=ActionServlet&a=user_login";
	/**
	 * 获取手机验证码
	 */
	public static final String API_GETCODE = DOMAIN + "/index.php?g=O2OServer&m=ActionServlet&a=send_msg&phone=";
	/**
	 * 用户忘记密码
	 */
	public static final String API_Forgot_Password = DOMAIN + "/index.php?g=O2OServer&m=ActionServlet&a=forget_password";
	/**
	 * 订单详情
	 */
	public static final String DINGDANXIANGQING = "http://www.portal.example/index.php?m=pay&c=orderapi&a=view";

	/**
	 * 我的订单接口
	 */
	public static final String WDDINGDAN = "http://www.portal.example/index.php?m=pay&c=orderapi&a=init";

	/**
	 * 我的订单接口支付宝支付
	 */
	public static final String WODEDINGDANAAA = "http://www.portal.example/index.php?m=pay&c=orderapi&a=pay_recharge";

	/**
	 * 支付宝支付的返回地址
	 */
	public static final String FANHUIZHIFU = "http://www.portal.example/index.php?m=pay&c=respond&a=app_post&code=alipay";


	 /* (api头像昵称)个人信息
	 */
	public static final String API_EXCHANGEPERSON = DOMAIN+"/index.php?g=O2OServer&m=User&a=user_edit";
	/**
	 * 我的地址
	 */
	public static final String API_WODEDIZHI = DOMAIN + "/index.php?g=O2OServer&m=User&a=user_address&uid=32";
	/**
	 * 添加收货地址
	 */
	 public static final String API_TIANJIASHD = DOMAIN +"/index.php?g=O2OServer&m=User&a=add_address";

	/**
	 *设置成默认
	 */
	public static final String API_MOREN = DOMAIN + "/index.php?g=O2OServer&m=User&a=address_isdefault";
    /**
     删除地址
     */
	public static final String API_SHANCHU = DOMAIN + "/index.php?g=O2OServer&m=User&a=delete_address&id=";

	/**
	 * 编辑
	 */
	public static final String API_BIANJI = DOMAIN + "/index.php?g=O2OServer&m=User&a=edit_address";

	/**
	 *省
	 */
	public static final String API_SHENG = DOMAIN + "/index.php?g=O2OServer&m=User&a=province_list";

	/**
	 *获取城市
	 */
	public static final String API_CHENGSHI = DOMAIN + "/index.php?g=O2OServer&m=User&a=show_city&id=";

	/**
	 *获取区域
	 */
	public static final String API_QUYU = DOMAIN + "/index.php?g=O2OServer&m=User&a=show_city&id=";

	/**
	 *获取任务栏标签
	 */
	public static final String API_FABULEIXING = "http://shop.example/index.php?g=O2OServer&m=ActionServlet&a=get_all_category";

	/**
	 *任务列表
	 */
	public static final String API_RENWULIEBIAO =DOMAIN + "/index.php?g=O2OServer&m=ActionServlet&a=get_recommendtask_list";
	/**
	 * 发布任务
	 */
	public static final String API_FABURENWU =DOMAIN + "/index.php?g=O2OServer&m=ActionServlet&a=add_task";
	/**
	 *版本信息
	 */
	public static final String API_VERSION_INFORMATION =DOMAIN + "/index.php?g=O2OServer&m=User&a=get_version";

	/**
	 *意见反馈
	 */
	public static final String API_FEEDBACK =DOMAIN + "/index.php?g=O2OServer&m=User&a=add_feedback";

	/**
	 *我的订单
	 */
	public static final String API_WODEDINGDAN =DOMAIN + "/index.php?g=O2OServer&m=User&a=user_orders";

	/**
	 *任务收藏列表
	 */
	public static final String API_RENWUSHOUCANGLIEBIAO =DOMAIN + "/index.php?g=O2OServer&m=User&a=collect_task&uid=";
	/**
	 *商品收藏列表
	 */
	public static final String API_SHANGPINSHOUCANGLIEBIAO =DOMAIN + "/index.php?g=O2OServer&m=User&a=collect_item&uid=";



	 
}
