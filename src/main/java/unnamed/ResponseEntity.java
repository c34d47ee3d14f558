package unnamed;

import org.json.JSONObject;

/**
 * A parsed server answer: the JSON body, its error code and whether it counts as success.
 */
public class ResponseEntity {
	public JSONObject json;
	public String errorCode;
	/**
	 * False until the parser sets it, so a parser that throws leaves a failure.
	 */
	public boolean success;
}
