// The stand-in server's interfaces of the Me area: profile and avatar, login name, points, partner
// businesses, the activities the user signed up for (the Found tab's sign-ups) and exported documents.
package standin;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

class MeApi {
	/** Area and industry may each be changed once in half a year. */
	static final long HALF_YEAR = 182L * 24 * 3600 * 1000;
	static final String[] FIELDS = { "mobile", "email", "qq", "wechat", "birthday", "company", "companyadd",
			"position", "sign", "hobbit", "idcard" };

	static void register(final ApiServer s) {
		final Store store = s.store;
		s.on("GetPersonalInfo", req -> {
			JSONObject me = store.signedIn(req, "请重新登录");
			JSONObject user = store.find("users", "userid", req.p.optString("otherid"));
			if (user == null) {
				return ApiServer.error(404, "用户不存在");
			}
			JSONObject profile = store.find("profiles", "userid", user.optString("userid"));
			JSONObject info = new JSONObject(profile.toString()).put("username", user.optString("truename"))
					.put("iconimg", user.optString("pic"))
					.put("worktypename", workTypeName(profile.optString("worktypeid")));
			boolean self = user == me;
			long now = System.currentTimeMillis();
			info.put("canupdatearea", self && now - profile.optLong("areatime") > HALF_YEAR);
			info.put("canupdateworktype", self && now - profile.optLong("worktypetime") > HALF_YEAR);
			return ApiServer.ok().put("personalinfo", info);
		});
		s.on("ModifyPersonInfo", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			JSONObject profile = store.find("profiles", "userid", user.optString("userid"));
			String birthday = req.p.optString("birthday");
			if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
				return ApiServer.ok().put("response", 0).put("failmsg", "生日格式不正确");
			}
			long now = System.currentTimeMillis();
			String area = req.p.optString("area");
			boolean newArea = !area.isEmpty() && !area.equals(profile.optString("area"));
			String worktype = req.p.optString("worktypeid");
			boolean newWork = !worktype.isEmpty() && !worktype.equals(profile.optString("worktypeid"));
			if (newArea && now - profile.optLong("areatime") <= HALF_YEAR
					|| newWork && now - profile.optLong("worktypetime") <= HALF_YEAR) {
				return ApiServer.ok().put("response", 0).put("failmsg", "此信息半年内只能修改一次");
			}
			for (String field : FIELDS) {
				if (req.p.has(field)) {
					profile.put(field, req.p.optString(field));
				}
			}
			if (newArea) {
				profile.put("area", area).put("areatime", now);
			}
			if (newWork) {
				profile.put("worktypeid", worktype).put("worktypetime", now);
			}
			return ApiServer.ok().put("response", 1);
		});
		s.on("FileUpload", req -> {
			if (req.image == null || req.image.length == 0) {
				return ApiServer.ok().put("response", 0).put("failmsg", "没有文件");
			}
			String name = "upload" + (s.uploads.size() + 1) + ".jpg";
			s.uploads.put(name, req.image);
			return ApiServer.ok().put("response", 1).put("fileurls", new JSONArray().put(s.base + "/img/" + name));
		});
		s.on("PersonPicUpload", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			if (req.p.optString("iconurl").isEmpty()) {
				return ApiServer.ok().put("response", 0).put("failmsg", "头像地址为空");
			}
			user.put("pic", req.p.optString("iconurl"));
			return ApiServer.ok().put("response", 1);
		});
		s.on("ModifyUserName", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			String name = req.p.optString("accountame");
			if (user.optBoolean("namechanged")) {
				return ApiServer.ok().put("response", 0).put("failmsg", "用户名只能修改一次");
			}
			if (!Pattern.matches("[A-Za-z0-9-]{4,}", name)) {
				return ApiServer.ok().put("response", 0).put("failmsg", "用户名格式不正确");
			}
			if (store.find("users", "username", name) != null) {
				return ApiServer.ok().put("response", 0).put("failmsg", "用户名已存在");
			}
			user.put("username", name).put("namechanged", true);
			return ApiServer.ok().put("response", 1);
		});
		s.on("Jifenqingdan", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			String type = req.p.optString("type");
			JSONArray list = new JSONArray();
			int get = 0, sale = 0;
			for (JSONObject row : store.where("jifen", "userid", user.optString("userid"))) {
				if (row.optString("type").equals("get")) {
					get += row.optInt("jifen");
				} else {
					sale += row.optInt("jifen");
				}
				if (type.isEmpty() || type.equals(row.optString("type"))) {
					list.put(row);
				}
			}
			return ApiServer.ok().put("qingdanlist", list).put("get_sum", get).put("sale_sum", sale);
		});
		s.on("HezuoShanquanTypeList", req -> ApiServer.ok().put("typelist", new JSONArray(store.table("shangquantypes"))));
		s.on("HezuoShanquanList", req -> {
			String type = req.p.optString("typeid");
			String keyword = req.p.optString("keyword");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : store.table("shangquan")) {
				if ((type.isEmpty() || type.equals(row.optString("typeid")))
						&& row.optString("shangquanname").contains(keyword)) {
					rows.add(row);
				}
			}
			return ApiServer.ok().put("shangquanlist", Store.page(rows, req.p.optInt("page", 1), 20));
		});
		s.on("HezuoShanquanDetail", req -> {
			JSONObject row = store.find("shangquan", "shangquanid", req.p.optString("shangquanid"));
			return row == null ? ApiServer.error(404, "商家不存在") : ApiServer.ok().put("shangquan", row);
		});
		s.on("AttendMyAt", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			JSONArray list = new JSONArray();
			for (JSONObject signup : store.where("huodongbaoming", "userid", user.optString("userid"))) {
				JSONObject huodong = store.find("huodong", "huodongid", signup.optString("huodongid"));
				list.put(FoundApi.huodong(store, huodong, user.optString("userid")));
			}
			return ApiServer.ok().put("huodonglist", list);
		});
		s.on("FavouriteList", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			JSONArray list = new JSONArray();
			for (JSONObject f : store.where("favourites", "userid", user.optString("userid"))) {
				JSONObject news = store.find("news", "newsid", f.optString("favorcontent"));
				if (f.optString("type").equals("0") && news != null) {
					list.put(NewsApi.item(s, user, news));
				}
			}
			return ApiServer.ok().put("favorlist", list);
		});
		s.on("UserToExcel", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			return ApiServer.ok().put("excellist", new JSONArray(store.where("excels", "userid", user.optString("userid"))));
		});
	}

	/** The name of an industry or sub-industry id, from the list the app ships. */
	static String workTypeName(String id) throws Exception {
		JSONArray types = new JSONArray(new String(Files.readAllBytes(new File("src/main/assets/worktype.json").toPath()), "UTF-8"));
		for (int i = 0; i < types.length(); i++) {
			JSONObject type = types.getJSONObject(i);
			JSONArray sub = type.optJSONArray("list");
			if (type.optString("id").equals(id)) {
				return type.optString("name");
			}
			for (int j = 0; sub != null && j < sub.length(); j++) {
				if (sub.getJSONObject(j).optString("id").equals(id)) {
					return sub.getJSONObject(j).optString("name");
				}
			}
		}
		return "";
	}
}
