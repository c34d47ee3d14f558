package com.dorlavo.beiligong.view.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.view.found.youth.AddPhotoActivity;
import com.dorlavo.beiligong.view.found.youth.PublicTextActivity;
import com.dorlavo.beiligong.view.found.youth.YouthActivity;
import com.dorlavo.beiligong.view.widget.BigImageScanOneActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Each test signs in and rebuilds its pages, so the shared store is the only state carried between
 * steps.
 */
public class YouthTest extends TestBase {

	/**
	 * Returns only once the list has a row, so callers can index rows at once; a user who sees no
	 * posts makes this wait fail.
	 */
	private YouthActivity feed(String userid) throws Exception {
		signIn(userid);
		YouthActivity feed = Robolectric.buildActivity(YouthActivity.class).setup().get();
		ListView list = feed.findViewById(R.id.youth_list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return feed;
	}

	private static View row(Activity feed, int position) {
		return row((ListView) feed.findViewById(R.id.youth_list), position);
	}

	private static View comment(View row, int index) {
		return ((LinearLayout) row.findViewById(R.id.youth_item_comment_layout)).getChildAt(index);
	}

	@Test
	public void theFeedLikesCommentsRepliesAndDeletes() throws Exception {
		YouthActivity feed = feed("1");
		// The seeded feed for user 1 has three posts, newest first; index 2 is someone else's
		// post, so its delete button is hidden.
		assertEquals(3, ((ListView) feed.findViewById(R.id.youth_list)).getAdapter().getCount());
		View spring = row(feed, 2);
		assertEquals("李四", text(spring, R.id.youth_item_name_tv));
		assertEquals("王五", text(spring, R.id.youth_item_dianzan_name));
		assertEquals("王五: 真美！", text(comment(spring, 0), R.id.youth_item_comment_content));
		assertEquals("张三回复王五: 是啊[/1]", text(comment(spring, 1), R.id.youth_item_comment_content));
		assertEquals(View.GONE, spring.findViewById(R.id.youth_item_delete_tv).getVisibility());

		// Liking appends the current user after the existing liker and turns the button into the
		// cancel label; the store then holds two likes for photo 1.
		spring.findViewById(R.id.youth_item_zan).performClick();
		assertEquals("赞", toast());
		assertEquals("王五,张三", text(row(feed, 2), R.id.youth_item_dianzan_name));
		assertEquals("取消", text(row(feed, 2), R.id.youth_item_zan));
		assertEquals(2, server.store.where("youthzan", "photoid", "1").size());
		// The row is looked up again after each action because the list may rebuild its views.
		row(feed, 2).findViewById(R.id.youth_item_zan).performClick();
		assertEquals("取消成功", toast());
		assertEquals("王五", text(row(feed, 2), R.id.youth_item_dianzan_name));

		// A reply to someone else's comment.
		comment(row(feed, 2), 0).performClick();
		EditText input = feed.findViewById(R.id.youth_comment_et);
		shadowOf(feed).setCurrentFocus(input); // the opened bar focuses the text box (Robolectric keeps no focus)
		assertEquals(View.VISIBLE, feed.findViewById(R.id.youth_bottom).getVisibility());
		assertEquals("回复王五:", input.getHint().toString());
		input.setText("谢谢");
		click(feed, R.id.youth_send_btn);
		assertEquals("评论成功", toast());
		assertEquals("张三回复王五: 谢谢", text(comment(row(feed, 2), 2), R.id.youth_item_comment_content));
		JSONObject reply = server.store.find("youthcomment", "commentcontent", "谢谢");
		// A reply stores the author of the comment it answers, user 3, as its target.
		assertEquals("3", reply.getString("beihuifupeopleid"));

		// A comment of one's own shows its delete button, and deleting it asks first.
		View own = comment(row(feed, 2), 2);
		// Clicking one's own comment is what brings up its delete button.
		own.performClick();
		own.findViewById(R.id.youth_item_delete_tv2).performClick();
		confirm();
		assertEquals("删除成功", toast());
		// The comment must be gone from the store, not only from the screen.
		assertNull(server.store.find("youthcomment", "commentcontent", "谢谢"));

		// One's own post can be deleted.
		View mine = row(feed, 0);
		assertEquals("毕业十年，回来看看", text(mine, R.id.youth_item_content_tv));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.youth_item_delete_tv).getVisibility());
		mine.findViewById(R.id.youth_item_delete_tv).performClick();
		confirm();
		assertEquals("删除成功", toast());
		// Deleting post 3 takes the feed from three rows to two.
		assertEquals(2, ((ListView) feed.findViewById(R.id.youth_list)).getAdapter().getCount());
		assertNull(server.store.find("youth", "photoid", "3"));

