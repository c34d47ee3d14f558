// The stand-in server's interfaces of the Group area: contacts, groups and their members and join requests, the
// posts of a group with their likes, comments and pins, classes and departments.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GroupApi {
	static void register(ApiServer s) {
		Store db = s.store;
		s.on("GetFriendList", req -> {
			JSONObject me = db.signedIn(req, "请先登录");
			JSONArray list = new JSONArray();
			for (JSONObject f : db.where("friends", "userid", me.optString("userid"))) {
				JSONObject u = person(db, f.optString("friendid"));
				JSONObject profile = db.find("profiles", "userid", u.optString("userid"));
				list.put(u.put("mobile", profile == null ? "" : profile.optString("mobile"))
						.put("username", db.find("users", "userid", u.optString("userid")).optString("truename")));
			}
			return ApiServer.ok().put("friendlist", list);
		});
		s.on("GetAllGroupList", req -> {
			String key = req.p.optString("keyword");
			String member = req.p.optString("userid");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject g : db.where("groups", "type", req.p.optString("type"))) {
				String id = g.optString("groupid");
				if ((g.optString("groupname") + g.optString("groupIntro")).contains(key)
						&& (member.isEmpty() || isMember(db, id, member))) {
					rows.add(new JSONObject(g, new String[] { "groupid", "groupname", "groupiconurl", "groupArea", "groupIntro",
							"isSecret" }).put("groupApplyNum", String.valueOf(db.where("groupJoins", "groupid", id).size()))
							.put("groupPassNum", String.valueOf(db.where("groupMembers", "groupid", id).size())));
				}
			}
			return ApiServer.ok().put("grouplist", Store.page(rows, req.p.optInt("page", 1), 10));
		});
		s.on("GroupDetail", req -> {
			JSONObject me = db.user(req);
			JSONObject g = db.find("groups", "groupid", req.p.optString("groupid"));
			if (me == null || g == null) {
				return ApiServer.error(404, "群组不存在");
			}
			JSONArray members = new JSONArray();
			for (JSONObject m : db.where("groupMembers", "groupid", g.optString("groupid"))) {
				members.put(person(db, m.optString("userid")));
			}
			return ApiServer.ok().put("groupname", g.optString("groupname")).put("groupiconurl", g.optString("groupiconurl"))
					.put("cover", g.optString("cover")).put("description", g.optString("description"))
					.put("masterids", g.getJSONArray("masterids")).put("isSecret", g.optString("isSecret"))
					.put("verifyparams", g.optString("verifyparams")).put("memberlist", members)
					.put("isExist", isMember(db, g.optString("groupid"), me.optString("userid")) ? "1" : "0");
		});
		// A public group admits at once; a secret one keeps the request for its owner. The group's verify fields must
		// all be filled.
		s.on("JoinGroup", req -> {
			JSONObject me = db.user(req);
			JSONObject g = db.find("groups", "groupid", req.p.optString("groupid"));
			if (me == null || g == null) {
				return ApiServer.error(404, "群组不存在");
			}
			String uid = me.optString("userid");
			if (isMember(db, g.optString("groupid"), uid)) {
				return answer(0, "您已是该群成员");
			}
			String given = req.p.optString("verifyparams");
			JSONArray fields = given.isEmpty() ? new JSONArray() : new JSONArray(given);
			for (String name : g.optString("verifyparams").split(",")) {
				if (!name.isEmpty() && !filled(fields, name)) {
					return answer(0, "请填写" + name);
				}
			}
			boolean secret = "1".equals(g.optString("isSecret"));
			db.table("groupJoins").add(new JSONObject().put("groupid", g.optString("groupid")).put("userid", uid)
					.put("verifyparams", given).put("state", secret ? "0" : "1"));
			if (secret) {
				return answer(1, "申请已提交，请等待群主审核");
			}
			db.table("groupMembers").add(new JSONObject().put("groupid", g.optString("groupid")).put("userid", uid));
			return answer(1, "加入成功");
		});
		s.on("ExitGroup", req -> {
			JSONObject me = db.user(req);
			JSONObject g = db.find("groups", "groupid", req.p.optString("groupid"));
			if (me == null || g == null) {
				return ApiServer.error(404, "群组不存在");
			}
			String uid = me.optString("userid");
			if (uid.equals(g.getJSONArray("masterids").optString(0))) {
				return answer(0, "群主不能退出群组");
			}
			JSONObject m = db.find("groupMembers", "groupid", g.optString("groupid"), "userid", uid);
			if (m == null) {
				return answer(0, "您不是该群成员");
			}
			db.table("groupMembers").remove(m);
			return answer(1, "已退出群组");
		});
		s.on("UpdateGroup", req -> {
			JSONObject me = db.user(req);
			JSONObject g = db.find("groups", "groupid", req.p.optString("groupid"));
			if (me == null || g == null || !g.getJSONArray("masterids").toString().contains("\"" + me.optString("userid") + "\"")) {
				return answer(0, "您没有权限修改！");
			}
			g.put("description", req.p.optString("description"));
			return answer(1, "修改成功");
		});
		// A group's posts, their likes and comments are for its members only.
		s.on("GetDynamicList", req -> {
			String gid = req.p.optString("groupid");
			if (!isMember(db, gid, db.user(req))) {
				return ApiServer.error(403, "你不是群成员");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject d : db.where("dynamics", "groupid", gid)) {
				rows.add(0, d);
			}
			rows.sort((a, b) -> Boolean.compare(pin(db, gid, b.optString("dynamicid")) != null,
					pin(db, gid, a.optString("dynamicid")) != null));
			JSONArray list = new JSONArray();
			JSONArray page = Store.page(rows, req.p.optInt("page", 1), 10);
			for (int i = 0; i < page.length(); i++) {
				list.put(new JSONObject().put("activitylist", post(db, page.getJSONObject(i))));
			}
			return ApiServer.ok().put("dynamiclist", list).put("dynamicCount", String.valueOf(rows.size()));
		});
		s.on("GetDynamicInfo", req -> {
			JSONObject d = db.find("dynamics", "dynamicid", req.p.optString("id"));
			return d == null ? ApiServer.error(404, "动态不存在") : ApiServer.ok().put("activitylist", post(db, d));
		});
		s.on("EditDynamic", req -> {
			JSONObject me = db.user(req);
			JSONObject d = db.find("dynamics", "dynamicid", req.p.optString("id"));
			if (me == null || d == null || !d.optString("userid").equals(me.optString("userid"))) {
				return answer(0, "没有权限");
			}
			d.put("title", req.p.optString("title")).put("description", req.p.optString("description"));
			return answer(1, "修改成功");
		});
		s.on("DeleteDynamic", req -> {
			String id = req.p.optString("id");
			JSONObject d = db.find("dynamics", "dynamicid", id);
			if (d == null) {
				return answer(0, "动态不存在");
			}
			db.table("dynamics").remove(d);
			db.table("dynamicComments").removeAll(db.where("dynamicComments", "DynamicID", id));
			db.table("dynamicPraises").removeAll(db.where("dynamicPraises", "dynamicid", id));
			JSONObject pin = pin(db, d.optString("groupid"), id);
			if (pin != null) {
				db.table("groupPins").remove(pin);
			}
			return answer(1, "删除成功");
		});
		s.on("DynamicPraiseManage", req -> {
			JSONObject me = db.user(req);
			String id = req.p.optString("dynamicid");
			JSONObject d = db.find("dynamics", "dynamicid", id);
			if (me == null || d == null) {
				return ApiServer.error(404, "动态不存在");
			}
			if (!isMember(db, d.optString("groupid"), me)) {
				return ApiServer.error(403, "你不是群成员");
			}
			JSONObject p = db.find("dynamicPraises", "dynamicid", id, "userid", me.optString("userid"));
			if (p != null) {
				db.table("dynamicPraises").remove(p);
			} else {
				db.table("dynamicPraises").add(new JSONObject().put("dynamicid", id).put("userid", me.optString("userid")));
			}
			return ApiServer.ok();
		});
		s.on("AddDynamicComment", req -> {
			JSONObject me = db.user(req);
			String id = req.p.optString("dynamicid");
			JSONObject d = db.find("dynamics", "dynamicid", id);
			if (me == null || d == null) {
				return answer(0, "动态不存在");
			}
			if (!isMember(db, d.optString("groupid"), me)) {
				return answer(0, "你不是群成员");
			}
			if (req.p.optString("commentcomtent").trim().isEmpty()) {
				return answer(0, "请输入内容");
			}
			JSONObject c = db.insert("dynamicComments", "ID", new JSONObject().put("DynamicID", id)
					.put("CommentUserID", me.optString("userid")).put("CommentBy", req.p.optString("commentby", "0"))
					.put("CommentContent", req.p.optString("commentcomtent")).put("Imgs", req.p.optString("imgs"))
					.put("CreateDate", ApiServer.now("yyyy-MM-dd HH:mm:ss")));
			return answer(1, "评论成功").put("commentid", c.optString("ID"));
		});
		s.on("DeleteDynamicComment", req -> {
			JSONObject c = db.find("dynamicComments", "ID", req.p.optString("id"));
			if (c == null) {
				return answer(0, "评论不存在");
			}
			db.table("dynamicComments").remove(c);
			return answer(1, "删除成功");
		});
		// With a titleId it pins that post ("0") or activity of the group; without, it lists the group's pins.
		s.on("StickAtDa", req -> {
			String gid = req.p.optString("groupId");
			String titleId = req.p.optString("titleId");
			if (!titleId.isEmpty()) {
				if (pin(db, gid, titleId) == null) {
					db.table("groupPins").add(new JSONObject().put("groupId", gid).put("titleId", titleId)
							.put("type", req.p.optString("type")).put("createrId", req.p.optString("createrId")));
				}
				return ApiServer.ok();
			}
			JSONArray list = new JSONArray();
			List<JSONObject> pins = db.where("groupPins", "groupId", gid);
			Collections.reverse(pins);
			for (JSONObject p : pins) {
				JSONObject d = db.find("dynamics", "dynamicid", p.optString("titleId"));
				JSONObject a = NewsApi.activity(db, p.optString("titleId"));
				boolean post = "0".equals(p.optString("type"));
				if (post ? d == null : a == null) {
					continue;
				}
				list.put(new JSONObject().put("titleid", p.optString("titleId")).put("type", p.optString("type"))
						.put("userId", p.optString("createrId"))
						.put("titlename", post ? d.optString("title") : a.getJSONObject("AtInfoList").optString("Title"))
						.put("description", post ? d.optString("description") : ""));
			}
			return ApiServer.ok().put("datalist", list);
		});
		s.on("CanceltopAtDd", req -> {
			JSONObject pin = pin(db, req.p.optString("groupId"), req.p.optString("titleId"));
			if (pin != null) {
				db.table("groupPins").remove(pin);
			}
			return ApiServer.ok();
		});
		// An activity someone has signed up for stays.
		s.on("DelAtCoterie", req -> {
			JSONObject a = NewsApi.activity(db, req.p.optString("activityId"));
			if (a == null || !"0".equals(a.getJSONObject("AtInfoList").optString("ApplyCount"))) {
				return ApiServer.ok().put("response", "0");
			}
			db.table("activities").remove(a);
			return ApiServer.ok().put("response", "1");
		});
		s.on("GetDepartmentList", req -> ApiServer.ok().put("departmentlist", new JSONArray(db.table("departments"))));
		s.on("GetClassList", req -> {
			String id = req.p.optString("departmentid");
			return ApiServer.ok().put("classlist", new JSONArray("0".equals(id) ? db.table("classes") : db.where("classes", "departmentid", id)));
		});
		s.on("DiscussIcon", req -> {
			JSONObject answer = ApiServer.ok();
			JSONArray ids = req.p.optJSONArray("groupid");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONArray icons = new JSONArray();
				for (JSONObject m : db.where("groupMembers", "groupid", ids.optString(i))) {
					if (icons.length() < 4) {
						icons.put(person(db, m.optString("userid")).optString("iconimg"));
					}
				}
				answer.put(ids.optString(i), new JSONObject().put("iconlist", icons));
			}
			return answer;
		});
	}

	static JSONObject answer(int response, String failmsg) throws JSONException {
		return ApiServer.ok().put("response", response).put("failmsg", failmsg);
	}

	static boolean isMember(Store db, String groupid, String userid) {
		return db.find("groupMembers", "groupid", groupid, "userid", userid) != null;
	}

	static boolean isMember(Store db, String groupid, JSONObject user) {
		return user != null && isMember(db, groupid, user.optString("userid"));
	}

	static boolean filled(JSONArray fields, String name) {
		for (int i = 0; i < fields.length(); i++) {
			JSONObject f = fields.optJSONObject(i);
			if (f != null && name.equals(f.optString("name")) && !f.optString("context").trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	static JSONObject pin(Store db, String groupId, String titleId) {
		return db.find("groupPins", "groupId", groupId, "titleId", titleId);
	}

	/** A user as the contact and member lists show one. */
	static JSONObject person(Store db, String userid) throws JSONException {
		JSONObject u = db.find("users", "userid", userid);
		return new JSONObject().put("userid", userid).put("imid", userid).put("username", u.optString("username"))
				.put("iconimg", u.optString("pic"));
	}

	/** A post with its author, pictures, likes, comments and whether it is pinned. */
	static JSONObject post(Store db, JSONObject d) throws JSONException {
		String id = d.optString("dynamicid");
		JSONObject author = person(db, d.optString("userid"));
		JSONArray praises = new JSONArray();
		for (JSONObject p : db.where("dynamicPraises", "dynamicid", id)) {
			JSONObject u = person(db, p.optString("userid"));
			praises.put(new JSONObject().put("UserID", u.get("userid")).put("UserName", u.get("username")).put("Icon", u.get("iconimg")));
		}
		JSONArray comments = new JSONArray();
		for (JSONObject c : db.where("dynamicComments", "DynamicID", id)) {
			JSONObject u = person(db, c.optString("CommentUserID"));
			JSONObject to = db.find("dynamicComments", "ID", c.optString("CommentBy"));
			JSONObject byUser = to == null ? null : person(db, to.optString("CommentUserID"));
			comments.put(new JSONObject(c.toString()).put("UserName", u.get("username")).put("Icon", u.get("iconimg"))
					.put("CommentByID", byUser == null ? "" : byUser.get("userid"))
					.put("CommentByName", byUser == null ? "" : byUser.get("username")));
		}
		return new JSONObject(d.toString()).put("username", author.get("username")).put("iconimg", author.get("iconimg"))
				.put("IsTop", pin(db, d.optString("groupid"), id) == null ? "False" : "True").put("praiselist", praises)
				.put("commentlist", comments);
	}
}
