/*
 * Base for request models. init binds a business type and a caller's handler, the fluent put
 * methods fill the entity's parameter map, and requestData sends the request through the
 * PortBusiness singleton when beforeRequestData allows it. The model registers itself as the
 * entity's handler, so results pass through its callbacks before they reach the caller's handler,
 * which lets onSucceed adjust the loading flag for cached results. init must run before any other
 * member, because the entity and the parameter map are null until then.
 */
package com.dorlavo.beiligong.model;

import android.content.Context;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.inject.PortBusiness;
import com.dorlavo.beiligong.inject.RequestEntity;
import com.dorlavo.share.util.BaseLog;

import org.json.JSONObject;

import unnamed.CacheManager;
import unnamed.LogUtil;
import unnamed.PageParams;
import unnamed.RequestOptions;

public abstract class BaseModel  implements IBusinessHandle {
	public static final String TAG = "BaseModel";
	/**
	 * The caller's handler; all three callbacks forward to it.
	 */
	private IBusinessHandle iBusinessHandle;
	private PageParams requestParam;
	protected RequestEntity requestEntity;// 请求实体
	private Context context;

	public BaseModel addImageByteParam(byte[] imageBytes) {
		requestEntity.addImageByteParam(imageBytes);
		return this;
	}

	public BaseModel addImageFilePathParam(String imgFilePath) {
		requestEntity.addImageFilePathParam(imgFilePath);
		return this;
	}

	/**
	 * 不做任何处理
	 * @param batchNo
	 *            批号
	 * @return
	 */
	public BaseModel batching(int batchNo) {
		return this;
	}
	
	/**
	 * 此方法会默认传userid和token
	 * @return
	 */
	public BaseModel batching() {
		// Reads the user id and token from LocalBusiness at the moment of the call.
		putReqParam("userid", LocalBusiness.getUserId());
		putReqParam("token", LocalBusiness.getUserToken());
		return this;
	}

	@Override
	public Context getContext() {
		return this.context;
	}

	public final void init(EBusinessType action, IBusinessHandle iBusinessHandle,
			RequestOptions options) {
		this.iBusinessHandle = iBusinessHandle;
		// The context is taken from the handler here, so the handler must already return a usable
		// one.
		this.context = this.iBusinessHandle.getContext();
		// Passing this model rather than the caller's handler routes every result through this
		// model first.
		requestEntity = new RequestEntity(action, this, options);
		requestParam = requestEntity.getRequestParam();
		// Runs last, so subclasses see the entity and the parameter map already set.
		onCreate();
	}
	
	/**
	 * 可以安全的使用 requestEntity
	 */
	protected void onCreate(){
		
	}

	// -********************************************************************************上面是初始化相关
	/**
	 * 每次请求业务获取数据之前都会调用此方法，在此可以加入逻辑来判定是否能发出请求，此方法应该处理 请求参数是否合法 <br>
	 * 然后将请求参数放入requestParam中
	 * 
	 * @param requestParam
	 * @return 如果返回true，则发出请求，否则不会发出请求(在此至少给用户一个提示)
	 */
	protected abstract boolean beforeRequestData(PageParams requestParam);

	/**
	 * 业务的取消
	 */
	@Override
	public void onCancel(EBusinessType businessType, Object tag) {
		this.iBusinessHandle.onCancel(businessType, tag);
	}

	/**
	 * 业务的错误
	 */
	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String message, Object tag) {
		this.iBusinessHandle.onErrorResult(businessType, errorCode, message,
				tag);
	}

	/**
	 * 业务的正确过程
	 */
	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject jsonObject, Object tag) {
		if (isCache) {
			// Looks up the cache by the current parameters: a non-null, non-empty hit turns the
			// loading flag off, and anything else turns it on, before the caller is told.
			String cachedData = CacheManager.getInstance().getCachedData(
					context, requestParam);
			if (cachedData != null && !"".equals(cachedData)) { // 本来就有网络缓存
				setisShowLoading(false);// 那么出现缓存数据时，就不在显示客户端的等待框
			} else {// 原来没有缓存，仍显示等待框
				setisShowLoading(true);
			}
		}
		iBusinessHandle.onSucceed(businessType, isCache, jsonObject, tag);
		BaseLog.print("onSucceed");
	}

	public BaseModel putReqParam(String key, String value) {
		requestParam.put(key, value);
		return this;
	}

	public BaseModel putReqParam(String key, Object value) {
		requestParam.put(key, value);
		return this;
	}

	public BaseModel putReqParam(String key, int value) {
		requestParam.put(key, value);
		return this;
	}

	/**
	 * 请求
	 * 
	 * @return
	 */
	public final BaseModel requestData() {
		return requestData(null);
	}

	public final BaseModel requestData(Object tag) {
		// When the hook refuses, nothing is sent and only an error log line is written; the model
		// is returned either way for chaining.
		if (beforeRequestData(requestParam)) {
			PortBusiness.getInstance().startBusiness(requestEntity, tag);
		} else {
			LogUtil.error("net", requestEntity.getBusinessType()
					+ "请求未发出!因为 beforeRequestData 返回 false");
		}
		return this;
	}

	public BaseModel setisShowLoading(boolean isShowLoading) {
		// Stored under a reserved _@ key next to the request parameters.
		requestParam.put("_@isShowLoading", isShowLoading);
		return this;
	}

}