		// The second picture of a post opens the viewer on it, among the post's pictures.
		row(feed, 0).findViewById(R.id.youth_item_image2).performClick();
		// The viewer holds both pictures of the post and starts on index 1, the one clicked.
		BigImageScanOneActivity viewer = open(BigImageScanOneActivity.class, nextPage(feed));
		ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.ll_image_container)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("长按图片开始保存！", toast());

		// With 15 posts the oldest, the 15th newest, is reached too.
		for (int i = 0; i < 13; i++) {
			server.store.insert("youth", "photoid", new JSONObject().put("userid", "3").put("content", "第" + i + "条")
					.put("imgs", new JSONArray()).put("time", "2026-12-20 08:00:00"));
		}
		// A new page so the feed is loaded again with the inserted posts.
		YouthActivity all = feed("1");
		assertEquals(15, ((ListView) all.findViewById(R.id.youth_list)).getAdapter().getCount());
		assertEquals("春天的中心花园", text(row(all, 14), R.id.youth_item_content_tv));
	}

	@Test
	public void aCommentNeedsTextAndAPostThatStillExists() throws Exception {
		YouthActivity feed = feed("2");
		row(feed, 1).findViewById(R.id.youth_item_comment_tv).performClick();
		click(feed, R.id.youth_send_btn);
		assertEquals("请输入内容", toast());
		// Empty text is refused before any request is made.
		assertFalse(server.calls.contains("Comment"));

		// The post is removed from the store while the page still shows it, so the send meets a
		// post that no longer exists and nothing is stored.
		server.store.table("youth").remove(server.store.find("youth", "photoid", "2"));
		((EditText) feed.findViewById(R.id.youth_comment_et)).setText("晚安");
		click(feed, R.id.youth_send_btn);
		assertEquals("该动态已删除", toast());
		assertTrue(server.store.where("youthcomment", "commentcontent", "晚安").isEmpty());

		// A comment taken while no view holds focus shows on its post; one the server no longer deletes stays.
		row(feed, 0).findViewById(R.id.youth_item_comment_tv).performClick();
		((EditText) feed.findViewById(R.id.youth_comment_et)).setText("早安");
		click(feed, R.id.youth_send_btn);
		assertEquals("评论成功", toast());
		View mine = comment(row(feed, 0), 1);
		assertEquals("李四: 早安", text(mine, R.id.youth_item_comment_content));
		// The comment is removed from the store first, so deleting it is refused and its row
		// stays.
		server.store.table("youthcomment").remove(server.store.find("youthcomment", "commentcontent", "早安"));
		mine.performClick();
		mine.findViewById(R.id.youth_item_delete_tv2).performClick();
		confirm();
		assertEquals("不能删除该评论", toast());
		assertEquals("李四: 早安", text(comment(row(feed, 0), 1), R.id.youth_item_comment_content));
	}

	@Test
	public void aTextPostAndAPhotoForOneGroupReachTheirReaders() throws Exception {
		YouthActivity feed = feed("1");
		click(feed, R.id.common_title_rightbutton);
		FoundYouthDialogActivity chooser = open(FoundYouthDialogActivity.class, nextPage(feed));
		click(chooser, R.id.youth_text_btn);
		PublicTextActivity text = open(PublicTextActivity.class, nextPage(chooser));
		click(text, R.id.common_title_rightbutton);
		assertEquals("请输入内容", toast());
		type(text, R.id.public_text_content, "今天返校了");
		click(text, R.id.common_title_rightbutton);
		assertEquals("发表成功", toast());
		assertTrue(text.isFinishing());

		click(chooser, R.id.youth_add_btn);
		AddPhotoActivity photo = open(AddPhotoActivity.class, nextPage(chooser));
		ListView groups = photo.findViewById(R.id.add_photo_groups);
		// User 1 belongs to two groups.
		waitFor(() -> groups.getAdapter().getCount() == 2);
		click(photo, R.id.common_title_rightbutton);
		assertEquals("请选择照片", toast());
		click(photo, R.id.add_photo_image);
		pickFromGallery(photo);
		// Choosing the first group limits the post to group 1, stored as ["1"].
		groups.performItemClick(null, 0, 0);
		type(photo, R.id.public_text_content, "只给同学看");
		click(photo, R.id.common_title_rightbutton);
		assertEquals("发表成功", toast());
		JSONObject post = server.store.find("youth", "content", "只给同学看");
		assertEquals("[\"1\"]", post.getJSONArray("groupids").toString());
		assertEquals(1, post.getJSONArray("imgs").length());

		// User 2 is in group 1 and sees the limited post as newest; user 3 is not, so the earlier
		// text post is newest there.
		String lisi = text(row(feed("2"), 0), R.id.youth_item_content_tv);
		assertEquals("只给同学看", lisi);
		assertEquals("今天返校了", text(row(feed("3"), 0), R.id.youth_item_content_tv));
	}
}
