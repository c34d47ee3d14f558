/*
 * Singleton business that turns a raw server response into a ResponseEntity by parsing its JSON
 * and reading the result error code.
 */
package com.dorlavo.beiligong.inject;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseBusiness;
import unnamed.ResponseEntity;

public class PortBusiness extends BaseBusiness {
	
	private static PortBusiness instance;

	private PortBusiness(){
		
	}
	
	/**
	 * Created lazily on the first call, then shared.
	 */
	public static PortBusiness getInstance() {
		if (instance == null) {
			instance = new PortBusiness();
		}
		return instance;
	}

	@Override
	protected void buildResponseEntity(ResponseEntity responseEntity,
			String responseStr) throws JSONException {
		try{
			responseEntity.json = new JSONObject(responseStr);
		}catch(JSONException e){
			// 响应前面可能带有非json内容，从第一个"{"开始解析
			responseStr = responseStr.substring(responseStr.indexOf("{"));
			responseEntity.json = new JSONObject(responseStr);
		}
		// The code comes from result.error_code and is 0 when that field is absent; only "200"
		// marks success.
		responseEntity.errorCode = responseEntity.json.optJSONObject("result")
				.optInt("error_code") + "";
		responseEntity.success = responseEntity.errorCode.equals("200");
		if(responseEntity.errorCode.equals("201")){
			
		}else if(responseEntity.errorCode.equals("500")){
		}
	}

	@Override
	protected String getErrorInfo(String responseStr) {
		// A response longer than 15 characters is replaced by a fixed message: a 16-character body
		// gives that message, while a 10-character one is returned unchanged.
		if(responseStr.length() > 15){
			return "无法连接服务器！";
		}
		return responseStr;
	}


	

}
