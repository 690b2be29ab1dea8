/*
 * An absolute layout that reports its own resizes and can crop a fixed background to its shape. It
 * registers itself as its own layout change listener, so real resizes reach virtualLayoutListener,
 * while onSizeChanged re-crops the background and fires sizeChangeListener once. setPadding
 * remembers the raw values, so setFramePadding can add or drop the side gap later without the
 * caller passing them again.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;

import app.fortune.AppUtils;
import app.fortune.UserStore;
import com.dratetia.jalun.IntroActivity;

public class AdContainer extends AbsoluteLayout implements View.OnLayoutChangeListener {
	public final Context context;
	/**
	 * Resource id cropped to the view's aspect on each positive resize; -1 turns it off, and
	 * setBackgroundResource resets it to -1.
	 */
	public int fixedBackground = -1;
	public ProfileCallback sizeChangeListener = null;
	public AdResultListener virtualLayoutListener = null;
	public boolean framePadding = false;
	public int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;

	public AdContainer(Context c) {
		super(c);
		context = c;
		super.addOnLayoutChangeListener(this);
	}

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
	                                 int oldBottom) {
		int oldWidth = oldRight - oldLeft;
		int oldHeight = oldBottom - oldTop;
		int newWidth = right - left;
		int newHeight = bottom - top;
		// Skips the first layout, whose old size is zero, and layouts that keep the same size, so
		// the listener hears only real resizes.
		if (oldWidth > 0 && oldHeight > 0 && newWidth > 0 && newHeight > 0 && (newWidth != oldWidth || newHeight != oldHeight)) {
			if (virtualLayoutListener != null) {
				virtualLayoutListener.onVirtualLayoutChange(newWidth, newHeight, oldWidth);
			}
		}
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		// -1 means no fixed background; an empty size keeps the current one.
		if (fixedBackground != -1 && w > 0 && h > 0) {
            final Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(fixedBackground)).getBitmap();
            final int width = b.getWidth();
            final int height = b.getHeight();
            // Height of a full-width bitmap slice with the view's aspect: a 720x1600 bitmap in a
            // 720x1280 view gives hn = 1280, so startY = 160 and the middle 1280 rows are kept.
            final int hn = (int) Math.round(1.0 * width * h / w);
            BitmapDrawable bg;
            if (hn >= height) {
                bg = new BitmapDrawable(context.getResources(), b);
            } else {
                // 图片比view偏高, 上下居中裁剪
                final int startY = (height - hn) / 2;
                bg = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(b, 0, startY, width, hn));
            }
			setBackgroundDrawable(bg);
		}
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs once, since the listener is cleared after the first positive size; it must be a
		// UserStore whose mDB is an IntroActivity, as both are cast.
		if (sizeChangeListener != null && w > 0 && h > 0) {
			final UserStore l = (UserStore) sizeChangeListener;
			LayoutUtil.setScreenHeight(h);
			// 此处做布局更新
			AppUtils.updateLayoutSizes((IntroActivity) l.mDB);
			sizeChangeListener = null;
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		fixedBackground = -1;
		super.setBackgroundResource(resid);
	}

	public void setFixedBackgroundResource(int resid) {
		fixedBackground = resid;
	}

	public void setFramePadding(boolean framePadding) {
		this.framePadding = framePadding;
		// Reapplies the stored padding so the frame gap is added or removed at once.
		this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	public void setOnSizeChangeListener(ProfileCallback listener) {
		this.sizeChangeListener = listener;
	}

	@Override
	public final void setPadding(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
		int framePaddingGap = 0;
		if (framePadding) {
			// 按屏幕比例在左右增加padding, 使面板居中
			float margin = (LayoutUtil.designWidth - LayoutUtil.sideInset) / 2;
			float factorScreen = LayoutUtil.actualWidth * 1.0F / LayoutUtil.designWidth;
			framePaddingGap = (int) (margin * factorScreen);
		}
		super.setPadding(left + framePaddingGap, top, right + framePaddingGap, bottom);
	}

	public void setVirtualLayoutChangeListener(AdResultListener l) {
		virtualLayoutListener = l;
	}
}
