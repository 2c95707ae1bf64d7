/*
 * Holds process-wide settings as public static fields that any code may read or overwrite; many
 * start as empty strings or null, so readers must cope with unset values until something assigns
 * them.
 */
package com.game.sdk;

import com.game.sdk.config.SdkConfig;

public class SdkNativeConstant {
	public static  String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCm/T3kW+sDxjS7NTnI9PqZ6ubbBIc3YfGdA7I0TxmK63D8OrzxHhA4kvVj2Ryg93m0SMpDtELcyw9RIeDxk6zf/Y10cCfKD3cVaygEAfKZKhj+O4tNTrQbN2ZuiIBinoaur1Up+ubfDvUFn9aKpJezvLX3VtpnnrqIdVvAKEsO8wIDAQAB";
	public static  String appId = "";
	public static  String secretKey = "";
	public static  String rsaPublicKeyPrefKey = "sp_rsa_public_key";
	public final static  String versionCodeKey = "versionCode";
	public static  String appKey = "";
	public static  String extraInfo = "";
	/**
	 * No initializer, so this stays null rather than empty until assigned, unlike the empty-string
	 * fields above.
	 */
	public static String serverIp;
	public static String projectCode;
	public static String caseText = "";
	public static String appPackageName;
	public static String byteValue;
	/**
	 * Null until some code assigns a config object.
	 */
	public static SdkConfig config;

	/**
	 * Final, so this preference key name cannot be reassigned, unlike rsaPublicKeyPrefKey.
	 */
	public final static String openCountPrefKey = "sp_openCnt";
	public static String clientKey = "";
	public static String channel = "";
	/**
	 * Stored as text, so a caller needing a number must parse it.
	 */
	public static String intValue = "3";
	public static String baseUrl = "";
	public static String pathSeparator = "";
	public static String publicKey;
	public static String urlType;
	public static String clientId = "";
	public static String aliyunKey;
	public static String storedKey;
	public static String deviceInfo;
	public static String packageName;
}
