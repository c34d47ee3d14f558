package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs business requests: the cached answer first where the cache type asks for it, then the
 * request on a background thread, with a loading dialog unless "_@isShowLoading" is false (or a
 * cached answer was shown); the answer comes back to the callback on the main thread.
 */
public abstract class BaseBusiness {
	/**
	 * At most three requests run at once; the rest wait in the pool's queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Every callback is posted through this handler, so callers only ever see the main thread.
	 */
	private static final Handler main = new Handler(Looper.getMainLooper());

	public void startBusiness(BaseRequestEntity<?> entity, Object tag) {
		start(entity, tag);
	}

	private <T> void start(final BaseRequestEntity<T> entity, final Object tag) {
		// Runs first so the entity can fill its parameters, "_@url" included, before they are read
		// below.
		entity.onStartBusiness();
		final PageParams param = entity.getRequestParam();
		final BusinessCallback<T> callback = entity.callback;
		final T type = entity.getBusinessType();
		final Context context = callback.getContext();
		// Null when the request sets no cache type; the cache is then neither read nor written.
		final CacheType cacheType = (CacheType) param.get("_@cacheType");
		// Only an explicit Boolean.FALSE hides the dialog; an absent key or any other value shows
		// it.
		boolean showLoading = !Boolean.FALSE.equals(param.get("_@isShowLoading"));
		// Without a context there is no cache folder, so the cache is skipped.
		if (context != null && (cacheType == CacheType.ShowCacheAndNet || cacheType == CacheType.olnyUseCache)) {
			final String cached = CacheManager.getInstance().getCachedData(context, param);
			// A missing or empty cached answer falls through to the network, even for
			// olnyUseCache.
			if (!StringUtil.isEmpty(cached)) {
				main.post(new Runnable() {
					@Override
					public void run() {
						ResponseEntity re = new ResponseEntity();
						try {
							buildResponseEntity(re, cached);
						} catch (JSONException e) {
							// An unreadable cached answer is dropped without a callback; with
							// olnyUseCache the network is not tried either.
							return;
						}
						callback.onSucceed(type, true, re.json, tag);
					}
				});
				if (cacheType == CacheType.olnyUseCache) {
					return;
				}
				// The cached answer is already shown, so no dialog covers it.
				showLoading = false;
			}
		}
		// An array so that the cancel listener can set a flag the answer's runnable reads.
		final boolean[] cancelled = new boolean[1];
		// "_@isCansel" set to Boolean.FALSE makes the dialog not cancelable; any other value
		// leaves it cancelable.
		final ProgressDialog dialog = showLoading ? loading(context, !Boolean.FALSE.equals(param.get("_@isCansel")),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						cancelled[0] = true;
						callback.onCancel(type, tag);
					}
				}) : null;
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final ResponseEntity re = new ResponseEntity();
				String answer;
				try {
					answer = entity.send();
				} catch (Exception e) {
					// A failed send turns into the exception's text, which is parsed like any
					// answer and can reach getErrorInfo.
					answer = String.valueOf(e);
				}
				try {
					buildResponseEntity(re, answer);
				} catch (Exception e) {
					// An unreadable answer counts as a failure; json and errorCode keep whatever
					// parsing had set.
					re.success = false;
				}
				final String raw = answer;
				main.post(new Runnable() {
					@Override
					public void run() {
						// The dialog is dismissed before the cancel check, so it never outlives
						// its request.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// After a cancel the answer is dropped and not cached; onCancel was the
						// only callback.
						if (cancelled[0]) {
							return;
						}
						if (!re.success) {
							JSONObject result = re.json == null ? null : re.json.optJSONObject("result");
							// The code is "-1" when parsing gave none; the message is
							// result.message, else getErrorInfo of the raw text.
							callback.onErrorResult(type, re.errorCode == null ? "-1" : re.errorCode,
									result == null ? getErrorInfo(raw) : result.optString("message"), tag);
							return;
						}
						// Only successful answers are stored, under the same key the cache read
						// uses.
						if (cacheType != null && context != null) {
							CacheManager.getInstance().put(context, param, raw);
						}
						// For a paged request the page's items are appended before onSucceed, so
						// the callback already sees the longer list.
						if (entity.listRequestParams != null) {
							try {
								entity.listRequestParams.append(re.json);
							} catch (JSONException e) {
								// A failed append is only logged, and onSucceed still follows.
								LogUtil.error("BaseBusiness", e.toString());
							}
						}
						callback.onSucceed(type, false, re.json, tag);
					}
				});
			}
		});
	}

	private static ProgressDialog loading(Context context, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
		// Only an Activity can host the dialog; any other context gets none.
		if (!(context instanceof Activity)) {
			return null;
		}
		Activity activity = (Activity) context;
		// Climbs to the outermost activity, so a page embedded in the tab host shows the dialog on
		// its host.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		// No dialog is shown for an activity that is already finishing.
		if (activity.isFinishing()) {
			return null;
		}
		return ProgressDialog.show(activity, null, "加载中...", true, cancelable, onCancel);
	}

	/**
	 * Must set json, errorCode and success; a throw leaves success false.
	 */
	protected abstract void buildResponseEntity(ResponseEntity re, String responseStr) throws JSONException;

	/** The message shown for an answer that could not be read. */
	protected String getErrorInfo(String responseStr) {
		return responseStr;
	}
}
