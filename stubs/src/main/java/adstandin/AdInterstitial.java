/*
 * Stand-in for an ad network's interstitial: a plain dialog with the word "Ad". No network, no
 * SDK.
 */
package adstandin;

import android.app.Dialog;
import android.content.Context;

public class AdInterstitial {

	public static void show(Context context) {
		AdBanner text = new AdBanner(context);
		text.setPadding(0, 120, 0, 120);
		Dialog dialog = new Dialog(context);
		dialog.setContentView(text);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
