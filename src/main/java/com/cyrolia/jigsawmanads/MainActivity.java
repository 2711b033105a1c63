package com.cyrolia.jigsawmanads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;
import com.cyrolia.jigsawmanads.pantalles.MySurfaceView;
import com.cyrolia.jigsawmanads.pantalles.utils.GLTextPantalla;

import adstandin.AdBanner;

/**
 * The start: shows the GL view, with the ad banner over it, and hands itself to the screen
 * controller.
 */
public class MainActivity extends Activity {

	MySurfaceView surfaceView;
	AdBanner banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControladorPantalles.getInstance().mainActivity = this;

		surfaceView = new MySurfaceView(this);
		banner = new AdBanner(this);
		banner.setVisibility(View.GONE);

		FrameLayout layout = new FrameLayout(this);
		layout.addView(surfaceView);
		layout.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(layout);
	}

	@Override
	protected void onPause() {
		super.onPause();
		surfaceView.onPause();
		ControladorPantalles.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		surfaceView.onResume();
	}

	/**
	 * Drops the singletons so that a later start in the same process begins at the splash. The
	 * text atlas outlives them and is queued into the new texture manager; reload first clears the
	 * texture ids, which the GL context takes with it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainGame.destroy();
		ControladorPantalles.destroy();
		LlistaPuzzles.destroy();
		TextureManager.reload();
		TextureManager.destroy();
		GLTextPantalla.getInstance().loadTexture(TextureManager.getInstance());
	}

	/**
	 * Called on the GL thread when the options bar opens.
	 */
	public void showAds() {
		setBannerVisibility(View.VISIBLE);
	}

	public void hideAds() {
		setBannerVisibility(View.GONE);
	}

	private void setBannerVisibility(final int visibility) {
		runOnUiThread(new Runnable() {
			public void run() {
				banner.setVisibility(visibility);
			}
		});
	}
}
