// The stand-in server's publishing interfaces: a group's new or edited activity (table "activities", which
// GetAtCoterie lists and GetAtivityOne reads) and a group's new post (table "dynamics", which GetDynamicList lists);
// their pictures go up through MeApi's FileUpload. GetAtivityOne answers the same as NewsApi's.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class PublishApi {
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	/** The activity fields a publish or an edit sets, as the screen sends them. */
	private static final String[] FIELDS = { "Title", "Description", "StartTime", "EndTime", "EnrollEndTime", "City",
			"Address", "ActivityType", "NumLimit", "CostType", "CostAmount", "CostNumber", "EnrollOption", "IsSecret",
			"GroupID", "Imgs" };

	static void register(ApiServer s) {
		Store db = s.store;
		// response "1" published, "2" refused (the screen stays for another try), "3" no right to publish there.
		s.on("AdActivityCoterie", req -> {
			JSONObject me = db.user(req);
			String gid = req.p.optString("GroupID");
			if (me == null || !gid.isEmpty() && !GroupApi.isMember(db, gid, me.optString("userid"))) {
				return ApiServer.ok().put("response", "3");
			}
			if (!valid(req.p)) {
				return ApiServer.ok().put("response", "2");
			}
			JSONObject row = db.insert("activities", "TopicID", new JSONObject().put("UserIcon", me.optString("pic"))
					.put("UserName", me.optString("truename")));
			JSONObject info = new JSONObject().put("Id", row.optString("TopicID")).put("UserID", me.optString("userid"))
					.put("CreateTime", ApiServer.now(TIME)).put("ApplyCount", "0");
			row.put("AtInfoList", info);
			set(row, req.p);
			return ApiServer.ok().put("response", "1").put("activityId", info.optString("Id"));
		});
		// Only the activity's publisher edits it.
		s.on("EditAtCoterie", req -> {
			JSONObject me = db.user(req);
			JSONObject row = NewsApi.activity(db, req.p.optString("activityId"));
			if (me == null || row == null || !row.getJSONObject("AtInfoList").optString("UserID").equals(me.optString("userid"))) {
				return ApiServer.ok().put("response", "3");
			}
			if (!valid(req.p)) {
				return ApiServer.ok().put("response", "2");
			}
			set(row, req.p);
			return ApiServer.ok().put("response", "1");
		});
		s.on("AddDynamic", req -> {
			JSONObject me = db.user(req);
			String gid = req.p.optString("groupid");
			if (me == null || !GroupApi.isMember(db, gid, me.optString("userid")) || req.p.optString("title").trim().isEmpty()
					|| req.p.optString("description").trim().isEmpty()) {
				return ApiServer.error(400, "发表失败!").put("failmsg", "发表失败!");
			}
			JSONArray photos = new JSONArray();
			for (String img : req.p.optString("imgs").split(",")) {
				if (!img.isEmpty()) {
					photos.put(new JSONObject().put("photoimg", img));
				}
			}
			JSONObject post = db.insert("dynamics", "dynamicid", new JSONObject().put("groupid", gid)
					.put("userid", me.optString("userid")).put("title", req.p.optString("title"))
					.put("description", req.p.optString("description"))
					.put("cover", photos.length() == 0 ? "" : photos.getJSONObject(0).optString("photoimg"))
					.put("createTime", ApiServer.now(TIME)).put("photos", photos));
			return ApiServer.ok().put("dynamicid", post.optString("dynamicid"));
		});
	}

	/** A title, a start and an end no earlier than the start. */
	private static boolean valid(JSONObject p) {
		try {
			SimpleDateFormat time = new SimpleDateFormat(TIME);
			return !p.optString("Title").trim().isEmpty()
					&& !time.parse(p.optString("EndTime")).before(time.parse(p.optString("StartTime")));
		} catch (ParseException e) {
			return false;
		}
	}

	/** The sent fields into the activity (the list's own fields: StartDate, GroupID, IsSecret, Cover). */
	private static void set(JSONObject row, JSONObject p) throws JSONException {
		JSONObject info = row.getJSONObject("AtInfoList");
		for (String field : FIELDS) {
			info.put(field, p.optString(field));
		}
		info.put("Cover", p.optString("Imgs").split(",")[0]);
		row.put("StartDate", p.optString("StartTime")).put("GroupID", p.optString("GroupID")).put("IsSecret", p.optString("IsSecret"));
	}
}
