// The stand-in server's interfaces of the News area: categories, news lists, favourites, news comments,
// and the activities list with its follow state (the activity interfaces take plain form fields).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class NewsApi {
	static void register(final ApiServer s) {
		final Store store = s.store;
		s.on("InfoCategory", req -> ApiServer.ok().put("category", new JSONArray(store.table("newsCategory"))));
		s.on("WordFilter", req -> {
			JSONArray words = new JSONArray();
			for (JSONObject row : store.table("wordFilter")) {
				words.put(row.optString("word"));
			}
			return ApiServer.ok().put("words", words);
		});
		s.on("GetHeadlineNews", req -> {
			JSONObject user = store.user(req);
			JSONArray focus = new JSONArray();
			for (JSONObject n : newest(store.table("news"))) {
				if (n.optInt("focus") == 1) {
					focus.put(item(s, user, n));
				}
			}
			return ApiServer.ok().put("focusnews", focus)
					.put("listnews", items(s, user, newest(store.table("news")), req.p.optInt("page", 1)));
		});
		s.on("GetGeneralNews", req -> ApiServer.ok().put("focusnews", items(s, store.user(req),
				newest(store.where("news", "categoryid", req.p.optString("categoryid"))), req.p.optInt("page", 1))));
		s.on("CheckSaving", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			JSONObject news = store.find("news", "newsid", req.p.optString("newsid"));
			return ApiServer.ok().put("issave", BankApi.favourite(store, user, "0", req.p.optString("newsid")) == null ? 0 : 1)
					.put("newstitle", news == null ? "" : news.optString("newstitle"));
		});
		// One toggle for every kind of favourite: type 0 news, 1 album image, 2 position.
		s.on("FavouriteNews", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			String type = req.p.optString("type");
			String content = req.p.optString("favorcontent");
			if (type.equals("0") && store.find("news", "newsid", content) == null) {
				return ApiServer.ok().put("response", 0).put("failmsg", "资讯不存在");
			}
			JSONObject row = BankApi.favourite(store, user, type, content);
			if (row != null) {
				store.table("favourites").remove(row);
			} else {
				JSONObject fav = new JSONObject(req.p.toString()).put("userid", user.optString("userid"));
				fav.remove("token");
				store.insert("favourites", "favorid", fav);
			}
			return ApiServer.ok().put("response", 1);
		});
		s.on("GetNewsComment", req -> {
			JSONArray comments = new JSONArray();
			for (JSONObject c : store.where("newsComments", "newsid", req.p.optString("newsid"))) {
				JSONObject author = store.find("users", "userid", c.optString("userid"));
				comments.put(new JSONObject(c.toString()).put("username", author == null ? "" : author.optString("truename")));
			}
			return ApiServer.ok().put("comments", comments);
		});
		s.on("AddNewsComment", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			if (store.find("news", "newsid", req.p.optString("newsid")) == null) {
				return ApiServer.ok().put("response", 0).put("failmsg", "资讯不存在");
			}
			String content = req.p.optString("content").trim();
			if (content.isEmpty()) {
				return ApiServer.ok().put("response", 0).put("failmsg", "请输入内容");
			}
			JSONObject c = store.insert("newsComments", "commentid", new JSONObject().put("newsid", req.p.optString("newsid"))
					.put("userid", user.optString("userid")).put("content", content).put("time", ApiServer.now("yyyy-MM-dd HH:mm")));
			return ApiServer.ok().put("response", 1).put("commentid", c.optString("commentid"));
		});

		s.page("/news/", id -> {
			JSONObject n = store.find("news", "newsid", id);
			return n == null ? null : new String[] { n.getString("newstitle"), "发布时间：" + n.getString("publishtime"), n.optString("content") };
		});
		// An activity's page: DetailUrl + id, PostUrl + "mobile/view/activityview.html?activityid=" + id, or the
		// detail page's PostUrl + "&ac_userid=" + user + "&acid=" + id.
		ApiServer.Page activityPage = id -> {
			JSONObject a = activity(store, id);
			JSONObject info = a == null ? null : a.getJSONObject("AtInfoList");
			return a == null ? null : new String[] { info.getString("Title"), "时间：" + info.optString("StartTime") + " 至 "
					+ info.optString("EndTime"), "地点：" + info.optString("Address"), info.optString("Description") };
		};
		s.page("activityview.html?activityid=", activityPage);
		s.page("&acid=", activityPage);

		s.on("GetAtCoterie", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : store.table("activities")) {
				JSONObject info = a.optJSONObject("AtInfoList");
				if (matches(req.p, "GroupID", a) && matches(req.p, "IsSecret", a) && matches(req.p, "CostType", a)
						&& matches(req.p, "UserID", info)) {
					rows.add(a);
				}
			}
			int size = req.p.optInt("pageSize", 20);
			return ApiServer.ok().put("atlist", Store.page(rows, req.p.optInt("pageIndex", 1), size > 0 ? size : 20))
					.put("atCount", String.valueOf(rows.size())).put("PostUrl", s.base + "/")
					.put("DetailUrl", s.base + "/mobile/view/activityview.html?activityid=")
					.put("NowTime", ApiServer.now("yyyy-MM-dd HH:mm:ss"));
		});
		s.on("GetAtivityOne", req -> {
			JSONObject a = activity(store, req.p.optString("activityId"));
			if (a == null) {
				return ApiServer.error(404, "活动不存在");
			}
			JSONObject group = store.find("groups", "groupid", a.optString("GroupID"));
			return ApiServer.ok().put("activity", new JSONObject(a.getJSONObject("AtInfoList").toString())
					.put("GroupID", a.optString("GroupID")).put("GroupName", group == null ? "" : group.optString("groupname")));
		});
		// ActionType 3 follows an activity; the same call again unfollows it.
		s.on("UserAction", req -> {
			String id = req.p.optString("activityId");
			String userId = req.p.optString("UserId");
			if (activity(store, id) == null || store.find("users", "userid", userId) == null) {
				return ApiServer.ok().put("response", "0");
			}
			JSONObject row = action(store, id, userId, req.p.optString("ActionType"));
			if (row != null) {
				store.table("activityActions").remove(row);
			} else {
				store.table("activityActions").add(new JSONObject().put("activityId", id).put("UserId", userId)
						.put("ActionType", req.p.optString("ActionType")));
			}
			return ApiServer.ok().put("response", "1");
		});
		s.on("GetActionAt", req -> ApiServer.ok().put("IsResult", action(store, req.p.optString("activityId"),
				req.p.optString("UserId"), req.p.optString("actionType")) == null ? "0" : "1"));
	}

	/** The news newest first. */
	private static List<JSONObject> newest(List<JSONObject> news) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(news);
		sorted.sort((a, b) -> {
			int byTime = b.optString("publishtime").compareTo(a.optString("publishtime"));
			return byTime != 0 ? byTime : b.optInt("newsid") - a.optInt("newsid");
		});
		return sorted;
	}

	private static JSONArray items(ApiServer s, JSONObject user, List<JSONObject> news, int page) throws JSONException {
		JSONArray rows = Store.page(news, page, 20);
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			out.put(item(s, user, rows.getJSONObject(i)));
		}
		return out;
	}

	/** A news row as the lists send it: its page address and whether the user keeps it. */
	static JSONObject item(ApiServer s, JSONObject user, JSONObject n) throws JSONException {
		JSONObject row = new JSONObject(n.toString());
		row.put("detailurl", s.base + "/news/" + n.optString("newsid") + ".html");
		row.put("hasthumbnailimg", n.has("imgurl") ? 1 : 0);
		row.put("issave", user != null && BankApi.favourite(s.store, user, "0", n.optString("newsid")) != null ? 1 : 0);
		return row;
	}

	/** An empty or absent parameter filters nothing. */
	private static boolean matches(JSONObject p, String key, JSONObject row) {
		return p.optString(key).isEmpty() || p.optString(key).equals(row.optString(key));
	}

	static JSONObject activity(Store store, String id) {
		for (JSONObject a : store.table("activities")) {
			if (a.optJSONObject("AtInfoList").optString("Id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static JSONObject action(Store store, String id, String userId, String type) {
		for (JSONObject r : store.where("activityActions", "activityId", id)) {
			if (r.optString("UserId").equals(userId) && r.optString("ActionType").equals(type)) {
				return r;
			}
		}
		return null;
	}
}
