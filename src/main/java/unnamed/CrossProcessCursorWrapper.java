/*
 * Wraps a cursor so it can also serve as a CrossProcessCursor: ordinary cursor calls go through
 * CursorWrapper, while fillWindow, getWindow and onMove are forwarded to the same cursor through
 * its CrossProcessCursor type.
 */
package unnamed;

import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

import com.igexin.download.DownloadProvider;

/**
 * 将CrossProcessCursor的调用转发给被包装的cursor
 */
public final class CrossProcessCursorWrapper extends CursorWrapper implements
		CrossProcessCursor {
	private CrossProcessCursor crossCursor;
	final DownloadProvider provider;

	public CrossProcessCursorWrapper(DownloadProvider downloadProvider, Cursor cursor) {
		super(cursor);
		this.provider = downloadProvider;
		// The cast throws ClassCastException at construction when the cursor does not implement
		// CrossProcessCursor.
		crossCursor = (CrossProcessCursor) cursor;
	}

	public final void fillWindow(int position, CursorWindow window) {
		crossCursor.fillWindow(position, window);
	}

	public final CursorWindow getWindow() {
		return crossCursor.getWindow();
	}

	public final boolean onMove(int oldPosition, int newPosition) {
		return crossCursor.onMove(oldPosition, newPosition);
	}
}
