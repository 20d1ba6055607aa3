package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

import com.obtalor.gamecenter.sdk.offline.utils.JarResLoader;

/**
 * Base of the SDK's dialogs: sizes are designed for 720 pixels on the screen's short side and
 * scaled to the screen.
 */
public class BaseDialog extends Dialog {
	protected Context context = null;
	/** Screen size in pixels. */
	protected int width = 0;
	protected int height = 0;
	/** Screen pixels per design pixel. */
	protected float scale = 1f;
	protected JarResLoader util = null;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		// Taking the shorter side gives the same scale in either orientation. Example: 1080x1920
		// gives 1.5, so 40 design pixels become 60.
		scale = Math.min(width, height) / 720f;
		util = new JarResLoader(context);
	}

	/**
	 * Design pixels to screen pixels.
	 */
	protected int getWidth(int designPixels) {
		// The cast truncates: 25 design pixels at scale 1.5 give 37.
		return (int) (designPixels * scale);
	}
}
