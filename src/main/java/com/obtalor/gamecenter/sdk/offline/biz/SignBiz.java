/*
 * Singleton holding sign-in state in a private SharedPreferences file: a day count, a comma-joined
 * list of exchange codes and a flag for recorded user info. On construction it starts a background
 * thread that reads an encrypted asset of special codes into a map. isSpecailCode checks against
 * that map, and because it and loadData lock the same instance, a check made during the load waits
 * for it. awardInfo hands its fields to SignNet, and sendSignLog writes a log entry through LogBiz
 * on a new thread.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.net.SignNet;
import com.obtalor.gamecenter.sdk.offline.utils.DES;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @see 签到
 */
public class SignBiz {
	private static SignBiz instance = null;
	private Context context = null;
	private SharedPreferences spf = null;
	private boolean isLoadData = false;
	private HashMap<String, Integer> codeHashMap = null;
	/**
	 * Opens the preference file at once and starts the special-code load off the caller's thread,
	 * so construction does not wait on the asset read.
	 */
	private SignBiz(Context context) {
		this.context = context;
		spf = context.getSharedPreferences("sign_file_second", Context.MODE_PRIVATE);
		new Thread() {
			@Override
			public void run() {
				loadData();
			}
		}.start();
	}

	/**
	 * @see 单例
	 * @param context
	 * @return
	 */
	public static SignBiz getInstance(Context context) {
		// Only the first context passed is kept; later calls get the same instance whatever
		// context they pass.
		if (instance == null) {
			instance = new SignBiz(context);
		}
		return instance;
	}

	public int getSignDays() {
		// Returns 0 until setSignDays has stored a value.
		return getSharedPreferences().getInt("sign_days_second", 0);
	}
	public void setSignDays(int signDays) {
		SharedPreferences.Editor edit = getSharedPreferences().edit();
		edit.putInt("sign_days_second", signDays);
		edit.commit();
	}
	public String getExchangeCode() {
		return getSharedPreferences().getString("sign_exchange_code_second", "");
	}
	/**
	 * Each code is appended to the stored list, with no check for duplicates. Example: nothing
	 * stored plus "A1" gives "A1"; then "B2" gives "A1,B2"; adding "A1" again gives "A1,B2,A1".
	 */
	public void setExchangeCode(String code) {
		SharedPreferences.Editor edit = getSharedPreferences().edit();
		String codes = getExchangeCode();
		if("".equals(codes)){
			edit.putString("sign_exchange_code_second", code);
		}else{
			edit.putString("sign_exchange_code_second", codes+","+code);
		}
		edit.commit();
	}
	public boolean isRecordUserInfo() {
		return getSharedPreferences().getBoolean("is_user_record_second", false);
	}
	public void setRecordUserInfo() {
		SharedPreferences.Editor edit = getSharedPreferences().edit();
		edit.putBoolean("is_user_record_second", true);
		edit.commit();
	}

	/**
	 * @see 获取加密文件
	 * @return
	 */
	private SharedPreferences getSharedPreferences() {
		// The field is set in the constructor, so this lookup only reopens the same file if spf is
		// null.
		if (spf == null) {
			spf = context.getSharedPreferences("sign_file_second", Context.MODE_PRIVATE);
		}
		return spf;
	}
	/**
	 * 中奖信息发送
	 * 
	 */
	public JSONObject awardInfo(String phone, String address, String userName, String activityName, String rewardName,
			String keyword) {
		// A new SignNet is created for each call, and its JSON result is returned unchanged on the
		// caller's thread.
		return new SignNet(context).awardInfo(phone, address, userName, activityName, rewardName, keyword);
	}
	/**
	 * 判断是否是特殊兑换码
	 * @param code
	 * @return
	 */
	public synchronized boolean isSpecailCode(String code) {
		// Since this method and loadData lock the same object, a null map here means no load has
		// yet succeeded, and the asset is read again on this thread.
		if(codeHashMap==null){
			if(!isLoadData){
				loadData();
			}
		}
		if(codeHashMap!=null && codeHashMap.containsKey(code)){
			return true;
		}
		return false;
	}

	/**
	 * 加载特殊兑换码
	 */
	public synchronized void loadData(){
		isLoadData = true;
		try {
			// Every non-empty line is appended with no separator, so the encrypted text can be
			// split across several lines of the file.
			InputStream is = context.getAssets().open("sign/sign_config.txt");
			if(is!=null){
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				ArrayList<String> codeList = new ArrayList<String>();
				StringBuffer sb = new StringBuffer();
				try {
					String line = null;
					while((line=reader.readLine())!=null){
						if(!"".equals(line)){
							sb.append(line);
							codeList.add(line);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The joined text is decrypted as a whole and split on commas. Each code becomes a
				// key, and the value 1 only marks that it is present. Example: decrypted
				// "AB12,CD34" gives the keys AB12 and CD34.
				DES des = new DES("hijoygames");
				String[] codes = des.decrypt(sb.toString()).split(",");
				if(codes.length>0){
					codeHashMap = new HashMap<String, Integer>();
					for (int i = 0; i < codes.length; i++) {
						codeHashMap.put(codes[i], 1);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing asset or a failed decryption, leaves codeHashMap as
			// it was, and isLoadData is still reset below.
			e.printStackTrace();
		}
		isLoadData = false;
	}
	/**
	 * 签到日志
	 * @param type
	 */
	public void sendSignLog(final int type){
		// The log call runs on a new thread each time, using the current SdkAPI token, so the
		// caller is not blocked.
		new Thread(){
			@Override
			public void run() {
				LogBiz.getInstance(context).addGameClickLog(SdkAPI.getToken(), type, 108);
			}
		}.start();
	}
}
