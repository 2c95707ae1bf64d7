/*
 * Holds process-wide SDK settings as static fields: fixed constants such as result codes and the
 * platform name, plus mutable values that any class can read or overwrite at run time without
 * synchronization.
 */
package app.sdk.session;

import com.game.sdk.SdkNativeConstant;
import com.zenrotor.sdkmaster.model.OauthInfo;

import java.util.List;

public class SdkConfig {

    public static final String SUCCESS_CODE = "200";
    public static final String ERROR_CODE = "-1000";


    public static final String PLATFORM = "andsdk";

    public static String sdkType = "3";

    public static boolean isEnabled = true;

    public static final boolean IS_TEST_MODE = false;


    public static final String VERSION_CODE_KEY = "versionCode";
    public static final String OPEN_COUNT_KEY = "sp_openCnt";
    public static int loginMode = 1;

    public static long lastTime = 0;

    /**
     * Boxed, so it stays null until something assigns it.
     */
    public static Integer cachedCode;

    public static int gameState = 0;
    public static String caseText = "";
    public static int sdkStatus  =0;
    public static String SDK_VERSION = "8.0";
    public static String extraInfo = "";
    public static List<OauthInfo> oauthInfos;
    public static String extraData = "";

    /**
     * Holds a preference key name, not key material; unlike the constants above it is not final.
     */
    public static String RSA_PUBLIC_KEY_PREF = "sp_rsa_public_key";

    public static String token;
    public static String roleInfo;

    /**
     * Holds whatever SdkNativeConstant.config referred to when this class was initialized;
     * reassigning that field later does not change this one.
     */
    public static com.game.sdk.config.SdkConfig sdkConfig = SdkNativeConstant.config;

}
