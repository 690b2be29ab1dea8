package app.runner;

import app.fortune.FortuneDatabase;

import app.billing.BillingManager;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Trace;

import androidx.activity.ComponentActivity;
import androidx.activity.h_2;
import androidx.activity.j_2;
import androidx.emoji2.text.r_2;
import androidx.lifecycle.F_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.u_2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.dratetia.tools.billing.NewGooglePurchaser;

import emoji.EmojiMetadata;

import fileutil.FileMapper;

import font.FontEntry;

import java.nio.MappedByteBuffer;

import typeface.TypefaceFactory;

import ui.compat.ViewUtil;

/**
 * kind 값에 따라 대상 객체의 작업을 실행하는 Runnable
 */
public final class NetworkTask implements Runnable
{
	/**
	 * 실행할 작업 종류
	 */
	public final int kind;
	
	/**
	 * Its type must match kind, because run() casts it per case. A mismatch throws
	 * ClassCastException.
	 */
	public final Object target;
	
	public NetworkTask(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public final void run()
	{
		// Any kind above 10 treats target as a String.
		switch(kind) {
			case 0: {
				Handler handler = NewGooglePurchaser.mainHandler;
				// 항상 NullPointerException 발생
				throw null;
			}
			case 1:
				((BillingManager)((FortuneDatabase)target).delegate).queryPurchases();
				break;
			case 2:
				((ComponentActivity)target).invalidateMenu();
				break;
			case 3: {
				h_2 helper = (h_2)target;
				// The callback runs at most once, because clearing b after the run makes a second
				// run do nothing.
				Runnable onBackInvokeCallback = helper.b;
				if (onBackInvokeCallback != null) {
					onBackInvokeCallback.run();
					helper.b = null;
				}
				break;
			}
			case 4:
				j_2.a((j_2)target);
				break;
			case 5: {
				r_2 loader = (r_2)target;
				// Returns early when h is already null. Nothing is fetched after that.
				synchronized (loader.d) {
					if (loader.h == null) {
						return;
					}
				}
				try {
					FontEntry result = loader.c();
					int resultCode = result.resultCode;
					if (resultCode == 2) {
						// 잠금만 잡았다가 바로 놓음
						synchronized (loader.d) {
						}
					}
					// Any nonzero code aborts loading, and the catch below reports it through
					// onFailure.
					if (resultCode != 0) {
						throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
					}
					
					EmojiMetadata metadataRepo;
					try {
						Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
						Context context = loader.a;
						FontEntry fontInfo = result;
						Typeface typeface = TypefaceFactory.instance
								.fromFonts(context, new FontEntry[] {fontInfo}, 0);
						MappedByteBuffer buffer =
								FileMapper.mapFile(loader.a, result.uri);
						// Both the typeface and the mapped file must exist before metadata is
						// built.
						if (buffer == null || typeface == null) {
							throw new RuntimeException("Unable to open file.");
						}
						try {
							Trace.beginSection("EmojiCompat.MetadataRepo.create");
							metadataRepo = new EmojiMetadata(typeface, ViewUtil.readMetaTable(buffer));
						} finally {
							Trace.endSection();
						}
					} finally {
						Trace.endSection();
					}
					// h is read again under the lock because it may have changed while loading ran
					// outside the lock.
					synchronized (loader.d) {
						ViewUtil callback = loader.h;
						if (callback != null) {
							callback.setCallbackHandler(metadataRepo);
						}
					}
					// a() is called on both the success path and the failure path.
					loader.a();
				} catch (Throwable t) {
					synchronized (loader.d) {
						ViewUtil callback = loader.h;
						if (callback != null) {
							callback.onFailure(t);
						}
					}
					loader.a();
				}
				break;
			}
			case 6: {
				F_2 owner = (F_2)target;
				int i = owner.b;
				u_2 registry = owner.f;
				// ON_PAUSE is dispatched when b is 0. ON_STOP follows only when a is also 0 and c
				// is set, and d then records it.
				if (i == 0) {
					owner.c = true;
					registry.e(m_2.ON_PAUSE);
				}
				if (owner.a == 0 && owner.c) {
					registry.e(m_2.ON_STOP);
					owner.d = true;
				}
				break;
			}
			case 7:
				WorkInitializer.b((WorkInitializer)target);
				break;
			// Kind 8 does nothing.
			case 8:
				break;
			case 9:
				com.tnkfactory.ad.pub.b_2.a((com.tnkfactory.ad.pub.b_2)target);
				break;
			case 10:
				com.tnkfactory.ad.pub.a.e_2.a((com.tnkfactory.ad.pub.a.e_2)target);
				break;
			default:
				com.tnkfactory.ad.pub.c.a_2.a((String)target);
				break;
		}
	}
}
