package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.dorlavo.beiligong.utils.UserWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: dragging it turns it an item per row height, the middle row is the current
 * item, and each change of it is told to the listeners.
 */
public class WheelView extends View {
	/**
	 * Rows on screen: the view is this many rows tall, and the middle row holds the current item.
	 */
	private static final int VISIBLE = 5;
	private UserWheelAdapter adapter;
	private int current;
	private float offset, lastY;
	private int valueColor = Color.BLACK, itemColor = Color.GRAY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(UserWheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter starts at its first item without telling the listeners.
		current = 0;
		requestLayout();
		invalidate();
	}

	/** The current item's colour, a colour resource. */
	public void setValueTextColor(int colorRes) {
		valueColor = getResources().getColor(colorRes);
		invalidate();
	}

	/** The other items' colour, a colour resource. */
	public void setItemTextColor(int colorRes) {
		itemColor = getResources().getColor(colorRes);
		invalidate();
	}

	/** Text size in pixels. */
	public void setTextSize(int size) {
		paint.setTextSize(size);
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int itemHeight() {
		// A row is twice the text size: 18sp text gives 36sp rows and a 180sp tall wheel.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is six text sizes unless the parent sets it; height is always five rows, whatever
		// the parent allows.
		setMeasuredDimension(resolveSize((int) (paint.getTextSize() * 6), widthMeasureSpec), itemHeight() * VISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int h = itemHeight();
		float middle = getHeight() / 2f;
		paint.setColor(valueColor);
		canvas.drawLine(0, middle - h / 2f, getWidth(), middle - h / 2f, paint);
		canvas.drawLine(0, middle + h / 2f, getWidth(), middle + h / 2f, paint);
		// One row beyond each edge is drawn (i from -3 to 3), so items slide in while the drag
		// offset shifts them by up to half a row.
		for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
			int index = current + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? valueColor : itemColor);
				// A third of the text size below the row's centre puts the text roughly in the
				// middle of its row.
				canvas.drawText(adapter.getItem(index), getWidth() / 2f, middle + i * h + offset + paint.getTextSize() / 3, paint);
			}
		}
	}

	private void setCurrent(int index) {
		int old = current;
		// Listeners run in the order added, during the move event that caused the change.
		current = index;
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(this, old, index);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		int h = itemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// dragging down brings the earlier items to the middle
			while (offset > h / 2f && current > 0) {
				offset -= h;
				setCurrent(current - 1);
			}
			// Each half row of travel moves one item and leaves the rest as offset, so one long
			// move can step several items; at either end the offset is kept and the items follow
			// the finger until release.
			while (offset < -h / 2f && current < adapter.getItemsCount() - 1) {
				offset += h;
				setCurrent(current + 1);
			}
			break;
		default:
			// On release or cancel the wheel settles on the current item.
			offset = 0;
		}
		invalidate();
		return true;
	}
}
