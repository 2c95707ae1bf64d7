/*
 * start takes a Context and has an empty body.
 */
package app.sdk.starter;

import android.content.Context;

public class SdkStarter {

	public static void start(Context context) {
	}

}
