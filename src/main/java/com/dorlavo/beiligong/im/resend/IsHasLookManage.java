/*
 * Keeps a set of integer ids for each chat type, signed-in user and peer name, stored through
 * FileCache in a fixed folder on external storage. Each method first rebuilds the file name in the
 * shared static field and then reads the set. add and remove write the set back, and a missing
 * file reads as an empty set.
 */
package com.dorlavo.beiligong.im.resend;

import android.os.Environment;

import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.HashSet;
import java.util.Set;

import unnamed.FileCache;

public class IsHasLookManage {
	private static String path = Environment.getExternalStorageDirectory().getPath()+"/beiligong/isHasLook/";
	private static String fileName;
	public enum ChatType{
		GroupChat,Privatechat
	};
	
	public static void addObject(ChatType chattype,String userName,int id){
		// The key joins the type name, the user id, an underscore and the peer: GroupChat, user 42
		// and peer alice give GroupChat42_alice.
		fileName=chattype.name()+LocalBusiness.getUserId()+"_"+userName;
		Set<Integer> hascheckedList = (Set<Integer>) FileCache.read(path, fileName);
		if(hascheckedList==null){
			hascheckedList=new HashSet<Integer>();
		}
		hascheckedList.add(id);
		FileCache.write(path, fileName, hascheckedList);
	}

	public static void removeObject(ChatType chattype,String userName,int id){
		fileName=chattype.name()+LocalBusiness.getUserId()+"_"+userName;
		Set<Integer> hascheckedList = (Set<Integer>) FileCache.read(path, fileName);
		// With no stored set there is nothing to remove, so no file is written.
		if(hascheckedList!=null){
			hascheckedList.remove(id);
			FileCache.write(path, fileName, hascheckedList);
		}
	}
	
	public static Set<Integer> getHasLookList(ChatType chattype,String userName){
		fileName=chattype.name()+LocalBusiness.getUserId()+"_"+userName;
		Set<Integer> hascheckedList = (Set<Integer>) FileCache.read(path, fileName);
		if(hascheckedList==null){
			hascheckedList=new HashSet<Integer>();
		}
		return hascheckedList;
	}
}
