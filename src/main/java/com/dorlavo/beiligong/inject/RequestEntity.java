/*
 * Request entity that, when its business starts, prepares its parameters and stamps the endpoint
 * URL from the business type.
 */
package com.dorlavo.beiligong.inject;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.im.UrlConst;

import unnamed.BaseRequestEntity;
import unnamed.RequestOptions;

public class RequestEntity extends BaseRequestEntity<EBusinessType> {

	public final static String key = "CHANGEME";
	public static final boolean is2DES = false;
	public final static String jsonParamKey = "p";
	public final static String pkey = "p";

	public RequestEntity(EBusinessType businessType,
			IBusinessHandle businessHandle) {
		super(businessType, businessHandle);
	}

	public RequestEntity(EBusinessType businessType,
			IBusinessHandle businessHandle, RequestOptions options) {
		super(businessType, businessHandle, options);
	}

	@Override
	public void onStartBusiness() {
		// The cache type is dropped only when both the list parameter holder and its params are
		// non-null.
		if(listRequestParams != null && listRequestParams.params != null){
			// 列表请求时去掉缓存类型
			requestParam.remove("_@cacheType");
		}
		
		buildRequest(requestParam, pkey);
		// 获取url
		requestParam.put("_@url",
				UrlConst.getPortUrl() + businessType);
	}

}
