// The stand-in server's interfaces of the Bank area (the job board): picker lists, position search
// with paging, detail, applying, favourites (FavouriteNews for every type: a toggle per user, type
// and content), publishing, and the user's own positions.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class BankApi {
	static final String[] TYPE_LISTS = { "zhiweiList", "zhaopinList", "hangyeList" };

	static void register(final ApiServer s) {
		final Store db = s.store;
		s.on("TypeList", req -> dict(db, req, TYPE_LISTS[req.p.getInt("type")], "leibielist"));
		s.on("ZhiweiShuxinList", req -> dict(db, req, "ZhiweiShuxinList" + req.p.getInt("type"), "list"));
		s.on("PostionSearchList", req -> {
			db.signedIn(req, "请重新登录");
			Set<String> cities = ids(req, "cityid"), kinds = ids(req, "zhaopingtypeids"),
					types = ids(req, "positiontypeid"), trades = ids(req, "hangyetypeids");
			String word = req.p.optString("positonname").trim();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : db.table("positions")) {
				if (!p.optString("isdelete").equals("1") && !p.optString("isauthor").equals("1")
						&& p.optString("positionname").contains(word) && in(cities, p, "cityid")
						&& in(kinds, p, "zhaopingtypeid") && in(types, p, "positiontypeid")
						&& in(trades, p, "hangyetypeid")) {
					found.add(p);
				}
			}
			found.sort((a, b) -> b.optString("updatetime").compareTo(a.optString("updatetime")));
			return ApiServer.ok().put("positionlist", rows(db, Store.page(found, req.p.optInt("page", 1), 20)));
		});
		s.on("PostionDetail", req -> {
			JSONObject user = db.user(req);
			JSONObject p = db.find("positions", "positionid", req.p.optString("positionid"));
			if (user == null || p == null) {
				return ApiServer.error(user == null ? 401 : 404, user == null ? "请重新登录" : "职位不存在");
			}
			return ApiServer.ok().put("positiondetail", new JSONObject()
					.put("detailurl", db.base + "/position/" + p.optString("positionid") + ".html")
					.put("comurl", db.base + "/company/" + p.optString("companyid") + ".html")
					.put("isfavor", favourite(db, user, "2", p.optString("positionid")) == null ? 0 : 1)
					.put("isshenqing", applied(db, user, p.optString("positionid")) == null ? 0 : 1));
		});
		s.page("/position/", id -> {
			JSONObject p = db.find("positions", "positionid", id);
			JSONObject owner = p == null ? null : db.find("users", "userid", p.optString("userid"));
			return p == null ? null : new String[] { p.optString("positionname"), "月薪：" + name(db, p, "salaryid"),
					"工作地点：" + name(db, p, "cityid"), "学历：" + name(db, p, "xueliid"),
					"工作经验：" + name(db, p, "jingyanid"), "招聘人数：" + p.optString("needcount"),
					"任职要求：" + p.optString("positionneed"),
					"发布人：<a href=\"webdata://" + owner.optString("userid") + ";\">" + owner.optString("truename") + "</a>" };
		});
		s.page("/company/", id -> {
			JSONObject c = db.find("companies", "companyid", id);
			return c == null ? null : new String[] { c.optString("companyname"), "规模：" + name(db, c, "guimo"),
					"性质：" + name(db, c, "xingzhi"), "经营范围：" + c.optString("fanwei"), "网址：" + c.optString("net"),
					"地址：" + c.optString("address"), "介绍：" + c.optString("introduce"), "邮箱：" + c.optString("email") };
		});
		s.on("shenqingzhiwei", req -> {
			JSONObject user = db.signedIn(req, "请重新登录");
			String id = req.p.optString("positionid");
			if (db.find("positions", "positionid", id) == null) {
				return ApiServer.ok().put("response", 0).put("failmsg", "职位不存在");
			}
			if (applied(db, user, id) != null) {
				return ApiServer.ok().put("response", 0).put("failmsg", "您已申请过该职位");
			}
			db.insert("applications", "applyid", new JSONObject().put("userid", user.optString("userid"))
					.put("positionid", id).put("content", req.p.optString("content")).put("time", ApiServer.now("yyyy-MM-dd HH:mm:ss")));
			return ApiServer.ok().put("response", 1);
		});
		s.on("publishzhaoping", req -> {
			JSONObject user = db.signedIn(req, "请重新登录");
			JSONObject p = req.p;
			JSONObject c = db.insert("companies", "companyid", new JSONObject().put("userid", user.optString("userid"))
					.put("companyname", p.optString("commpanyname")).put("guimo", p.optString("companyguimo"))
					.put("xingzhi", p.optString("Companyxingzhiid")).put("fanwei", p.optString("Jingyingfanweiid"))
					.put("net", p.optString("companynet")).put("address", p.optString("companyaddress"))
					.put("introduce", p.optString("companyintroduce")).put("email", p.optString("email")));
			db.insert("positions", "positionid", new JSONObject().put("userid", user.optString("userid"))
					.put("companyid", c.optString("companyid")).put("positionname", p.optString("positionname"))
					.put("positiontypeid", p.optString("positiontypeid")).put("hangyetypeid", p.optString("hangyetypeidid"))
					.put("zhaopingtypeid", p.optString("zhaopingtypeid")).put("cityid", p.optString("city"))
					.put("salaryid", p.optString("salary")).put("xueliid", p.optString("xueli"))
					.put("jingyanid", p.optString("workjingyan")).put("needcount", p.optString("needcount"))
					.put("positionneed", p.optString("positionneed")).put("updatetime", ApiServer.now("yyyy-MM-dd HH:mm:ss"))
					.put("isauthor", "0").put("isdelete", "0"));
			return ApiServer.ok();
		});
		s.on("MyPosition", req -> {
			JSONObject user = db.signedIn(req, "请重新登录");
			String me = user.optString("userid"), type = req.p.optString("type");
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject p : db.table("positions")) {
				String id = p.optString("positionid");
				if (type.equals("0") ? applied(db, user, id) != null
						: type.equals("1") ? favourite(db, user, "2", id) != null
								: p.optString("userid").equals(me) && !p.optString("isdelete").equals("1")) {
					mine.add(p);
				}
			}
			return ApiServer.ok().put("positionlist", rows(db, new JSONArray(mine)));
		});
		s.on("OpenPosition", req -> {
			JSONObject p = db.find("positions", "positionid", req.p.optString("positionid"));
			if (p == null) {
				return ApiServer.error(500, "职位不存在");
			}
			p.put("isauthor", req.p.optString("action"));
			return ApiServer.ok();
		});
		s.on("DeletePosition", req -> {
			JSONObject p = db.find("positions", "positionid", req.p.optString("positionid"));
			if (p == null) {
				return ApiServer.error(500, "职位不存在");
			}
			p.put("isdelete", "1");
			return ApiServer.ok();
		});
	}

	/** A picker list: the dictionary rows of that list as {id, name}. */
	static JSONObject dict(Store db, ApiServer.Request req, String list, String key) throws Exception {
		db.signedIn(req, "请重新登录");
		JSONArray items = new JSONArray();
		for (JSONObject row : db.where("bankdict", "list", list)) {
			items.put(new JSONObject().put("id", row.optString("id")).put("name", row.optString("name")));
		}
		return ApiServer.ok().put(key, items);
	}

	/** The name of the dictionary item whose id the row holds under key. */
	static String name(Store db, JSONObject row, String key) {
		JSONObject item = db.find("bankdict", "id", row.optString(key));
		return item == null ? "" : item.optString("name");
	}

	/** The position rows as the lists show them. */
	static JSONArray rows(Store db, JSONArray positions) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < positions.length(); i++) {
			JSONObject p = positions.getJSONObject(i);
			JSONObject c = db.find("companies", "companyid", p.optString("companyid"));
			out.put(new JSONObject().put("positionid", p.optString("positionid"))
					.put("positionname", p.optString("positionname")).put("companyname", c.optString("companyname"))
					.put("city", name(db, p, "cityid")).put("xueli", name(db, p, "xueliid"))
					.put("salary", name(db, p, "salaryid")).put("updatetime", p.optString("updatetime"))
					.put("isauthor", p.optString("isauthor")).put("isdelete", p.optString("isdelete")));
		}
		return out;
	}

	/** The ids of a filter sent as a JSON array (empty: no filter). */
	static Set<String> ids(ApiServer.Request req, String key) throws JSONException {
		String text = req.p.optString(key);
		JSONArray ids = new JSONArray(text.startsWith("[") ? text : "[]");
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < ids.length(); i++) {
			set.add(ids.getString(i));
		}
		return set;
	}

	static boolean in(Set<String> filter, JSONObject row, String key) {
		return filter.isEmpty() || filter.contains(row.optString(key));
	}

	static JSONObject applied(Store db, JSONObject user, String positionid) {
		return db.find("applications", "userid", user.optString("userid"), "positionid", positionid);
	}

	static JSONObject favourite(Store db, JSONObject user, String type, String content) {
		for (JSONObject f : db.where("favourites", "userid", user.optString("userid"))) {
			if (f.optString("type").equals(type) && f.optString("favorcontent").equals(content)) {
				return f;
			}
		}
		return null;
	}
}
