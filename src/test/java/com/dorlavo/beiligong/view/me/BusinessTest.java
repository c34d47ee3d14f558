package com.dorlavo.beiligong.view.me;

import static com.dorlavo.beiligong.view.me.MeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Partner businesses: a list per type tab, the keyword search within the tab's type, the detail page. */
public class BusinessTest extends TestBase {

	/** The rows of each list the pager holds. */
	private static List<String> pages(ViewPager pager) {
		// One string per pager child, in child order, so a test can look for a whole page with
		// contains.
		List<String> pages = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i);
			List<String> rows = new ArrayList<String>();
			// The adapter is null until that page has loaded, so an unloaded page gives an empty
			// string, not an exception.
			for (int j = 0; list.getAdapter() != null && j < list.getAdapter().getCount(); j++) {
				rows.add(texts(row(list, j)));
			}
			// Rows are joined with "," so a page of two rows reads "校友咖啡馆,北湖餐厅".
			pages.add(String.join(",", rows));
		}
		return pages;
	}

	@Test
	public void businessesFilterByTypeAndKeywordAndOpenTheirPage() throws Exception {
		signIn("1");
		BusinessActivity page = Robolectric.buildActivity(BusinessActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) page.findViewById(R.id.ll_business_menu);
		waitFor(() -> tabs.getChildCount() == 7);
		ViewPager pager = (ViewPager) page.findViewById(R.id.vp_business_list);
		assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
		// Four list requests must have been made before any page is checked.
		waitFor(() -> calls("HezuoShanquanList") == 4);

		tabs.getChildAt(2).performClick();
		// The condition is already true, so this call only gives queued work a pass before the
		// pager is read.
		waitFor(() -> true);
		// The tab at child index 2 selects page 1, so tab children and pager pages do not share
		// indexes.
		assertEquals(1, pager.getCurrentItem());
		waitFor(() -> pages(pager).contains("校友咖啡馆,北湖餐厅"));
		assertTrue(pages(pager).contains("校友咖啡馆,北湖餐厅,良乡校友酒店,校友健身中心"));
		assertTrue(pages(pager).contains("良乡校友酒店"));

		page.findViewById(R.id.et_search).requestFocus();
		type(page, R.id.et_search, "校友");
		click(page, R.id.btn_search);
		ListView result = (ListView) page.findViewById(R.id.lv_search_result);
		waitFor(() -> result.getVisibility() == View.VISIBLE && result.getAdapter() != null);
		// The search stays within the open tab's type, so one match here; on page 0 the same
		// keyword gives three.
		assertEquals(1, result.getAdapter().getCount());
		assertEquals("校友咖啡馆", texts(row(result, 0)));

		result.performItemClick(null, 0, 0);
		BusinessDetailActivity detail = next(page, BusinessDetailActivity.class);
		waitFor(() -> text(detail, R.id.me_page_title).equals("校友咖啡馆"));
		waitFor(() -> MeTest.find(detail.getWindow().getDecorView(), "优惠：凭校友卡九折") != null);

		click(page, R.id.iv_clear_find);
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_business_main).getVisibility());
		pager.setCurrentItem(0);
		// Typing before focusing here, the other way round above, so both orders must start a
		// search.
		type(page, R.id.et_search, "校友");
		page.findViewById(R.id.et_search).requestFocus();
		click(page, R.id.btn_search);
		waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() == 3);
	}
}
