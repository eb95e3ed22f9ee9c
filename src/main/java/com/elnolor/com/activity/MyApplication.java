/*
 * Holds process-wide lookup tables and startup setup. A static block fills the two bank maps and
 * the result-code texts when the class loads, before any instance exists, so the static getters
 * work from anywhere. onCreate initializes ClipboardUtil and the global ImageLoader, and each
 * instance keeps one mutable photo map that callers fill through getFileList.
 */
package com.elnolor.com.activity;

import android.app.Application;

import com.elnolor.com.utils.ClipboardUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application: bank code and name tables, result-code texts, the photos taken for upload,
 * and the image loader.
 */
public class MyApplication extends Application {
	/** bank code -> bank name */
	public static Map<String, String> bankCodeList = new LinkedHashMap<String, String>();
	/** bank name -> bank code */
	public static Map<String, String> bankNameList = new LinkedHashMap<String, String>();
	/** result code (field 39) -> text shown to the user */
	public static Map<String, String> responseCodeMap = new HashMap<String, String>();

	/** photo slot ("10K", ...) -> local file path */
	private Map<String, String> fileList = new HashMap<String, String>();

	static {
		String[][] banks = { { "102", "中国工商银行" }, { "103", "中国农业银行" },
				{ "104", "中国银行" }, { "105", "中国建设银行" }, { "301", "交通银行" },
				{ "302", "中信银行" }, { "303", "中国光大银行" }, { "304", "华夏银行" },
				{ "305", "中国民生银行" }, { "306", "广发银行" }, { "307", "平安银行" },
				{ "308", "招商银行" }, { "309", "兴业银行" }, { "310", "上海浦东发展银行" },
				{ "403", "中国邮政储蓄银行" } };
		// Both maps are filled from the same table, so they stay inverses of each other, and
		// LinkedHashMap iterates in table order, from 102 first to 403 last; a repeated name would
		// overwrite the earlier code in bankNameList.
		for (String[] bank : banks) {
			bankCodeList.put(bank[0], bank[1]);
			bankNameList.put(bank[1], bank[0]);
		}

		responseCodeMap.put("00", "交易成功");
		responseCodeMap.put("01", "激活码错误");
		responseCodeMap.put("02", "激活码已被使用");
		responseCodeMap.put("03", "激活码不属于您的代理");
		responseCodeMap.put("12", "无效交易");
		responseCodeMap.put("14", "记录不存在");
		responseCodeMap.put("30", "报文格式错误");
		responseCodeMap.put("51", "余额不足");
		responseCodeMap.put("55", "交易密码错误");
		responseCodeMap.put("57", "当前状态不允许此操作");
		responseCodeMap.put("61", "超出金额限制");
		responseCodeMap.put("94", "重复交易");
		responseCodeMap.put("96", "系统异常，请稍后重试");
		responseCodeMap.put("A0", "校验错误");
		responseCodeMap.put("X1", "验证码错误或已过期");
		responseCodeMap.put("ZZ", "账户余额不足");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ClipboardUtil.init(this);
		// The ImageLoader singleton must be initialized before any image is displayed, which is
		// why it happens in the application's onCreate.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** the text for a result code, or null when there is none */
	public static String getErrorHint(String code) {
		// An unknown code, for example "99", yields null here, so callers need their own fallback
		// text.
		return responseCodeMap.get(code);
	}

	/** the name of a bank code, or "" when the code is unknown */
	public static String getBankName(String code) {
		// A null or unknown code gets null from the map, which is turned into "", so for example
		// "999" shows as an empty name.
		String name = bankCodeList.get(code);
		return name == null ? "" : name;
	}

	public Map<String, String> getFileList() {
		// The map itself is returned, not a copy, so entries put by one caller are seen by every
		// later caller on the same application instance.
		return fileList;
	}
}
