package com.dorlavo.beiligong;

/**
 * Page keys: each is the class name of the Activity the key opens (PageNavigator starts it by
 * name). A key whose page is not part of the app opens nothing (see README).
 */
public class PageDataKey {
	/**
	 * Every key is a full class name, so moving or renaming an Activity means changing its key.
	 */
	private static final String P = "com.dorlavo.beiligong.view.";

	public static final String main = P + "MainActivity";
	public static final String huihua = P + "huihua.HuihuaActivity";
	public static final String chat = P + "huihua.ChatActivity";
	/**
	 * Several keys open the same class: chat and groupChat, the two image viewers, favor and
	 * favoriteNewsView, and the qun/zu pairs. Change such keys together, or they no longer open
	 * the same page.
	 */
	public static final String groupChat = P + "huihua.ChatActivity";

	public static final String beiligong = P + "beiligong.BeiligongActivity";
	public static final String zixunDetail = P + "beiligong.DetailActivity";
	public static final String newsDetailView = P + "beiligong.NewsWebActivity";
	public static final String adsDetail = P + "beiligong.AdsDetailActivity";
	public static final String seekHelp = P + "beiligong.SeekHelpActivity";

	public static final String find = P + "found.FoundActivity";
	public static final String huodongActivity = P + "found.HuodongActivity";
	/**
	 * The value must match the class name exactly, letter for letter and case included, or the
	 * page opens nothing.
	 */
	public static final String huodongDetailActivity = P + "found.HuodongDetailActivtiy";
	public static final String baomingPeopleListActivty = P + "found.BaomingPeopleListActivty";
	public static final String riliActivity = P + "found.RiliActivity";
	public static final String juankuang = P + "found.JuankuangActivity";
	public static final String webPage = P + "found.WebPageActivity";
	public static final String shareToFriend = P + "found.ShareToFriendActivity";
	public static final String schoolPictureScan = P + "found.SchoolPictrueScanActivity";
	public static final String imageAndTextAlbumActivity = P + "found.SchoolAlbumDetailActivity";
	public static final String addPhotoActivity = P + "found.youth.AddPhotoActivity";
	public static final String publicTextActivity = P + "found.youth.PublicTextActivity";
	public static final String bigImageScanActivity = P + "widget.BigImageScanOneActivity";
	public static final String CheckBigImgeActivity = P + "widget.BigImageScanOneActivity";
	public static final String bankActivity = P + "found.bank.BankActivity";
	public static final String banji = P + "cantacts.xiaoyou.BanJiActivity";

	public static final String SearchResultActivity = P + "found.bank.SearchResultActivity";
	public static final String PostionDetilActivity = P + "found.bank.PostionDetilActivity";
	public static final String PublishActivity = P + "found.bank.PublishActivity";
	public static final String PostionActivity = P + "found.bank.PostionActivity";
	public static final String HangyeActivity = P + "found.bank.HangyeActivity";
	public static final String SearchCityActivity = P + "found.bank.city.SearchCityActivity";
	/**
	 * This key is kept with the bank pages, but its class is under me.
	 */
	public static final String Positiong = P + "me.MyPositionActivity";

	public static final String me = P + "me.MeActivity";
	public static final String myPhoto = P + "me.PhotoListActivity";
	public static final String mineHuodong = P + "me.MineHuodongActivity";
	public static final String favor = P + "me.FavoriteActivity";
	public static final String favoriteNewsView = P + "me.FavoriteActivity";
	/**
	 * This opens the same class as schoolPictureScan.
	 */
	public static final String favorite_photo_scan = P + "found.SchoolPictrueScanActivity";
	public static final String myAccumulate = P + "me.MyAccumulateActivity";
	public static final String shezhi = P + "me.ShezhiActivity";
	public static final String infoChange = P + "me.InfoChangeActivity";
	public static final String educationInfo = P + "me.EducationInfoActivity";
	public static final String editImage = P + "me.EditImageActivity";
	public static final String business = P + "me.BusinessActivity";
	public static final String businessDetail = P + "me.BusinessDetailActivity";

	public static final String contact = P + "cantacts.CantactsActivity";
	public static final String selectContact = P + "cantacts.CantactsSelectActivity";
	public static final String cantactsSelectQun = P + "cantacts.group.CantactsSelectQunActivity";
	public static final String cantactsSelectZu = P + "cantacts.group.CantactsSelectQunActivity";
	public static final String peopleInfo = P + "cantacts.PeopleInfoActivity";
	public static final String alumniHui = P + "cantacts.AlumniHuiActivity";
	public static final String schoolShetuan = P + "found.StarClubActivity";
	public static final String cantactsQun = P + "cantacts.group.FindGroupActivity";
	public static final String cantactsZu = P + "cantacts.group.FindGroupActivity";
	public static final String search = P + "cantacts.xiaoyou.SearchActivity";
	public static final String qunDetail = P + "cantacts.group.QunDetailActivity";
	/**
	 * Not every class ends in Activity; the value is the class name as it stands.
	 */
	public static final String postDetail = P + "cantacts.group.PostDetail";
	public static final String groupManager = P + "cantacts.group.GroupManageActivity";
	public static final String updateGroup = P + "cantacts.group.UpdateGroupActivity";
	public static final String addAction = P + "cantacts.group.AddActivityActivity";
	public static final String addDongtai = P + "cantacts.group.AddDontaiActivity";
}
