/*
 * Holds a flat set of string constants, each naming one remote action for activities, circles,
 * payment orders, jobs, favourites, donations and downloads, so callers use a shared field instead
 * of repeating the literal. The class has no state or methods, and some entries alias or repeat
 * others.
 */
package com.dorlavo.beiligong.common;

/**
 * Every field is a static final String set from a literal, so the Java compiler inlines the value
 * into classes that use it; after changing a value, rebuild those classes too.
 */
public class UrlAddress {
	/**
	 * Most values are the field name with its first letter upper-cased, e.g. getAtivityOne gives
	 * "GetAtivityOne"; the spelling must stay as is.
	 */
	public static final String getAtivityOne = "GetAtivityOne";// 获取活动的信息
	public static final String stickAtDa = "StickAtDa";// 某个人对某个活动的置顶
	public static final String canceltopAtDd = "CanceltopAtDd";// 某个人对某个活动取消置顶
	public static final String attendMyAt = "AttendMyAt";// 获取我参加的活动单号
	public static final String getActionAt = "GetActionAt";// 获取半年内的活动数量以及单号
	public static final String getOrderInfo = "GetOrderInfo";// 获取支付的所需要的订单信息
	public static final String updateOrder = "UpdateOrder";// 更新支付订单的信息
	public static final String getAtcommentInfo = "GetAtcommentInfo";// 获取该活动下的所有信息
	public static final String adActivityCoterie = "AdActivityCoterie";
	public static final String getAtCoterie = "GetAtCoterie";// 获取某个活动的所有圈子
	public static final String addAtSignUser = "AddAtSignUser";// 参加活动
	public static final String delAtCoterie = "DelAtCoterie";//删除圈子
	public static final String editAtCoterie="EditAtCoterie";//编辑圈子名字
	public static final String keyWordsSearchAt="KeyWordsSearchAt";//关键字搜索活动
	public static final String getAtapplyUser="GetAtapplyUser";//获取活动当前报名用户列表
	public static final String signInAt="SignInAt";//活动签到操作
	public static final String userAction = "UserAction";//操作动作类接口
	public static final String userToExcel = "UserToExcel";//导出excel

	public static final String getDownUrl="GetDownUrl";//获取下载地址

	public static final String menuModel = "MenuModel";

	public static final String postionSearchList = "PostionSearchList";  //招聘接口
	public static final String postionDetail="PostionDetail"; //招聘详情

	public static final String favouriteNews = "FavouriteNews";//收藏接口

	//申请职位与发布招聘的接口
	public static final String sendCard="shenqingzhiwei";
	/**
	 * Like the later shenqingzhiwei, this value is all lower case and equals the field name.
	 */
	public static final String publishzhaoping = "publishzhaoping";

	//获取捐款平台地址
	public static final String getPostDonateUrl = "GetPostDonateUrl";
	//获取头部动态列表
	public static final String getDynamicList = "GetDynamicList";
	//投递申请
	public static final String shenqingzhiwei = "shenqingzhiwei";
	//开放职位列表
	public static final String openPosition = "OpenPosition";
	//我的申请列表
	public static final String myPosition = "MyPosition";
	//删除职位申请
	public static final String deletePosition = "DeletePosition";

	// 置顶
	public static final String top = UrlAddress.stickAtDa;
	// 取消置顶
	public static final String topCancle = UrlAddress.canceltopAtDd;
}
