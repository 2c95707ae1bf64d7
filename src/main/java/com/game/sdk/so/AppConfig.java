/*
 * Static defaults that SdkNative.initConfig copies into SdkNativeConstant, together with the
 * manifest meta-data names it looks up through getMetaData. The fields are public and not final,
 * so any change made before initConfig runs is what gets copied.
 */
package com.game.sdk.so;

public class AppConfig {
    //通用key
    public static String appIdKey = "APP_ID";//APP_ID
    public static String appKeyKey = "APP_KEY";//APP_KEY
    public static String clientIdKey = "CLIENT_ID";//CLIENT_ID
    public static String clientKeyKey = "CLIENT_KEY";//CLIENT_KEY
    /**
     * Used twice by initConfig: it is copied to SdkNativeConstant.publicKey, and it is the key for
     * decrypting the locally stored key.
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcNzoa/CD6KUk9buKMFYRRwHo2CYZERn74QoTbQCMyHkVOc4axKtMYihByx5lwXdyktbWkXznxTeINZWM/SzqWOkQaBq2R/w9dzfQ9FMiVieRWpT4qzz3VSLsPIZANEfx9EK8PWT/rOFEpuB4URNQkIwtvtQQtsROxC+/s6jP7LQIDAQAB";

    public static String backupDomain = "backup.service.example";
    public static String aliyunKeyName = "ALIYUN_KEY";//阿里云key

    public static String agentKey = "HS_AGENT";//代理key
    public static String domain = "service.example";
    public static String pathSeparator = "/";
    public static String baseUrlKey = "BASE_URL";
    public static String baseSuffixUrlKey = "BASE_SUFFIX_URL";
    public static String httpsScheme = "https://";
    public static String apiPrefix = "api.";
    public static String serverIp = "203.0.113.10";
    public static String baseIpKey = "BASE_IP";
    public static String targetPackage = "com.ddmxcx.huosuapp";
    public static String projectCode = "401";
    public static String projectCodeKey = "PROJECT_CODE";

    //请求类型 2 ip  1域名
    public static String useUrlTypeKey = "USE_URL_TYPE";
    public static String urlType = "1";

    public static String rsaPublicKeyKey = "RSA_PUBLIC_KEY";
    public static String appPackageNameKey = "APP_PACKAGENAME";
}
