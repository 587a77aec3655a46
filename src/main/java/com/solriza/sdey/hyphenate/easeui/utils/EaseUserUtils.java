/*
 * Resolves chat user profiles and fills avatar and name views from them. Every profile lookup goes
 * through one provider read from EaseUI when the class loads, and each lookup returns null when no
 * provider was set. The avatar setter maps system-style names and response types to bundled
 * images. For ordinary users it builds an image-service address from the user's avatar path and
 * hands it to CLImageLoader, with a default image chosen by person type and sex shown while
 * loading and on failure. Name setters show the provider's nickname when there is one and
 * otherwise the raw name, and the group variant first reads the group's type from the local
 * database.
 */
package com.solriza.sdey.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.hyphenate.easeui.controller.EaseUI;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.tools.CLImageLoader;
import com.solriza.sdey.tools.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EaseUserUtils {
	
	/**
	 * Read once when the class is loaded, and nothing in this class assigns it again, so every
	 * method below uses that same provider.
	 */
	static EaseUI.EaseUserProfileProvider userProvider = null;

	static {
		userProvider =  EaseUI.getInstance().getUserProfileProvider();
	}

	/**
	 * get EaseUser according username
	 * @param userId
	 * @return
	 */
	public static EaseUser getUserInfo(String userId){
		// Without a provider this returns null, and callers treat that the same as an unknown
		// user.
		if(userProvider != null)
			return userProvider.getUser(userId);
		return null;
	}

	/**
	 * get EaseUser according username
	 * @param userId
	 * @return
	 */
	public static EaseUser getAllUserInfo(String userId){
		// Every avatar and name setter in this class uses this combined lookup, and setUserNick
		// falls back to getUserInfo only when it returns null.
		if(userProvider != null)
			return userProvider.getAllUserInfo(userId);
		return null;
	}

	/**
	 * get EaseUser according username
	 * @param userId
	 * @return
	 */
	public static EaseUser getGroupUserInfo(String groupId, String userId){
		// Keyed by both group id and user id, unlike the single-key lookups.
		if(userProvider != null)
			return userProvider.getGroupUser(groupId, userId);
		return null;
	}

	/**
	 * get patient info
	 * @param patientPhone
	 * @return
	 */
	public static EaseUser getPatientUserInfo(String patientPhone) {
		if(userProvider != null)
			return userProvider.getPatientUser(patientPhone);
		return null;
	}

	/**
	 * set user avatar
	 * @param username
	 */
	public static void setUserAvatar(Context context, String username, ImageView imageView,String mResponseType) {
		// A null or empty name gets the system-message avatar before any provider lookup.
		if (TextUtils.isEmpty(username)){
			imageView.setImageResource(R.mipmap.icon_system_message_avatar);
			return;
		}
		EaseUser user = getAllUserInfo(username);
		// A name counts as an ordinary user only if it fails every special test, and those tests
		// must stay the same as the else chain below, or a name could reach that chain and get no
		// image at all. For example, "admin" goes to the else branch, and any name with response
		// type "0002" gets that type's image.
		if(!"admin".equals(username) && !username.contains("互联网医院")
				&& !username.contains("专病管理健康评定") && !username.contains("专病管理提醒通知")
				&& !username.contains("专病管理风险预警") && !username.contains("专病管理")
				&& !"0001".equals(mResponseType) && !"0002".equals(mResponseType) && !"0003".equals(mResponseType) && !"0004".equals(mResponseType)
				&& !username.contains("投诉单")){
			// Clears the view so it shows nothing for an unknown ordinary user rather than an
			// earlier image.
			if(user == null){
				imageView.setImageDrawable(null);
				return;
			}
			// With no avatar path the default image is set directly and nothing is loaded over the
			// network.
			if(TextUtils.isEmpty(user.getAvatar())){
				imageView.setImageResource(Utils.getUserDefalutPhotoUrl(user.getPersonType(), user.getSex()));
			}else{
				Drawable defaultDrawable = imageView.getDrawable();
				String url = "";
				try {
					// The path is prefixed with "Photos/" and encoded as one query value; UTF-8 is
					// always supported, so the catch is not reached in practice.
					url = "https://test.hospital.example/doc/toservice.ashx?from=doc&api=User/GetImg&path="
							+ URLEncoder.encode("Photos/" + user.getAvatar(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The same person-type and sex default serves as both the loading image and the
				// error image.
				CLImageLoader.newInstance().setErrorImage(Utils.getUserDefalutPhotoUrl(user.getPersonType(), user.getSex()))
						.setLoadingImage(Utils.getUserDefalutPhotoUrl(user.getPersonType(), user.getSex())).url(url, imageView);
			}
		}else{
			// Order matters: the three longer name fragments tested first each contain the shorter
			// fragment tested after them, so testing the shorter one earlier would catch all four
			// cases.
			if("admin".equals(username)){
				imageView.setImageResource(R.mipmap.icon_system_message_avatar);
			}else if(username.contains("互联网医院")){
				imageView.setImageResource(R.drawable.icon_conversion_list_ihosp);
			}else if(username.contains("专病管理健康评定")){
				imageView.setImageResource(R.mipmap.sd_healthy);
			}else if(username.contains("专病管理提醒通知")){
				imageView.setImageResource(R.mipmap.sd_remind);
			}else if(username.contains("专病管理风险预警")){
				imageView.setImageResource(R.mipmap.sd_risk);
			}else if(username.contains("专病管理")){
				imageView.setImageResource(R.mipmap.icon_conversion_sd_list_ihosp);
			}else if("0001".equals(mResponseType)){
				imageView.setImageResource(R.drawable.far_consultation_message);
			}else if("0002".equals(mResponseType)){
				imageView.setImageResource(R.drawable.up_consultation_message);
			}else if("0003".equals(mResponseType)){
				imageView.setImageResource(R.drawable.change_apply_message);
			}else if("0004".equals(mResponseType)){
				imageView.setImageResource(R.drawable.mdt_remote_con);
			}else if(username.contains("投诉单")){
				imageView.setImageResource(R.mipmap.complaints);
			}

		}

	}

	/**
	 * set group user avatar
	 * @param username
	 */
	public static void setGroupUserAvatar(Context context, String username, String communityId, ImageView imageView) {
		// There are no special names and no empty-avatar shortcut here, so the address is built
		// from whatever avatar path the profile holds.
		EaseUser user = getAllUserInfo(username);
		if(user == null){
			imageView.setImageDrawable(null);
			return;
		}
		String url = "";
		try {
			url = "https://test.hospital.example/doc/toservice.ashx?from=doc&api=User/GetImg&path="
					+ URLEncoder.encode("Photos/" + user.getAvatar(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		CLImageLoader.newInstance().setErrorImage(Utils.getUserDefalutPhotoUrl(user.getPersonType(), user.getSex()))
				.setLoadingImage(Utils.getUserDefalutPhotoUrl(user.getPersonType(), user.getSex())).url(url, imageView);
	}

	/**
	 * Takes an avatar path directly with no profile lookup, and uses the doctor-group icon while
	 * loading and on failure.
	 */
	public static void setGroupUserAvatar(String avatarPath, ImageView imageView) {
		String url = "";
		try {
			url = "https://test.hospital.example/doc/toservice.ashx?from=doc&api=User/GetImg&path="
					+ URLEncoder.encode("Photos/" + avatarPath,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		CLImageLoader.newInstance().setErrorImage(R.mipmap.icon_doctor_group)
				.setLoadingImage(R.mipmap.icon_doctor_group).url(url, imageView);
	}

	/**
	 * set patient user avatar
	 * @param patientPhone
	 */
	public static void setPatientUserAvatar(Context context, String patientPhone, ImageView imageView) {
		// The phone number is the key for the combined lookup; getPatientUserInfo is not used
		// here.
		EaseUser user = getAllUserInfo(patientPhone);
		if(user == null){
			imageView.setImageDrawable(null);
			return;
		}
		String url = "";
		try {
			url = "https://test.hospital.example/doc/toservice.ashx?from=doc&api=User/GetImg&path="
					+ URLEncoder.encode("Photos/" + user.getAvatar(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		CLImageLoader.newInstance().setErrorImage(Utils.getUserDefalutPhotoUrl(user.getPersonType(), user.getSex()))
				.setLoadingImage(Utils.getUserDefalutPhotoUrl(user.getPersonType(), user.getSex())).url(url, imageView);
	}

	public static void setUserNick(String username,TextView textView){
		// A null name shows a fixed placeholder text instead of a lookup.
		if(username == null){
			textView.setText("空");
			return;
		}
		if(textView != null){
			// Tries the combined lookup and then the plain one; a found user with a null nickname
			// still falls back to the raw name.
			EaseUser user = getAllUserInfo(username);
			if(user == null) {
				user = getUserInfo(username);
			}
			if(user != null && user.getNickname() != null){
				textView.setText(user.getNickname());
			}else{
				textView.setText(username);
			}
		}
	}

	public static void setGroupUserNick(String username, String communityId, TextView textView){
		if(textView != null){
			IMGroupDao groupDao = GreenDaoManager.getInstance().getSession().getIMGroupDao();

			// unique() gives the single stored group with this id, or null when none is stored.
			IMGroup group = groupDao.queryBuilder()
					.where(IMGroupDao.Properties.GroupID.eq(communityId))
					.build()
					.unique();
			// With no stored group the view keeps whatever text it had before.
			if (group != null){
				// group type 3 looks the user up by username plus group id
				String infoName = username;
				if (group.getGroupType().equals("3")){
					// Example: user "u1" in group "g9" of type "3" is looked up as "u1g9".
					infoName = username + communityId;
				}
				EaseUser user = getAllUserInfo(infoName);
				if(user != null && user.getNickname() != null){
					textView.setText(user.getNickname());
				}else{
					textView.setText(username);
				}
			}

		}
	}

	public static void setPatientUserNick(String username, TextView textView){
		if(textView != null){
			// Same fallback rule as setUserNick, but without the second lookup.
			EaseUser user = getAllUserInfo(username);
			if(user != null && user.getNickname() != null){
				textView.setText(user.getNickname());
			}else{
				textView.setText(username);
			}
		}
	}
}
