package unnamed;

import java.util.List;

/**
 * Callback of a request made through a ModelCallback: the answers as view models, or the failure.
 */
public interface ModelCallback {
	void onSuccess(String tag, List<ViewModel> datas);

	void onFailure(String tag, int code);
}
