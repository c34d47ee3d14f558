package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down at its top and loads more when pulled up at its end or
 * when its footer is tapped; the listener gets the id given with it. The header is row 0.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	private IXListViewListener listener;
	private int listenerId;
	private final TextView header, footer;
	private final int trigger;
	private boolean refreshEnable = true, loadEnable = true, refreshing, loading, footerAdded;
	private float lastY, pullUp;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp, e.g. 180 px at density 3: the pull that starts a refresh, and the footer's height.
		trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = row(context, "下拉刷新");
		footer = row(context, "查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The header starts collapsed; its height is how far the list has been pulled.
		setHeight(header, 0);
		// The header is not selectable and carries no data.
		addHeaderView(header, null, false);
	}

	private static TextView row(Context context, String text) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setText(text);
		row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = height;
		view.setLayoutParams(lp);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Added once, before the first adapter is set, as older ListView versions require; later
		// calls do not add it again.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		// A disabled footer stays in the list with zero height rather than being removed.
		footer.setVisibility(enable ? VISIBLE : INVISIBLE);
		setHeight(footer, enable ? trigger : 0);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
		setHeight(header, 0);
	}

	public void stopLoadMore() {
		loading = false;
		// A load must be stopped here before the footer can start another.
		footer.setText("查看更多");
	}

	private void startRefresh() {
		refreshing = true;
		header.setText("正在刷新...");
		setHeight(header, trigger);
		if (listener != null) {
			listener.onRefresh(listenerId);
		}
	}

	private void startLoadMore() {
		if (!loadEnable || loading) {
			return;
		}
		loading = true;
		footer.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore(listenerId);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header's height doubles as the distance pulled so far.
			int pulled = header.getLayoutParams().height;
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
				// Half the finger's travel, e.g. a 200 px drag adds 100 px; never below 0.
				pulled = Math.max(0, pulled + (int) (dy / 2));
				setHeight(header, pulled);
				header.setText(pulled > trigger ? "松开刷新数据" : "下拉刷新");
				// The move is consumed so the list does not scroll while the header is pulled.
				return true;
			}
			// Only upward moves while the last row is on screen count toward loading more.
			if (getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				pullUp -= dy;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A running refresh keeps its header; otherwise a pull short of the trigger collapses
			// it.
			if (!refreshing && header.getLayoutParams().height > trigger) {
				startRefresh();
			} else if (!refreshing) {
				setHeight(header, 0);
			}
			// Half the trigger distance of upward drag at the end loads more, e.g. 90 px at
			// density 3.
			if (pullUp > trigger / 2) {
				startLoadMore();
			}
			pullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
