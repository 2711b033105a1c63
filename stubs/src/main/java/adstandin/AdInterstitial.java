/*
 * Stand-in for an ad network's interstitial: a plain dialog with the word "Ad". No network, no
 * SDK.
 */
package adstandin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdInterstitial {

	public static void show(Context context) {
		TextView text = new TextView(context);
		text.setText("Ad");
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.BLACK);
		text.setBackgroundColor(Color.rgb(255, 220, 80));
		text.setPadding(0, 120, 0, 120);
		Dialog dialog = new Dialog(context);
		dialog.setContentView(text);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
