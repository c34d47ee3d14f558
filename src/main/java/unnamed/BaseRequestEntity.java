package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request of a business type: its parameters, the callback that gets the answer, and how it
 * is sent. The parameters go out as one JSON form field (the key given to buildRequest); with an
 * image attached, as a multipart form with the image in the part "image".
 */
public abstract class BaseRequestEntity<T> {
	protected T businessType;
	protected BusinessCallback<T> callback;
	/**
	 * Created with the entity, so the page data below shares this very object.
	 */
	protected PageParams requestParam = new PageParams();
	/** Set for a paged list request: the list that the answer's items are appended to. */
	protected PageData listRequestParams;
	private String paramKey;
	private String paramJson;
	private byte[] imageBytes;
	private String imageFilePath;

	public BaseRequestEntity(T businessType, BusinessCallback<T> callback) {
		this(businessType, callback, null);
	}

	public BaseRequestEntity(T businessType, BusinessCallback<T> callback, RequestOptions options) {
		this.businessType = businessType;
		this.callback = callback;
		if (options != null && options.pageData != null) {
			listRequestParams = options.pageData;
			// The page data holds the same parameter object, so a change made through either one
			// shows in both.
			listRequestParams.params = requestParam;
		}
	}

	/** Runs just before the request is sent: builds the request and sets "_@url". */
	public abstract void onStartBusiness();

	/** Takes the parameters as they are now (leaving out the "_@" keys) as the request body. */
	protected void buildRequest(PageParams params, String paramKey) {
		this.paramKey = paramKey;
		// A snapshot is taken here: parameters changed after this call are not sent.
		this.paramJson = params.toJson().toString();
	}

	public PageParams getRequestParam() {
		return requestParam;
	}

	public T getBusinessType() {
		return businessType;
	}

	public void addImageByteParam(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}

	public void addImageFilePathParam(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}

	/** Posts the request to "_@url" and returns the answer's text. */
	String send() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(requestParam.getString("_@url")).openConnection();
		// 15 seconds to connect, 30 seconds to read the answer.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// The bytes win when both the bytes and a path are set; the file is read whole into
		// memory.
		byte[] image = imageBytes != null ? imageBytes : imageFilePath != null ? read(new FileInputStream(new File(imageFilePath))) : null;
		byte[] body;
		if (image == null) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is key=JSON, with the JSON URL-encoded as UTF-8.
			body = (paramKey + "=" + URLEncoder.encode(paramJson, "UTF-8")).getBytes("UTF-8");
		} else {
			// For a boundary B, each part starts with "--B" and the body ends with "--B--".
			String boundary = "----" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The JSON part comes first, then the image as image.jpg with a JPEG type, whatever
			// the bytes are.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + paramKey + "\"\r\n\r\n"
					+ paramJson + "\r\n--" + boundary
					+ "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			out.write(image);
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			body = out.toByteArray();
		}
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		// Codes of 400 and up read the error stream, so an error page comes back as the answer
		// text rather than as an exception.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		// No stream at all gives an empty answer.
		String answer = in == null ? "" : new String(read(in), "UTF-8");
		conn.disconnect();
		return answer;
	}

	/** All of in's bytes; closes it. */
	static byte[] read(InputStream in) throws IOException {
		// Both try-with-resources on an existing variable and readAllBytes need Java 9.
		try (in) {
			return in.readAllBytes();
		}
	}
}
