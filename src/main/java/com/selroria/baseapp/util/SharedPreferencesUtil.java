/*
 * Typed accessors over the private "config" preferences file: each getter reads one key with a
 * fixed default, and each setter writes one key and commits at once. Account data (uid, session,
 * role, balance and similar) and device data (located and chosen city, coordinates, dialog flags)
 * share the file. clean removes only the account keys, so a logout keeps the location, the
 * selected city and the two home-page dialog flags. Many instances may exist, since each wraps the
 * same named file.
 */
package com.selroria.baseapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户与定位信息（SharedPreferences "config"）。
 */
public class SharedPreferencesUtil {

	/** 退出登录时清除的键：账号相关，定位和所选城市保留 */
	private static final String[] USER_KEYS = { "uid", "nickname", "user_image", "phone", "token",
			"session", "role", "sellerid", "app_key", "balance", "charge", "payment", "login",
			"is_vip", "has_new_cash" };

	/**
	 * Every accessor goes through this one handle; getSharedPreferences returns the same file for
	 * the same name, so values written through one instance are visible through another.
	 */
	private final SharedPreferences sp;

	public SharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/** 用户 id，未登录为空 */
	public String getUid() {
		// An empty string, not null, means no user, so test with isEmpty.
		return sp.getString("uid", "");
	}

	public void setUid(String value) {
		// commit writes synchronously on the calling thread, and its success result is ignored;
		// every setter here does the same.
		sp.edit().putString("uid", value).commit();
	}

	/** 昵称 */
	public String getNikeName() {
		return sp.getString("nickname", "");
	}

	public void setNikeName(String value) {
		sp.edit().putString("nickname", value).commit();
	}

	/** 头像地址 */
	public String getUserImage() {
		return sp.getString("user_image", "");
	}

	public void setUserImage(String value) {
		sp.edit().putString("user_image", value).commit();
	}

	/** 登录账号（手机号） */
	public String getPhone() {
		return sp.getString("phone", "");
	}

	public void setPhone(String value) {
		sp.edit().putString("phone", value).commit();
	}

	/** IM token */
	public String getToken() {
		return sp.getString("token", "");
	}

	public void setToken(String value) {
		sp.edit().putString("token", value).commit();
	}

	/** 登录 session id */
	public String getSession() {
		return sp.getString("session", "");
	}

	public void setSession(String value) {
		sp.edit().putString("session", value).commit();
	}

	/** 角色：user / isvip / issvip / isclub / seller */
	public String getRole() {
		return sp.getString("role", "");
	}

	public void setRole(String value) {
		sp.edit().putString("role", value).commit();
	}

	/** 商家 id */
	public String getSellerid() {
		return sp.getString("sellerid", "");
	}

	public void setSellerid(String value) {
		sp.edit().putString("sellerid", value).commit();
	}

	/** 商家 app_key */
	public String getAppKey() {
		return sp.getString("app_key", "");
	}

	public void setAppKey(String value) {
		sp.edit().putString("app_key", value).commit();
	}

	/** 钱包余额 */
	public String getBalance() {
		// Defaults to "0" rather than empty, so it can be parsed as a number before the first
		// save.
		return sp.getString("balance", "0");
	}

	public void setBalance(String value) {
		sp.edit().putString("balance", value).commit();
	}

	/**
	 * Cleared on logout along with the other account keys.
	 */
	public void setCharge(String value) {
		sp.edit().putString("charge", value).commit();
	}

	public void setPayment(String value) {
		sp.edit().putString("payment", value).commit();
	}

	/** 定位城市 */
	public String getLCity() {
		// Location keys start with l_ and chosen-city keys with s_; none of them are in USER_KEYS,
		// so they survive clean.
		return sp.getString("l_city", "");
	}

	public void setLCity(String value) {
		sp.edit().putString("l_city", value).commit();
	}

	/** 定位城市编码 */
	public String getLCityCode() {
		return sp.getString("l_city_code", "");
	}

	public void setLCityCode(String value) {
		sp.edit().putString("l_city_code", value).commit();
	}

	/** 选择的城市 */
	public String getSCity() {
		return sp.getString("s_city", "");
	}

	public void setSCity(String value) {
		sp.edit().putString("s_city", value).commit();
	}

	/** 选择的城市编码 */
	public String getSCityCode() {
		return sp.getString("s_city_code", "");
	}

	public void setSCityCode(String value) {
		sp.edit().putString("s_city_code", value).commit();
	}

	/** 定位省份 */
	public String getSProvince() {
		return sp.getString("s_province", "");
	}

	public void setSProvince(String value) {
		sp.edit().putString("s_province", value).commit();
	}

	/** 定位经度 */
	public String getLX() {
		return sp.getString("l_x", "");
	}

	public void setLX(String value) {
		sp.edit().putString("l_x", value).commit();
	}

	/** 定位纬度 */
	public String getLY() {
		return sp.getString("l_y", "");
	}

	public void setLY(String value) {
		sp.edit().putString("l_y", value).commit();
	}

	/** 登录状态 */
	public boolean getLogin() {
		// Defaults to false, so a fresh install reads as logged out.
		return sp.getBoolean("login", false);
	}

	public void setLogin(boolean value) {
		sp.edit().putBoolean("login", value).commit();
	}

	/** 是否 vip */
	public boolean getIsVip() {
		return sp.getBoolean("is_vip", false);
	}

	public void setIsVip(boolean value) {
		sp.edit().putBoolean("is_vip", value).commit();
	}

	/** 是否有新红包 */
	public boolean getIsHavaNewCash() {
		return sp.getBoolean("has_new_cash", false);
	}

	public void setIsHavaNewCash(boolean value) {
		sp.edit().putBoolean("has_new_cash", value).commit();
	}

	/** 首页是否还要弹出召集提示 */
	public boolean getZhaojiDialog() {
		// Defaults to true, so the prompt shows until this is set to false; it is not cleared on
		// logout.
		return sp.getBoolean("zhaoji_dialog", true);
	}

	public void setZhaojiDialog(boolean value) {
		sp.edit().putBoolean("zhaoji_dialog", value).commit();
	}

	/** 首页是否还要弹出游记提示 */
	public boolean getyoujiDialog() {
		return sp.getBoolean("youji_dialog", true);
	}

	public void setyoujiDialog(boolean value) {
		sp.edit().putBoolean("youji_dialog", value).commit();
	}

	/** 是否商家：登录时 seller 用户的角色存为 "seller" */
	public boolean getIsShanghu() {
		// Derived from role rather than stored, so it follows setRole and turns false once clean
		// removes role.
		return "seller".equals(getRole());
	}

	/** 退出登录：清除账号相关的数据 */
	public void clean() {
		SharedPreferences.Editor editor = sp.edit();
		for (String key : USER_KEYS) {
			editor.remove(key);
		}
		// All removals go in one commit, so the account keys disappear together.
		editor.commit();
	}
}
