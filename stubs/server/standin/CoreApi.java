// The stand-in server's core interfaces: login, password reset, version check, red dot.
package standin;

import org.json.JSONObject;

class CoreApi {
	static void register(final ApiServer s) {
		final Store store = s.store;
		s.on("Login", req -> {
			JSONObject user = store.find("users", "username", req.p.optString("username"));
			if (user == null || !user.optString("passwd").equals(req.p.optString("passwd"))) {
				return ApiServer.ok().put("response", 0).put("failmsg", "用户名或密码错误");
			}
			return ApiServer.ok().put("response", 1).put("userid", user.optString("userid"))
					.put("token", user.optString("token")).put("truename", user.optString("truename"))
					.put("pic", user.optString("pic")).put("isfirst", user.optInt("isfirst"));
		});
		s.on("ResetPasswd", req -> {
			JSONObject user = store.find("users", "username", req.p.optString("username"));
			if (user == null) {
				return ApiServer.ok().put("response", 0).put("failmsg", "用户不存在");
			}
			user.put("passwd", req.p.optString("newpasswd"));
			return ApiServer.ok().put("response", 1);
		});
		s.on("GetDownUrl", req -> {
			JSONObject app = store.table("app").get(0);
			return ApiServer.ok().put("version", app.optInt("version")).put("downurl", app.optString("downurl"))
					.put("content", app.optString("content"));
		});
		s.on("RedPointNotice", req -> {
			JSONObject user = store.signedIn(req, "请重新登录");
			int count = 0;
			for (JSONObject post : store.table("youth")) {
				if (!post.optString("userid").equals(user.optString("userid"))
						&& post.optInt("photoid") > user.optInt("readphotoid")) {
					count++;
				}
			}
			return ApiServer.ok().put("dongtaicount", count);
		});
	}
}
