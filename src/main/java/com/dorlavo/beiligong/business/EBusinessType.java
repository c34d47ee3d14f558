package com.dorlavo.beiligong.business;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.model.SimpleModel;

import org.json.JSONObject;

import android.content.Context;

import java.util.Collections;

import unnamed.ModelCallback;
import unnamed.PageData;
import unnamed.RequestOptions;
import unnamed.ViewModel;

/**
 * The server's interfaces: a constant's name is the interface name appended to the port address.
 */
public enum EBusinessType {
	/**
	 * The names go into the address unchanged, so renaming a constant, even only its case, calls
	 * another interface.
	 */
	Login, GetDownUrl, RedPointNotice, ResetPasswd,
	AddDynamicComment, CheckSaving, Comment, DeleteDynamic, DeleteDynamicComment, DeletePhotoComment,
	DeletePhotoDetail, DiscussIcon, DynamicPraiseManage, FavouriteNews, FileUpload, GetDepartmentList,
	GetDynamicInfo, GetDynamicList, GetGeneralNews, GetHeadlineNews, GetPersonalInfo, GetStarCommunity,
	GroupDetail, HezuoShanquanList, HezuoShanquanTypeList, HuodongBaomingOrGuanzhu, HuodongDetail,
	HuodongList, InfoCategory, Jifenqingdan, JoinGroup, ModifyPersonInfo, ModifyUserName, PersonPicUpload,
	PhotoZanManage, PostionDetail, PostionSearchList, QueryGroupActivityList, ShareAddress, TypeList,
	WordFilter, ZhiweiShuxinList, publishzhaoping, shenqingzhiwei,
	GetNewsComment, AddNewsComment,
	AddPhoto, GetPostDonateUrl, PhotoGroupList, PhotoList, SchoolAlbumList,
	AttendMyAt, FavouriteList, HezuoShanquanDetail, UserToExcel;

	public BaseModel createModel(IBusinessHandle handle) {
		return createModel(handle, (PageData) null);
	}

	/** A model for a paged list: the answer's items are appended to the list of pageData. */
	public BaseModel createModel(IBusinessHandle handle, PageData pageData) {
		BaseModel model = new SimpleModel();
		// Without page data the model gets no RequestOptions, so the answer is appended to no
		// list.
		model.init(this, handle, pageData == null ? null : new RequestOptions(pageData));
		return model;
	}

	/** A model whose answer goes to a ModelCallback as one view model, the request's tag as text. */
	public BaseModel createModel(final ModelCallback callback) {
		return createModel(new IBusinessHandle() {
			@Override
			public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
				// The whole answer becomes one view model named "ok"; a null tag reaches the
				// callback as the text "null".
				callback.onSuccess(String.valueOf(tag), Collections.singletonList(new ViewModel("ok", json)));
			}

			@Override
			public void onErrorResult(EBusinessType type, String errorCode, String message, Object tag) {
				int code;
				try {
					// A code that is not a number, or is null, reaches the callback as -1.
					code = Integer.parseInt(errorCode);
				} catch (NumberFormatException e) {
					code = -1;
				}
				callback.onFailure(String.valueOf(tag), code);
			}

			// A cancelled request reaches the callback neither as a success nor as a failure.
			@Override
			public void onCancel(EBusinessType type, Object tag) {
			}

			@Override
			public Context getContext() {
				// Uses the application context, so the handle also works while no screen is shown.
				return MyApplication.instance;
			}
		});
	}
}
