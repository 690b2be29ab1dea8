/*
 * Static helpers that smooth over Android API-level differences for text views, edge effects,
 * popups, input editors and alarms. They also cover purchase-signature checking, a font-table
 * reader, an app restart, and date arithmetic over repeating cycles built on CalendarUtil. Most
 * helpers check Build.VERSION or AppUtils.getSdkVersion, then either call the newer platform API
 * directly or copy its effect with padding, line spacing, animations or reflection. Shared state
 * lives in static fields: the two typefaces read by applyTextAppearance, the publicKey string that
 * verifyPurchase decodes on every call, and the reflected PopupWindow field cached after its first
 * lookup. getScrollYSafe and setPendingScroll form a save/restore pair for a ScrollContainer, with
 * -1 meaning no position.
 */
package ui.compat;

import app.core.DisplayCompat;
import app.core.TextLayoutParams;




import ui.LineWrapTextView;
import ui.AdContainer;
import ui.AdResultListener;
import ui.LayoutUtil;
import ui.ScrollContainer;

import ads.ui.AdScreenListener;

import app.lang.AppUtils;

import model.CalendarUtil;

import text.LayoutParamsFactory;










import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class ViewUtil {

	public static boolean unusedFlag;
	public static Method unusedMethod;
	/**
	 * Base64 text of an X.509-encoded RSA public key; verifyPurchase returns false while it is
	 * null or empty, so it must be assigned before any purchase check.
	 */
	public static String publicKey;
	public static Method unusedMethodTwo;
	public static boolean unusedFlagTwo;
	/**
	 * Cached reflective handle to PopupWindow's mOverlapAnchor, used only below API 23; it stays
	 * null if the lookup failed.
	 */
	public static Field overlapAnchorField;
	/**
	 * Set after the first lookup attempt, whether it succeeded or not, so the reflection runs at
	 * most once per process.
	 */
	public static boolean overlapAnchorFieldFetched;
	public static int buttonOrder;
	/** Which fonts MainActivity loaded; nothing reads it back. */
	public static int typefaceMode;
	/**
	 * When null, applyTextAppearance falls back to the platform's default normal typeface.
	 */
	public static Typeface regularTypeface;
	/**
	 * When null, applyTextAppearance falls back to the platform's default bold typeface.
	 */
	public static Typeface boldTypeface;
	/**
	 * Sets text, color, typeface, gravity, size and padding in one call; size and all four padding
	 * sides are taken in dp and converted with LayoutUtil.dpToPx, and padding must not be null.
	 */
	public static void applyTextAppearance(TextView target, CharSequence textContent, int colorValue, int styleValue, int gravityValue, int textSizeDp, Rect padding) {
		// A LineWrapTextView receives a plain String, so any spans in the text are dropped for it;
		// null text takes the ordinary setText path.
		if(textContent != null && (target instanceof LineWrapTextView)) {
			((LineWrapTextView) target).setText(textContent.toString());
		}else {
			target.setText(textContent);
		}
		if(AppUtils.getSdkVersion() >= 28) {
			DisplayCompat.disableFallbackLineSpacing(target);
         }
         target.setTextColor(colorValue);
         // Style 0 selects the regular face and 1 the bold face; any other value leaves the
         // current typeface untouched. The face is also set on the view's paint so that
         // measurements done with the paint directly use the same font.
         if(styleValue == 0) {
			target.setTypeface(regularTypeface != null ? regularTypeface : Typeface.defaultFromStyle(Typeface.NORMAL));
			if(target.getPaint() != null) {
				target.getPaint().setTypeface(regularTypeface != null ? regularTypeface : Typeface.defaultFromStyle(Typeface.NORMAL));
			}
         }else if(styleValue == 1) {
			target.setTypeface(boldTypeface != null ? boldTypeface : Typeface.defaultFromStyle(Typeface.BOLD));
			if(target.getPaint() != null) {
				target.getPaint().setTypeface(boldTypeface != null ? boldTypeface : Typeface.defaultFromStyle(Typeface.BOLD));
			}
         }
		target.setGravity(gravityValue);
		target.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtil.dpToPx(textSizeDp));
		target.setPadding(LayoutUtil.dpToPx(padding.left), LayoutUtil.dpToPx(padding.top), LayoutUtil.dpToPx(padding.right), LayoutUtil.dpToPx(padding.bottom));
	}

	/**
	 * Returns how much of the pull the edge effect consumed; on API 31+ the platform reports it,
	 * while older versions apply the pull and report the whole requested distance as consumed.
	 */
	public static float onPullEdge(EdgeEffect edgeEffect, float totalDistanceFactor, float deltaDistanceFactor) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return edgeEffect.onPullDistance(totalDistanceFactor, deltaDistanceFactor);
		}else {
			edgeEffect.onPull(totalDistanceFactor, deltaDistanceFactor);
			return totalDistanceFactor;
		}
	}

	/**
	 * Reads an OpenType-style header from a copy of the buffer, so the caller's position and byte
	 * order stay unchanged. Any failure, including buffer underflow, leaves as the original
	 * throwable through sneakyThrow, so an IOException reaches callers even though it is not
	 * declared.
	 */
	public static void readMetaTable(MappedByteBuffer buf) {
		try {
			ByteBuffer newBuf = buf.duplicate();
			newBuf.order(ByteOrder.BIG_ENDIAN);
			// Skips the 4-byte version field, then reads the table count; a count above 100 is
			// rejected as corrupt.
			newBuf.position(newBuf.position() + 4);
			int len = newBuf.getShort() & 0xffff;
			if (len > 100) {
				throw new IOException("Cannot read metadata.");
			}
			newBuf.position(newBuf.position() + 6);
			long offset = -1;
			// Each table record is 16 bytes: tag, a skipped checksum, offset, and a skipped
			// length. offset is reset to -1 after each non-matching record, so it survives the
			// loop only when the wanted tag was found.
			for (int i = 0; i < len; i++) {
				int tag = newBuf.getInt();
				newBuf.position(newBuf.position() + 4);
				offset = newBuf.getInt() & 0xffffffffL;
				newBuf.position(newBuf.position() + 4);
				// 'meta' table
				if (1835365473 == tag) {
					break;
				}
				offset = -1;
			}
			if (offset == -1) {
				throw new IOException("Cannot read metadata.");
			}
			// Jumps forward from the current position to the table's absolute offset, then skips
			// 12 header bytes before reading the entry count.
			int metaRegionIndex = (int) (offset - newBuf.position());
			newBuf.position(newBuf.position() + metaRegionIndex);
			newBuf.position(newBuf.position() + 12);
			long itemsCount = newBuf.getInt() & 0xffffffffL;
			// Each entry is 12 bytes: tag, an offset relative to the start of the table (hence
			// adding offset), and a skipped length. If no entry carries one of the two accepted
			// tags, the final IOException is thrown.
			for (int i = 0; i < itemsCount; i++) {
				int tag = newBuf.getInt();
				long absoluteOffset = (newBuf.getInt() & 0xffffffffL) + offset;
				newBuf.getInt();
				// only the 'Emji' / 'emji' entries hold the metadata
				if (1164798569 != tag && 1701669481 != tag) {
					continue;
				}
				newBuf.position((int) absoluteOffset);
				newBuf.order(ByteOrder.LITTLE_ENDIAN);
				int vtableOffset = newBuf.getInt(newBuf.position());
				int localVtableOffset = newBuf.position() + vtableOffset;
				return;
			}
			throw new IOException("Cannot read metadata.");
		}catch(Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	/**
	 * The package must have a launcher activity; otherwise launchIntent is null and getComponent
	 * throws a NullPointerException.
	 */
	public static void restartApp(Context ctx, Bundle params) {
		Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());	
		ComponentName componentName = launchIntent.getComponent();
		// makeRestartActivityTask builds an intent that clears the existing task and starts the
		// launcher activity as its new root.
		Intent nextLaunchIntent = Intent.makeRestartActivityTask(componentName);
		if(params != null) {
			try {
				// Extras that cannot be attached are silently dropped, and the restart still goes
				// ahead.
				nextLaunchIntent.putExtras(params);
			}catch(Exception e) {
			}
		}
		ctx.startActivity(nextLaunchIntent);
		// Ends the current process right after the activity start is requested, so code placed
		// after a call to restartApp never runs.
		Runtime.getRuntime().exit(0);
	}
	/**
	 * Any Throwable is swallowed, so a failure leaves the view's alpha unchanged without reporting
	 * anything.
	 */
	public static void setViewAlpha(View view, float alpha) {
		try {
			if(AppUtils.getSdkVersion() >= 11) {
				view.setAlpha(alpha);
			}else {
				// Below API 11 a zero-length animation from alpha to alpha, with fill-after
				// enabled, holds the view at that opacity.
				AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
				alphaAnimation.setDuration(0);
				alphaAnimation.setFillAfter(true);
				view.startAnimation(alphaAnimation);
			}
		}catch(Throwable e) {
		}
	}
	/**
	 * The value is compared directly with font metrics, which are in pixels, and negative values
	 * are rejected.
	 */
	public static void setFirstBaselineToTopHeight(TextView textView, int topHeightDp) {
		if(topHeightDp < 0) {
			throw new IllegalArgumentException();
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			textView.setFirstBaselineToTopHeight(topHeightDp);
			return;
		}
		// Below API 28 the effect is emulated through top padding: top or ascent is negative, so
		// topHeight + top is the gap still needed. For example, ascent -20 and a target of 30 give
		// a top padding of 10.
		Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
		int top;
		if(textView.getIncludeFontPadding()) {
			top = fontMetricsInt.top;
		}else {
			top = fontMetricsInt.ascent;
		}
		// If the target does not exceed the font's own top extent, the padding is left as it is,
		// since padding cannot be negative.
		if(topHeightDp > Math.abs(top)) {
			textView.setPadding(textView.getPaddingLeft(), topHeightDp + top, textView.getPaddingRight(), textView.getPaddingBottom());
		}
	}
	public static void setLastBaselineToBottomHeight(TextView textView, int bottomHeightDp) {
		if(bottomHeightDp < 0) {
			throw new IllegalArgumentException();
		}
		// The baseline-to-bottom distance is the positive descent (or bottom when font padding is
		// included). For example, descent 5 and a target of 12 set the bottom padding to 7.
		Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
		int bottom;
		if(textView.getIncludeFontPadding()) {
			bottom = fontMetricsInt.bottom;
		}else {
			bottom = fontMetricsInt.descent;
		}
		if(bottomHeightDp > Math.abs(bottom)) {
			textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), bottomHeightDp - bottom);
		}
	}
	/**
	 * getFontMetricsInt(null) returns the font's recommended line height in pixels. The difference
	 * is added as extra spacing: for example, 24 and a target of 30 add 6, while a target below 24
	 * adds a negative amount.
	 */
	public static void setLineHeightCompat(TextView textView, int heightDp) {
		if(heightDp < 0) {
			throw new IllegalArgumentException();
		}
		int fontMetricsInt = textView.getPaint().getFontMetricsInt(null);
		if(heightDp != fontMetricsInt) {
			textView.setLineSpacing(heightDp - fontMetricsInt, 1.0f);
		}
	}
	/**
	 * The value is converted with dpToPx. With a multiplier of 0 the font's own height contributes
	 * nothing to line height, so lines are spaced by the converted value alone.
	 */
	public static void setLineSpacingPx(TextView textView, int spacingPx) {
		if(AppUtils.getSdkVersion() >= 28) {
			DisplayCompat.disableFallbackLineSpacing(textView);
		}
		textView.setLineSpacing(LayoutUtil.dpToPx(spacingPx), 0f);
	}
	/**
	 * Reuses the given container after clearing its children. If it is null or clearing throws, a
	 * new container is built; both paths attach the same listener and frame padding.
	 */
	public static AdContainer obtainVirtualLayout(AdContainer virtualLayout, AdResultListener listener, Context ctx) {
		if(virtualLayout != null) {
			try {
				virtualLayout.removeAllViews();
				virtualLayout.setVirtualLayoutChangeListener(listener);
				virtualLayout.setFramePadding(true);
				return virtualLayout;
			}catch(Exception e) {
			}
		}
		virtualLayout = new AdContainer(ctx);
		virtualLayout.setVirtualLayoutChangeListener(listener);
		virtualLayout.setFramePadding(true);
		return virtualLayout;
	}
	/**
	 * API 23+ has a public setter; older versions write the private field by reflection, and that
	 * write does nothing if the field could not be found.
	 */
	public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			popupWindow.setOverlapAnchor(overlapAnchor);
		}else {
			if(!overlapAnchorFieldFetched) {
				try {
					overlapAnchorField = PopupWindow.class.getDeclaredField("mOverlapAnchor");
					overlapAnchorField.setAccessible(true);
				}catch(NoSuchFieldException e) {
					Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", e);
				}
				overlapAnchorFieldFetched = true;
			}
			if(overlapAnchorField != null) {
				try {
					overlapAnchorField.set(popupWindow, overlapAnchor);
				}catch(IllegalAccessException e) {
					Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", e);
				}
			}
		}
	}
	/**
	 * Negative positions, such as the -1 that getScrollYSafe returns when it has none, are
	 * ignored. Otherwise the horizontal position is reset to 0 and the vertical one is stored for
	 * the container to apply later.
	 */
	public static void setPendingScroll(ScrollContainer scrollView, int scrollYPosition) {
		if(scrollYPosition >= 0) {
			try {
				scrollView.pendingScrollX = 0;
				scrollView.pendingScrollY = scrollYPosition;
			}catch(Exception e) {
			}
		}
	}
	/**
	 * Writes surrounding text and selection into editor extras under the keys androidx's
	 * EditorInfoCompat reads, creating the bundle if absent. The text is copied into a
	 * SpannableStringBuilder, and null text is stored as null.
	 */
	public static void setSurroundingText(EditorInfo editorInfo, CharSequence text, int selectionHead, int selectionEnd) {
		if(editorInfo.extras == null) {
			editorInfo.extras = new Bundle();
		}
		SpannableStringBuilder surroundingText = null;
		if(text != null) {
			surroundingText = new SpannableStringBuilder(text);
		}
		editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", surroundingText);
		editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
		editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
	}
	public static int getResourceIdFromAttr(int attrId, Context context) {
		// Resolves the attribute against the platform Animation_Activity style and returns -1 when
		// it has no resource there; the TypedArray is recycled before returning.
		TypedArray array = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attrId});
		int resourceId = array.getResourceId(0, -1);
		array.recycle();
		return resourceId;
	}
	/**
	 * Checks an RSA signature over SHA-1 of the JSON's bytes in the default charset. Bad Base64, a
	 * bad key or a signature error all yield FALSE, and a missing algorithm is rethrown unchecked,
	 * so null is never returned.
	 */
	public static Boolean verifySignature(PublicKey publicKey, String purchaseJson, String signature) {
		byte[] signatureBytes;
		try {
			signatureBytes = Base64.decode(signature, Base64.DEFAULT);
		}catch(IllegalArgumentException e) {
			AppUtils.logDebug("Base64 decoding failed.");
			return Boolean.FALSE;
		}
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			sig.update(purchaseJson.getBytes());
			if(!sig.verify(signatureBytes)) {
				AppUtils.logDebug("Signature verification failed...");
				return Boolean.FALSE;
			}
			return Boolean.TRUE;
		}catch(NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}catch(InvalidKeyException e) {
			AppUtils.logDebug("Invalid key specification.");
			return Boolean.FALSE;
		}catch(SignatureException e) {
			AppUtils.logDebug("Signature exception.");
			return Boolean.FALSE;
		}
	}
	/**
	 * Requires non-empty data, signature and static publicKey. The key is decoded again on every
	 * call, and a key that fails decoding returns false.
	 */
	public static boolean verifyPurchase(String validStr, String signature) {
		if(TextUtils.isEmpty(validStr) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
			AppUtils.logDebug("Purchase verification failed: missing data.");
			return false;
		}
		PublicKey key;
		try {
			key = decodePublicKey(publicKey);
		}catch (IOException e ) {
			AppUtils.logDebug("Error generating PublicKey from encoded key: " + e.getMessage());
			return false;
		}
		return verifySignature(key, validStr, signature).booleanValue();
	}
	/**
	 * An empty TextView serves as the spacer; the -1 width is MATCH_PARENT, and the height is
	 * converted from dp.
	 */
	public static void addSpacerView(LinearLayout linearLayout, int heightDp, Context context) {
		TextView textView = new TextView(context);
		linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, LayoutUtil.dpToPx(heightDp)));
	}
	/**
	 * Returns true below API 31 and whenever the check throws, so false is returned only when the
	 * platform explicitly denies exact alarms.
	 */
	public static boolean canScheduleExactAlarms(Context context) {
		try {
			if(AppUtils.getSdkVersion() >= 31) {
				AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				return alarmManager.canScheduleExactAlarms();
			}
		}catch (Exception e) {
		}
		return true;
	}
	/**
	 * A null handler returns null. The type must be an interface or Proxy throws
	 * IllegalArgumentException, and the proxy is defined in ViewUtil's class loader.
	 */
	public static Object createProxy(Class type, InvocationHandler invocationHandler) {
		if (invocationHandler == null) {
			return null;
		}
		return type.cast(Proxy.newProxyInstance(ViewUtil.class.getClassLoader(), new Class[]{type}, invocationHandler));
	}
	public static void requireNonNull(Object obj, String message) {
		if(obj == null) {
			throw new NullPointerException(message);
		}
	}
	public static void createEmojiFontProvider(Context context) {
		int i = 10;
		PackageManager packageManager = context.getPackageManager();
		requireNonNull(packageManager, "Package manager required to locate emoji font provider");
		Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
		List<ResolveInfo> resolveInfos = packageManager.queryIntentContentProviders(intent, 0);
		ProviderInfo info = null;
		// Picks the first resolved content provider whose application has flag bit 1 set, which is
		// ApplicationInfo.FLAG_SYSTEM; entries without provider or application info are skipped.
		for(ResolveInfo resolveInfo : resolveInfos) {
			ProviderInfo providerInfo = resolveInfo.providerInfo;
			if(providerInfo == null) {
				continue;
			}
			if(providerInfo.applicationInfo == null) {
				continue;
			}
			boolean isSystemApp = (providerInfo.applicationInfo.flags & 1) == 1;
			if(isSystemApp) {
				info = providerInfo;
				break;
			}
		}
		if(info != null) {
			try {
				String authority = info.authority;
				String packageName = info.packageName;
				ArrayList certificates = new ArrayList();
				List certificateSets = Collections.singletonList(certificates);
			}catch(RuntimeException e) {
				Log.wtf("emoji2.text.DefaultEmojiConfig", e);
			}
		}
	}
	/**
	 * Expects Base64 text of an X.509 SubjectPublicKeyInfo. An invalid key spec becomes an
	 * IOException, and malformed Base64 surfaces as the IllegalArgumentException thrown by
	 * Base64.decode.
	 */
	public static PublicKey decodePublicKey(String encodedPublicKey) throws IOException {
		try {
			byte[] byteArray = Base64.decode(encodedPublicKey, Base64.DEFAULT);
			KeyFactory instance = KeyFactory.getInstance("RSA");
			return instance.generatePublic(new X509EncodedKeySpec(byteArray));
		}catch(NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}catch (InvalidKeySpecException e) {
			String errorMsg = "Invalid key specification: " + e;
			AppUtils.logDebug(errorMsg);
			throw new IOException(errorMsg);
		}
	}
	/**
	 * An hourIndex outside 0..11 is treated as 0. Mode 1 or 4 returns one pair of label and
	 * lunarMonthCode; mode 5 returns one pair of label and lunarDayCode.
	 */
	public static int[][] buildLunarDayGrid(int mode, int year, int month, int day, int hourIndex, int label) {
		if(hourIndex < 0 || hourIndex >= 12) {
			hourIndex = 0;
		}
		if(mode != 1 && mode != 4) {
			if(mode == 5) {
				int[][] result = new int[1][2];
				int[] entry = result[0];
				entry[0] = label;
				entry[1] = CalendarUtil.lunarDayCode(year, month, day, hourIndex);
				return result;
			}
		}else {
			int[][] result = new int[1][2];
			int[] entry = result[0];
			entry[0] = label;
			entry[1] = CalendarUtil.lunarMonthCode(year, month, day, hourIndex);
			return result;
		}
		// Every other mode tallies the table values for the stem and branch of the first four rows
		// of monthMatrix. Out-of-range stems (0..9) and branches (0..11) count as index 0.
		int[][] grid = new int[3][2];
		int[] counts = new int[5];
		int[][] matrix = CalendarUtil.monthMatrix(year, month, day, hourIndex);
		for(int row = 0; row < 4; ++row) {
			int[] pair = matrix[row];
			int stem = pair[0];
			if(stem < 0 || stem >= 10) {
				stem = 0;
			}
			int stemElement = CalendarUtil.stemTable[stem];
			int branch = pair[1];
			if(branch < 0 || branch >= 12) {
				branch = 0;
			}
			int branchElement = CalendarUtil.branchTable[branch];
			counts[stemElement] += 1;
			counts[branchElement] += 1;
		}
		// Only indexes 0 to 2 of the five counts are reported, each capped as 0, 1, or 2 for two
		// or more. For example, a count of 3 at index 1 yields the row {1, 2}.
		for(int index = 0; index < grid.length; ++index) {
			int[] entry = grid[index];
			entry[0] = index;
			int count = counts[index];
			entry[1] = count <= 0 ? 0 : (count <= 1 ? 1 : 2);
		}
		return grid;
	}
	/**
	 * Falls back to the backtick-quoted column name and throws IllegalArgumentException if neither
	 * form exists in the cursor.
	 */
	public static int getColumnIndexCompat(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndex(columnName);
		if(columnIndex >= 0) {
			return columnIndex;
		}
		return cursor.getColumnIndexOrThrow("`" + columnName + "`");
	}
	/**
	 * Counts whole days from 1900-01-01 00:00 in the default time zone (epoch 0 if parsing fails)
	 * to noon of the given date, then takes that count modulo cycleLength. cycleLength must not be
	 * 0.
	 */
	public static int calculateCycleIndex(int year, int month, int day, int cycleLength) {
		Timestamp timestamp = null;
		try {
			timestamp = Timestamp.valueOf("1900-01-01 00:00:00.0");
		}catch(Exception e) {
			timestamp = new Timestamp(0L);
		}
		long baseMillis = timestamp.getTime();
		long elapsedMillis = CalendarUtil.epochMillis(year, month, day, 12) - baseMillis;
		// Division truncates toward zero and % keeps the sign, so earlier dates give negative
		// values that are wrapped back up. For example, -1.5 days gives -1, and -1 % 300 = -1
		// becomes 299.
		int index = (int)(elapsedMillis / 86400000L) % cycleLength;
		if(index < 0) {
			index += cycleLength;
		}
		return index;
	}
	/**
	 * Returns 0 below API 31, which matches onPullEdge treating older edge effects as having no
	 * stored distance.
	 */
	public static float getEdgeDistance(EdgeEffect edgeEffect) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return edgeEffect.getDistance();
		}else {
			return 0;
		}
	}
	/**
	 * Reads the platform set through reflection and returns it only if every element is an int[].
	 * A missing class or method, a null result, or any other element type yields an empty set.
	 */
	public static Set getEmojiConsistencySet() {
		try {
			Class<?> clazz = Class.forName("android.text.EmojiConsistency");
			Method method = clazz.getMethod("getEmojiConsistencySet");
			Object result = method.invoke(null);
			if(result == null) {
				return Collections.emptySet();
			}
			Set set = (Set)result;
			Iterator<?> iterator = set.iterator();
			boolean foundInt = true;
			while(iterator.hasNext()) {
				Object element = iterator.next();
				if(!(element instanceof int[])) {
					foundInt = false;
					break;
				}
			}
			return foundInt ? set : Collections.emptySet();
		}catch(Throwable throwable) {
			return Collections.emptySet();
		}
	}
	/**
	 * Positive sizes up to 999999 are treated as dp and converted. Zero and negatives such as -1
	 * (MATCH_PARENT) or -2 (WRAP_CONTENT) pass through unchanged.
	 */
	public static LinearLayout.LayoutParams createLayoutParams(int width, int height, int gravity) {
		if(width > 0 && width <= 999999) {
			width = LayoutUtil.dpToPx(width);
		}
		if(height > 0 && height <= 999999) {
			height = LayoutUtil.dpToPx(height);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		layoutParams.gravity = gravity;
		return layoutParams;
	}
	/**
	 * Derives an index from 0 to 119 from y2 and m2 and reads it from a 120-entry cycleTable
	 * seeded by baseDayOffset(y1, m, d) plus h1. For example, y2 2006 and m2 3 give monthCount
	 * 24074, offset 0, and index 74.
	 */
	public static int getLunarMonthStem(int y1, int m, int d, int h1, int y2, int m2) {
		int monthCount = (y2 * 12) + m2 - 1;
		int offset = (y2 - 2006) * 12 + (m2 - 3);
		// Adding 120 until offset is non-negative keeps it within the same residue class, so the
		// modulo stays non-negative for non-negative years.
		while(offset < 0) {
			offset += 120;
		}
		int monthIndex = (monthCount + offset) % 120;
		int[] stems = CalendarUtil.cycleTable(120, CalendarUtil.baseDayOffset(y1, m, d, null) + h1);
		return stems[monthIndex];
	}
	/**
	 * Uses the 300-day cycle position of the date given by y2, m2 and dd2 to index a 300-entry
	 * table seeded by baseDayOffset of the first three arguments plus d1.
	 */
	public static int getLunarYearStem(int h, int y1, int m1, int d1, int y2, int m2, int dd2) {
		int cycleIndex = calculateCycleIndex(y2, m2, dd2, 300);
		int[] cycle = CalendarUtil.cycleTable(300, CalendarUtil.baseDayOffset(h, y1, m1, null) + d1);
		return cycle[cycleIndex];
	}
	/**
	 * Returns -1 for a null container or a failed read, a value that setPendingScroll ignores.
	 */
	public static int getScrollYSafe(ScrollContainer scrollView) {
		if(scrollView != null) {
			try {
				return scrollView.getScrollY();
			}catch(Exception e) {
			}
		}
		return -1;
	}
	public static TextLayoutParams createPrecomputedParams(TextView textView) {
		// API 28+ copies the view's own text metrics params. Below that, a copy of the paint is
		// paired with break strategy, hyphenation and a direction heuristic derived from the view.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return new TextLayoutParams(textView.getTextMetricsParams());
		}else {
			TextPaint paint = new TextPaint(textView.getPaint());
			int breakStrategy;
			int hyphenationFrequency;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				breakStrategy = 1;
				hyphenationFrequency = 1;
			}else {
				breakStrategy = 0;
				hyphenationFrequency = 0;
			}
			TextDirectionHeuristic textDirection = TextDirectionHeuristics.FIRSTSTRONG_LTR;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				breakStrategy = textView.getBreakStrategy();
				hyphenationFrequency = textView.getHyphenationFrequency();
			}
			// Password fields are always laid out left-to-right.
			if(!(textView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P || (textView.getInputType() & 15) != 3) {
					boolean rtl;
					if(textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
						rtl = true;
					}else {
						rtl = false;
					}
					int direction = textView.getTextDirection();
					// The cases follow View.TEXT_DIRECTION_* values 2 to 7. Inherit and
					// first-strong fall to default, which picks first-strong with an RTL or LTR
					// fallback by layout direction.
					switch(direction) {
						case 2:
							textDirection = TextDirectionHeuristics.ANYRTL_LTR;
							break;
						case 3:
							textDirection = TextDirectionHeuristics.LTR;
							break;
						case 4:
							textDirection = TextDirectionHeuristics.RTL;
							break;
						case 5: 
							textDirection = TextDirectionHeuristics.LOCALE;
							break;
						case 6:
							textDirection = TextDirectionHeuristics.FIRSTSTRONG_LTR;
							break;
						case 7:
							textDirection = TextDirectionHeuristics.FIRSTSTRONG_RTL;
							break;
						default:
							textDirection = rtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL : TextDirectionHeuristics.FIRSTSTRONG_LTR;
					}
				}else {
					String script = android.icu.text.DecimalFormatSymbols.getInstance(textView.getTextLocale()).getDigitStrings()[0];
					byte scriptLayoutDirection = Character.getDirectionality(script.codePointAt(0));
					if(scriptLayoutDirection == 1 || scriptLayoutDirection == 2) {
						textDirection = TextDirectionHeuristics.RTL;
					}else {
						textDirection = TextDirectionHeuristics.LTR;
					}
				}
			}else {
				textDirection = TextDirectionHeuristics.LTR;
			}
			return new TextLayoutParams(paint, textDirection, breakStrategy, hyphenationFrequency);
		}
	}
	public static void setViewIdAndClick(View view, int id, View.OnClickListener clickListener) {
		view.setId(id);
		view.setOnClickListener(clickListener);
	}
	/**
	 * Input type 1 selects multi-line text with IME multi-line; any other value gives single-line
	 * plain text.
	 */
	public static void configureEditText(EditText editText, int inputType, String hintText, int hintTextColor) {
		if(inputType == 1) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		}else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setSingleLine(true);
		}
		if(AppUtils.getSdkVersion() >= 28) {
			DisplayCompat.disableFallbackLineSpacing(editText);
		}
		editText.setHint(hintText);
		editText.setHintTextColor(hintTextColor);
	}
	// The callers know the helpers above under these names as well.
	public static void styleText(TextView target, CharSequence text, int color, int style, int gravity, int size, Rect padding) { applyTextAppearance(target, text, color, style, gravity, size, padding); }
	public static void setLabel(TextView target, CharSequence text, int color, int style, int gravity, int size, Rect padding) { applyTextAppearance(target, text, color, style, gravity, size, padding); }
	public static void applyTextStyle(TextView target, CharSequence text, int color, int style, int gravity, int size, Rect padding) { applyTextAppearance(target, text, color, style, gravity, size, padding); }
	public static void setText(TextView target, CharSequence text, int color, int style, int gravity, int size, Rect padding) { applyTextAppearance(target, text, color, style, gravity, size, padding); }
	public static AdContainer getOrCreateRoot(AdContainer root, AdResultListener listener, Context ctx) { return obtainVirtualLayout(root, listener, ctx); }
	public static AdContainer prepareRoot(AdContainer root, AdResultListener listener, Context ctx) { return obtainVirtualLayout(root, listener, ctx); }
	public static AdContainer resetRoot(AdContainer root, AdResultListener listener, Context ctx) { return obtainVirtualLayout(root, listener, ctx); }
	public static AdContainer createRootLayout(AdContainer root, AdResultListener listener, Context ctx) { return obtainVirtualLayout(root, listener, ctx); }
	public static AdContainer setupContainer(AdContainer root, AdResultListener listener, Context ctx) { return obtainVirtualLayout(root, listener, ctx); }
	public static AdContainer ensureRoot(AdContainer root, AdResultListener listener, Context ctx) { return obtainVirtualLayout(root, listener, ctx); }
	public static AdContainer getOrCreateLayout(AdContainer root, AdResultListener listener, Context ctx) { return obtainVirtualLayout(root, listener, ctx); }
	public static AdContainer ensureContainer(AdContainer root, AdResultListener listener, Context ctx) { return obtainVirtualLayout(root, listener, ctx); }
	/**
	 * These six names all return getScrollYSafe's value, which the restore aliases below can pass
	 * back unchanged.
	 */
	public static int saveScroll(ScrollContainer scrollView) { return getScrollYSafe(scrollView); }
	public static int saveScrollY(ScrollContainer scrollView) { return getScrollYSafe(scrollView); }
	public static int saveScrollPosition(ScrollContainer scrollView) { return getScrollYSafe(scrollView); }
	public static int getScrollState(ScrollContainer scrollView) { return getScrollYSafe(scrollView); }
	public static int getScrollPosition(ScrollContainer scrollView) { return getScrollYSafe(scrollView); }
	public static int getScrollY(ScrollContainer scrollView) { return getScrollYSafe(scrollView); }
	public static void restoreScroll(ScrollContainer scrollView, int y) { setPendingScroll(scrollView, y); }
	public static void restoreScrollY(ScrollContainer scrollView, int y) { setPendingScroll(scrollView, y); }
	public static void restoreScrollPosition(ScrollContainer scrollView, int y) { setPendingScroll(scrollView, y); }
	public static void restoreScrollState(ScrollContainer scrollView, int y) { setPendingScroll(scrollView, y); }
	public static void setScrollPosition(ScrollContainer scrollView, int y) { setPendingScroll(scrollView, y); }
	public static void setLineSpacing(TextView textView, int spacingPx) { setLineSpacingPx(textView, spacingPx); }
	public static void applyTextSpacing(TextView textView, int spacingPx) { setLineSpacingPx(textView, spacingPx); }
	/**
	 * Forwards to setLineSpacingPx, so it changes line spacing, not the text size.
	 */
	public static void setTextSize(TextView textView, int spacingPx) { setLineSpacingPx(textView, spacingPx); }
	public static LinearLayout.LayoutParams createLinearParams(int width, int height, int gravity) { return createLayoutParams(width, height, gravity); }
	public static LinearLayout.LayoutParams makeParams(int width, int height, int gravity) { return createLayoutParams(width, height, gravity); }
	public static LinearLayout.LayoutParams linearParams(int width, int height, int gravity) { return createLayoutParams(width, height, gravity); }
	public static void addSpacer(LinearLayout layout, int height, Context context) { addSpacerView(layout, height, context); }
	/**
	 * Each of these three restarts the app and ends the current process.
	 */
	public static void handleExtras(Context ctx, Bundle params) { restartApp(ctx, params); }
	public static void restart(Context ctx, Bundle params) { restartApp(ctx, params); }
	public static void onReturnFromIdle(Context ctx, Bundle params) { restartApp(ctx, params); }
	public static void setClickListener(View view, int id, View.OnClickListener listener) { setViewIdAndClick(view, id, listener); }
	public static void setActionListener(View view, int id, View.OnClickListener listener) { setViewIdAndClick(view, id, listener); }
	public static void bindClick(View view, int id, View.OnClickListener listener) { setViewIdAndClick(view, id, listener); }
	public static void setClickId(View view, int id, View.OnClickListener listener) { setViewIdAndClick(view, id, listener); }
	public static void setupClick(View view, int id, View.OnClickListener listener) { setViewIdAndClick(view, id, listener); }
	public static void styleHint(EditText editText, int inputType, String hint, int hintColor) { configureEditText(editText, inputType, hint, hintColor); }
	public static void setupInput(EditText editText, int inputType, String hint, int hintColor) { configureEditText(editText, inputType, hint, hintColor); }
	/**
	 * Returns canScheduleExactAlarms' result, which reflects exact-alarm permission, not any
	 * notification setting.
	 */
	public static boolean isNotificationEnabled(Context context) { return canScheduleExactAlarms(context); }

	/**
	 * Instance contract left to subclasses; none of the static helpers here call these methods.
	 */
	public abstract boolean isActive();
	public abstract void onActivityAttached(Activity activity);
	public abstract void onDataReceived(AdScreenListener listener);
	public abstract int getCount();

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// After erasure the cast is unchecked, so the original throwable propagates as is. The
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
