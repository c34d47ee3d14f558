// The stand-in server's interfaces of the Found area: share text, activities (list, detail, sign-up and follow),
// star clubs (the clubs among the groups), school albums, the donation page, and the photo feed (posts, likes, comments, photo groups).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FoundApi {
	private static final String DAY = "yyyy/MM/dd HH:mm:ss";

	static void register(final ApiServer s) {
		final Store store = s.store;
		s.on("ShareAddress", req -> {
			store.signedIn(req, "请重新登录");
			JSONObject answer = ApiServer.ok().put("android", new JSONArray()).put("ios", new JSONArray());
			for (JSONObject row : store.table("shareaddress")) {
				answer.getJSONArray(row.getString("type")).put(row.getString("url"));
			}
			return answer;
		});
		s.on("HuodongList", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			String type = req.p.optString("typeid"), date = req.p.optString("date").replace('-', '/'), word = req.p.optString("keyword");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : store.table("huodong")) {
				boolean onDate = date.isEmpty() || (row.getString("starttime").compareTo(date) <= 0
						&& row.getString("endtime").compareTo(date) >= 0 || row.getString("starttime").startsWith(date));
				if ((type.isEmpty() || type.equals(row.optString("typeid"))) && onDate && row.getString("huodongname").contains(word)) {
					rows.add(huodong(store, row, user.getString("userid")));
				}
			}
			return ApiServer.ok().put("huodonglist", Store.page(rows, req.p.optInt("page", 1), 20));
		});
		s.on("HuodongDetail", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			JSONObject row = store.find("huodong", "huodongid", req.p.optString("huodongid"));
			if (row == null) {
				return ApiServer.error(404, "活动不存在");
			}
			JSONObject detail = huodong(store, row, user.getString("userid"));
			JSONArray people = new JSONArray();
			for (JSONObject b : store.where("huodongbaoming", "huodongid", row.getString("huodongid"))) {
				JSONObject u = store.find("users", "userid", b.getString("userid"));
				people.put(new JSONObject().put("userid", u.getString("userid")).put("username", u.getString("truename"))
						.put("pic", u.getString("pic")));
			}
			return ApiServer.ok().put("huodongdetail", detail.put("baomingrenlist", people));
		});
		s.on("HuodongBaomingOrGuanzhu", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			JSONObject row = store.find("huodong", "huodongid", req.p.optString("huodongid"));
			if (row == null) {
				return ApiServer.error(404, "活动不存在");
			}
			String table = req.p.optInt("type") == 0 ? "huodongbaoming" : "huodongguanzhu";
			JSONObject mine = store.find(table, "huodongid", row.getString("huodongid"), "userid", user.getString("userid"));
			if (mine != null) {
				store.table(table).remove(mine);
			} else if (table.equals("huodongbaoming") && (state(row) == 2 || ApiServer.now(DAY).compareTo(row.getString("applyendtime")) > 0
					|| row.optInt("iscanbaoming") == 0)) {
				return ApiServer.error(403, "报名时间已截止");
			} else {
				store.table(table).add(new JSONObject().put("huodongid", row.getString("huodongid"))
						.put("userid", user.getString("userid")));
			}
			return ApiServer.ok();
		});
		s.on("GetStarCommunity", req -> {
			JSONArray clubs = new JSONArray();
			for (JSONObject g : store.where("groups", "type", "3")) {
				clubs.put(new JSONObject().put("communityid", g.getString("groupid")).put("communityname", g.getString("groupname"))
						.put("communityicon", g.optString("groupiconurl")).put("communityintro", g.optString("groupIntro"))
						.put("membercount", store.where("groupMembers", "groupid", g.getString("groupid")).size()));
			}
			return ApiServer.ok().put("communitylist", clubs);
		});
		s.on("GetPostDonateUrl", req -> ApiServer.ok().put("donateurl",
				s.base + "/donate/" + store.table("donate").get(0).getString("donateid") + ".html"));
		s.page("/donate/", id -> {
			JSONObject donate = store.find("donate", "donateid", id);
			return donate == null ? null : new String[] { donate.getString("title"), donate.getString("content") };
		});
		s.on("SchoolAlbumList", req -> {
			JSONArray albums = new JSONArray();
			for (JSONObject row : store.table("album")) {
				albums.put(new JSONObject().put("xuexiaophoneid", row.getString("xuexiaophoneid")).put("title", row.getString("title"))
						.put("contenturl", s.base + "/album/" + row.getString("xuexiaophoneid") + ".html"));
			}
			return ApiServer.ok().put("albumlist", albums);
		});
		// An album's page: its pictures, each a link "img:<index>;<address>;<address>..." that the album page opens.
		s.page("/album/", id -> {
			JSONObject row = store.find("album", "xuexiaophoneid", id);
			if (row == null) {
				return null;
			}
			JSONArray imgs = row.getJSONArray("imgs");
			StringBuilder html = new StringBuilder();
			for (int i = 0; i < imgs.length(); i++) {
				StringBuilder link = new StringBuilder("img:" + i);
				for (int j = 0; j < imgs.length(); j++) {
					link.append(';').append(imgs.getString(j));
				}
				html.append("<a href=\"").append(link).append("\"><img width=\"30%\" src=\"").append(imgs.getString(i)).append("\"></a>");
			}
			return new String[] { row.getString("title"), html.toString() };
		});
		s.page("/huodong/", id -> {
			JSONObject row = store.find("huodong", "huodongid", id);
			return row == null ? null : new String[] { row.getString("huodongname"),
					"时间：" + row.getString("starttime") + " 至 " + row.getString("endtime"), "地点：" + row.getString("address") };
		});
		s.on("PhotoList", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			String me = user.getString("userid"), friend = req.p.optString("friendid");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			int last = user.optInt("readphotoid");
			for (JSONObject row : store.table("youth")) {
				if ((friend.isEmpty() || friend.equals(row.getString("userid"))) && canSee(store, row, me)) {
					rows.add(post(store, row, me));
					last = Math.max(last, row.getInt("photoid"));
				}
			}
			Collections.reverse(rows);
			user.put("readphotoid", last);
			return ApiServer.ok().put("photolist", new JSONArray(rows));
		});
		s.on("PhotoGroupList", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			return ApiServer.ok().put("photogrouplist", new JSONArray(store.where("photogroup", "userid", user.getString("userid"))));
		});
		s.on("AddPhoto", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			String content = req.p.optString("content").trim();
			if (content.isEmpty() && req.image == null) {
				return ApiServer.ok().put("response", 0).put("failmsg", "请输入内容");
			}
			JSONArray imgs = new JSONArray();
			if (req.image != null) {
				String name = "up" + System.nanoTime() + ".jpg";
				s.uploads.put(name, req.image);
				imgs.put(s.base + "/img/" + name);
			}
			JSONObject row = store.insert("youth", "photoid", new JSONObject().put("userid", user.getString("userid"))
					.put("content", content).put("imgs", imgs).put("time", ApiServer.now("yyyy-MM-dd HH:mm:ss"))
					.put("groupids", new JSONArray(req.p.optString("groupids", "[]"))));
			return ApiServer.ok().put("response", 1).put("photoid", row.getString("photoid"));
		});
		s.on("PhotoZanManage", req -> {
			JSONObject user = store.user(req);
			JSONObject post = store.find("youth", "photoid", req.p.optString("photoid"));
			if (user == null || post == null) {
				return ApiServer.error(user == null ? 401 : 404, user == null ? "请重新登录" : "该动态已删除");
			}
			JSONObject mine = store.find("youthzan", "photoid", post.getString("photoid"), "userid", user.getString("userid"));
			if (mine != null) {
				store.table("youthzan").remove(mine);
			} else {
				store.table("youthzan").add(new JSONObject().put("photoid", post.getString("photoid")).put("userid", user.getString("userid")));
			}
			return ApiServer.ok();
		});
		s.on("Comment", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			JSONObject post = store.find("youth", "photoid", req.p.optString("photoid"));
			String text = req.p.optString("commentcontent").trim();
			if (post == null || text.isEmpty()) {
				return ApiServer.ok().put("response", 0).put("failmsg", post == null ? "该动态已删除" : "请输入内容");
			}
			String replyTo = "";
			if (!req.p.optString("commentid").isEmpty()) {
				JSONObject to = store.find("youthcomment", "commentid", req.p.optString("commentid"));
				if (to == null) {
					return ApiServer.ok().put("response", 0).put("failmsg", "该评论已删除");
				}
				replyTo = to.getString("commentpeopleid");
			}
			JSONObject row = store.insert("youthcomment", "commentid", new JSONObject().put("photoid", post.getString("photoid"))
					.put("commentpeopleid", user.getString("userid")).put("beihuifupeopleid", replyTo)
					.put("commentcontent", text).put("commenttime", ApiServer.now("yyyy-MM-dd HH:mm:ss")));
			return ApiServer.ok().put("response", 1).put("commentid", row.getString("commentid"));
		});
		s.on("DeletePhotoComment", req -> {
			JSONObject user = store.user(req);
			JSONObject row = store.find("youthcomment", "commentid", req.p.optString("commentid"));
			if (user == null || row == null || !row.getString("commentpeopleid").equals(user.getString("userid"))) {
				return ApiServer.ok().put("response", 0).put("failmsg", "不能删除该评论");
			}
			store.table("youthcomment").remove(row);
			return ApiServer.ok().put("response", 1);
		});
		s.on("DeletePhotoDetail", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			JSONObject post = store.find("youth", "photoid", req.p.optString("photoid"));
			if (post == null || !post.getString("userid").equals(user.getString("userid"))) {
				return ApiServer.ok().put("response", 0).put("failmsg", "只能删除自己的动态");
			}
			store.table("youth").remove(post);
			store.table("youthcomment").removeAll(store.where("youthcomment", "photoid", post.getString("photoid")));
			store.table("youthzan").removeAll(store.where("youthzan", "photoid", post.getString("photoid")));
			return ApiServer.ok().put("response", 1);
		});
	}

	/** 0 sign-up open (not started), 1 going on, 2 ended. */
	static int state(JSONObject row) throws JSONException {
		String now = ApiServer.now(DAY);
		return now.compareTo(row.getString("starttime")) < 0 ? 0 : now.compareTo(row.getString("endtime")) <= 0 ? 1 : 2;
	}

	/** An activity as the lists and the detail page read it, for the user me. */
	static JSONObject huodong(Store store, JSONObject row, String me) throws Exception {
		String id = row.getString("huodongid");
		int state = state(row);
		long days = (java.sql.Timestamp.valueOf(row.getString("starttime").replace('/', '-')).getTime() - System.currentTimeMillis()) / 86400000L;
		JSONObject out = new JSONObject(row.toString()).put("zhuangtai", state)
				.put("hasday", state == 0 ? days + "天后开始" : state == 1 ? "进行中" : "已结束")
				.put("baoming", store.where("huodongbaoming", "huodongid", id).size())
				.put("isbaoming", has(store, "huodongbaoming", id, me)).put("isguanzhu", has(store, "huodongguanzhu", id, me))
				.put("contenturl", store.base + "/huodong/" + id + ".html");
		return out;
	}

	private static int has(Store store, String table, String id, String user) {
		return store.find(table, "huodongid", id, "userid", user) == null ? 0 : 1;
	}

	/** A post is seen by its author, and by everyone unless it names photo groups the user is in none of. */
	private static boolean canSee(Store store, JSONObject post, String me) throws JSONException {
		JSONArray groups = post.optJSONArray("groupids");
		if (post.getString("userid").equals(me) || groups == null || groups.length() == 0) {
			return true;
		}
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = store.find("photogroup", "photogroupid", groups.get(i));
			if (g != null && g.getJSONArray("members").toString().contains("\"" + me + "\"")) {
				return true;
			}
		}
		return false;
	}

	private static String name(Store store, String userid) {
		JSONObject u = store.find("users", "userid", userid);
		return u == null ? "" : u.optString("truename");
	}

	/** A feed post with its author, likes and comments, as the feed reads it for the user me. */
	private static JSONObject post(Store store, JSONObject row, String me) throws JSONException {
		String id = row.getString("photoid");
		JSONArray zans = new JSONArray();
		boolean meZan = false;
		for (JSONObject z : store.where("youthzan", "photoid", id)) {
			zans.put(new JSONObject().put("userid", z.getString("userid")).put("username", name(store, z.getString("userid"))));
			meZan |= z.getString("userid").equals(me);
		}
		JSONArray comments = new JSONArray();
		for (JSONObject c : store.where("youthcomment", "photoid", id)) {
			comments.put(new JSONObject(c.toString()).put("commentpeoplename", name(store, c.getString("commentpeopleid")))
					.put("beihuifupeoplename", name(store, c.getString("beihuifupeopleid"))));
		}
		JSONObject author = store.find("users", "userid", row.getString("userid"));
		return new JSONObject().put("photoid", id).put("userid", row.getString("userid")).put("username", author.getString("truename"))
				.put("iconimg", author.getString("pic")).put("time", row.getString("time")).put("content", row.getString("content"))
				.put("trumbimgurls", row.getJSONArray("imgs")).put("meZan", meZan).put("zanlist", zans).put("commentlist", comments);
	}
}
