/*
 * Turns one post's JSON object into public fields: ids, author name and avatar, title, cover,
 * time, description, photo URLs, praise entries and comment entries. It also keeps the source
 * object and the raw comment array for later use. While reading the praise list it sets meZan if
 * any praiser's "UserID" equals the logged-in user's id. Missing "photos", "praiselist" or
 * "commentlist" arrays are skipped, so the related lists stay empty. The no-argument constructor
 * leaves every field at its default.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicBean {

	/**
	 * 动态的ID
	 */
	public String dynamicId;
	/**
	 * 用户的ID
	 */
	public String userid;
	/**
	 * 用户的头像
	 */
	public String iconimg;
	/**
	 * 用户的姓名
	 */
	public String username;
	/**
	 * 动态的标题
	 */
	public String title;
	/**
	 * 动态的封面
	 */
	public String cover;
	/**
	 * 动态的创建时间
	 */
	public String createTime;
	/**
	 * 动态的本文描述
	 */
	public String content;
	/**
	 * 动态的缩略图Url
	 */
	public ArrayList<String> trumbimgurls = new ArrayList<String>();
	/**
	 * 动态的大图url
	 */
	public ArrayList<String> bigimgurls = new ArrayList<String>();
	/**
	 * 点赞的人列表
	 */
	public ArrayList<ZanList> zanlist = new ArrayList<ZanList>();
	/** 当前用户是否已点赞 */
	public boolean meZan = false;
	/**
	 * 动态的评论列表
	 */
	public ArrayList<CommentList> commentlist = new ArrayList<CommentList>();
	/**
	 * 评论的JSON源
	 */
	public JSONArray commentArray;
	/**
	 * 动态的源JSON
	 */
	public JSONObject item;
	/**
	 * 将动态的JSON转化成动态的Bean
	 * @param item
	 */
	public DynamicBean(JSONObject item) {
		// The source JSON is kept so callers can read keys that are not copied into fields.
		this.item = item;
		dynamicId = item.optString("dynamicid");
		userid = item.optString("userid");
		username = item.optString("username");
		createTime = item.optString("createTime");
		iconimg = item.optString("iconimg");
		title = item.optString("title");
		content = item.optString("description");
		cover = item.optString("cover");
		JSONArray photos = item.optJSONArray("photos");
		// A post without photos leaves trumbimgurls empty; this constructor fills only
		// trumbimgurls, and bigimgurls stays empty.
		if (photos != null) {
			JSONObject temjson;
			/** 获得图片的url列表 */
			for (int i = 0; i < photos.length(); i++) {
				temjson = photos.optJSONObject(i);
				trumbimgurls.add(temjson.optString("photoimg"));
			}
		}
		JSONArray praiseList = item.optJSONArray("praiselist");
		if (praiseList != null) {
			JSONObject temjson;
			/** 获得赞的列表 */
			for (int i = 0; i < praiseList.length(); i++) {
				temjson = praiseList.optJSONObject(i);
				ZanList temZanList = new ZanList();
				// Praise entries use capitalised keys such as "UserID", unlike the lower-case keys
				// of the post itself.
				temZanList.userid = temjson.optString("UserID");
				temZanList.username = temjson.optString("UserName");
				temZanList.icon = temjson.optString("Icon");
				// For example, a praiser with UserID "42" and logged-in user "42" sets meZan to
				// true; once true, it stays true for the remaining entries.
				if (temZanList.userid.equals(LocalBusiness.getUserId()))
					meZan = true;
				zanlist.add(temZanList);
			}
		}

		JSONArray commentList = item.optJSONArray("commentlist");
		if (commentList != null) {
			JSONObject temJsonObject;
			for (int i = 0; i < commentList.length(); i++) {
				temJsonObject = commentList.optJSONObject(i);
				CommentList temcomment = new CommentList();
				// Comment entries are also read with capitalised keys; each comment becomes one
				// CommentList, in the order of the array.
				temcomment.commentId = temJsonObject.optString("ID");
				temcomment.dynamicId = temJsonObject.optString("DynamicID");
				temcomment.userId = temJsonObject.optString("CommentUserID");
				temcomment.userName = temJsonObject.optString("UserName");
				temcomment.userIconUrl = temJsonObject.optString("Icon");
				temcomment.commentBy = temJsonObject.optString("CommentBy");
				temcomment.commentById = temJsonObject.optString("CommentByID");
				temcomment.commentByName = temJsonObject
						.optString("CommentByName");
				temcomment.commentContent = temJsonObject
						.optString("CommentContent");
				temcomment.commentDate = temJsonObject.optString("CreateDate");
				temcomment.commnetImgs = temJsonObject.optString("Imgs");
				commentlist.add(temcomment);
			}
		}
		// commentArray holds the raw comment array, or null when the post has none.
		commentArray = commentList;
	}

	/**
	 * 评论列表Bean
	 * */
	public static class CommentList {
		/** 评论的ID */
		public String commentId;
		/** 动态的ID */
		public String dynamicId;
		/** 用户的ID */
		public String userId;
		/** 评论人的姓名 */
		public String userName;
		/** 评论人的头像 */
		public String userIconUrl;
		/** 评论 */
		public String commentBy;
		/** 评论人 */
		public String commentById;
		/** 被评论人的名称 */
		public String commentByName;
		/** 评论内容 */
		public String commentContent;
		/** 评论的时间 */
		public String commentDate;
		/** 评论的图片 */
		public String commnetImgs;
	}

	/** 点赞的人的列表Bean */
	public static class ZanList {
		/** 点赞人的ID */
		public String userid;
		/** 头像 */
		public String icon;
		/** 点赞人的姓名 */
		public String username;
	}
	
	/**
	 * Leaves the string fields null, the lists empty and meZan false.
	 */
	public DynamicBean() {
	}
	
}
