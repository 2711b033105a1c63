/*
 * Stand-in for an ad network's banner: a plain strip with the word "Ad". No network, no SDK.
 */
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBanner extends TextView {

	public AdBanner(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 220, 80));
		setPadding(0, 16, 0, 16);
	}
}
