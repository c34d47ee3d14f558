package unnamed;

import org.json.JSONObject;

/**
 * One answer handed to a ModelCallback: its result ("ok" for a successful answer) and its JSON.
 */
public class ViewModel {
	/**
	 * "ok" marks a successful answer; any other value here is not a success.
	 */
	private final String result;
	private final JSONObject jsonModel;

	/**
	 * Both values are kept as given, null included; the JSON object is not copied.
	 */
	public ViewModel(String result, JSONObject jsonModel) {
		this.result = result;
		this.jsonModel = jsonModel;
	}

	public String getResult() {
		return result;
	}

	public JSONObject getJsonModel() {
		return jsonModel;
	}
}
