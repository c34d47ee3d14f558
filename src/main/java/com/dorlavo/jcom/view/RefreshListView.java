package com.dorlavo.jcom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with pull to refresh and load more. Its first row is the pull header and its last row the
 * load-more footer, so list positions are one ahead of the adapter's. Pulling the header down past
 * its height and releasing calls {@link OnRefreshListener#onRefresh()}; scrolling to the end, or a
 * tap on the footer, calls {@link OnLoadListener#onLoad()} while more rows may come. The owner ends
 * each with {@link #onRefreshComplete(int)} / {@link #onLoadComplete(int)}, passing the page it has
 * now loaded: more rows may come while the adapter holds at least page * pageCount rows.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * DONE: header hidden; PULL: shown less than its height; RELEASE: pulled past it; REFRESHING:
	 * held open until onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private TextView header;
	private TextView footer;
	private int headerHeight;
	private int state = DONE;
	/**
	 * -1 while no pull is under way, because the drag began with the first row off screen.
	 */
	private float downY = -1;
	private boolean loading;
	private boolean hasMore;
	/**
	 * E.g. 20 per page: after page 2 the footer shows only while the list holds at least 40 rows.
	 */
	private int pageCount = 20;
	private int page = 1;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		header.setPadding(0, pad, 0, pad);
		// Measured once with its padding to get its full height; a top padding of minus that
		// height then hides it above the list.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, pad);
		addHeaderView(header, null, false);

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		// Hidden until updateFooter finds that more rows may come.
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setonLoadListener(OnLoadListener listener) {
		this.loadListener = listener;
	}

	/** Rows per page: a page that brings fewer ends the loading of more. */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void onRefreshComplete(int page) {
		state = DONE;
		showHeader(-headerHeight);
		updateFooter(page);
	}

	public void onLoadComplete(int page) {
		loading = false;
		updateFooter(page);
	}

	/** A list given its rows before its first page completes (e.g. rows handed over) may load more too. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		updateFooter(page);
	}

	private void updateFooter(int page) {
		this.page = page;
		ListAdapter adapter = getAdapter();
		// The adapter's count includes the header and footer rows, so they are subtracted.
		int rows = adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
		// An empty list never loads more, even when the page is 0.
		hasMore = rows > 0 && rows >= page * pageCount;
		footer.setText("加载更多");
		footer.setVisibility(hasMore ? View.VISIBLE : View.GONE);
	}

	private void load() {
		// No load while one is running or a refresh is shown.
		if (!hasMore || loading || state == REFRESHING || loadListener == null) {
			return;
		}
		loading = true;
		footer.setText("正在加载...");
		loadListener.onLoad();
	}

	private void showHeader(int top) {
		header.setPadding(0, top, 0, header.getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull may only start while the first row is on screen.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING || loading) {
				break;
			}
			// A drag that scrolls the list back to its top starts the pull from that point.
			if (downY < 0 && getFirstVisiblePosition() == 0) {
				downY = ev.getY();
			}
			if (downY >= 0) {
				// Half the finger's travel: a 240 px drag shows 120 px of header.
				int pulled = (int) (ev.getY() - downY) / 2;
				if (pulled > 0) {
					// E.g. header 100 px: pulling 60 gives top padding -40 and PULL; 100 or more
					// gives RELEASE.
					state = pulled >= headerHeight ? RELEASE : PULL;
					header.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
					showHeader(pulled - headerHeight);
				} else {
					state = DONE;
					showHeader(-headerHeight);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// Without a refresh listener a full pull just hides the header again.
			if (state == RELEASE && refreshListener != null) {
				state = REFRESHING;
				header.setText("正在刷新...");
				showHeader(0);
				refreshListener.onRefresh();
			} else if (state != REFRESHING) {
				state = DONE;
				showHeader(-headerHeight);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads when scrolling stops with the last row, the footer, on screen.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
