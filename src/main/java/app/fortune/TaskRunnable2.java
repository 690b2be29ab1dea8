package app.fortune;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;
import com.dratetia.jalun.IntroActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Runnable whose behaviour depends on kind. Target and payload types differ per kind, so each case
 * casts them.
 */
public final class TaskRunnable2 implements Runnable
{
    public final Object target;
    public final int kind;
    public Object payload;

    public TaskRunnable2(Object payload, int kind, Object target, boolean literal)
    {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    public TaskRunnable2(Object target, Object payload, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run()
    {
        switch (this.kind)
        {
            case 0:
                ScoreRecord result = (ScoreRecord) this.payload;
                int index = result.id;

                if (index == 0)
                {
                    ((IntroActivity)((FetchTimeoutTask)this.target).activity).enterMainScreen();
                }
                else if (index == 1)
                {
                    // A total of 0 means the notice has only a confirm button.
                    String cancelLabel = result.total == 0 ? null : "취소";

                    AppUtils.showMessageDialog((IntroActivity)((FetchTimeoutTask)this.target).activity, "안  내", result.label, Gravity.LEFT, "확인", cancelLabel, new ButtonClickListener(this, 0));
                }
                else
                {
                    AppUtils.showMessageDialog((IntroActivity)((FetchTimeoutTask)this.target).activity, "네트워크 오류", "아래의 방법을 시도해보세요\n\n1. 재접속 눌러보기\n2. 와이파이 끄고 접속해보기\n3. 공유기 재부팅\n\n문제가 반복된다면, 서버점검중일 수 있으니 잠시 후 다시 시도해주세요", Gravity.LEFT, "재접속", "종료", new ButtonClickListener(this, 1));
                }
                break;
            case 1:
                i.j_2 rendererWrapper = (i.j_2)this.target;
                h.i_2 rendererUnwrapped = rendererWrapper.c;
                if(rendererUnwrapped != null && rendererUnwrapped.e != null) rendererUnwrapped.e.m(rendererUnwrapped);

                // The pending content is applied only while the view is still attached to a
                // window. The pending reference t is cleared either way.
                View currView = rendererWrapper.g;
                if(currView != null && currView.getWindowToken() != null)
                {
                    i.g_2 pendingChapters = (i.g_2)this.payload;

                    if(!pendingChapters.b())
                    {
                        if(pendingChapters.f != null)
                        {
                            pendingChapters.d(0, 0, false, false);
                            rendererWrapper.r = pendingChapters;
                        }
                    }
                    else
                    {
                        rendererWrapper.r = pendingChapters;
                    }
                }

                rendererWrapper.t = null;
                break;
            case 2:
                i0.a_2 wmGwJobServiceWrapper = (i0.a_2)this.target;

                androidx.work.o_2.c().a(i0.a_2.d, g.b_2.j("Scheduling work ", ((p0.i_2) this.payload).a));
                wmGwJobServiceWrapper.a.b((p0.i_2)this.payload);

                break;
            case 3:
                m.d callbackWrapper = (m.d)this.target;
                callbackWrapper.b.onMessageChannelReady((Bundle) this.payload);

                break;
            case 4:
                List resultData = (List) this.payload;

                Iterator iterator = resultData.iterator();
                while(iterator.hasNext())
                {
                    m0.c_2 record = (m0.c_2) iterator.next();
                    record.b = ((n0.e_2)this.target).e;
                    record.d(record.d, record.b);
                }
                break;
            case 5:
                q0.i_2 entry2 = (q0.i_2)this.payload;

                try
                {
                    ((Runnable)this.target).run();
                }
                finally
                {
                    // b() runs even if the wrapped task throws.
                    entry2.b();
                }

                break;
            case 6:
                synchronized (((ConstraintTrackingWorker)this.target).b)
                {
                    // Checked under the worker's lock so the outcome is set once, either as
                    // immediate success or by forwarding the given future.
                    if(((ConstraintTrackingWorker)this.target).c)
                    {
                        ConstraintTrackingWorker workerConstraintWrapper = (ConstraintTrackingWorker)this.target;

                        androidx.work.l_2 success = new androidx.work.l_2();
                        workerConstraintWrapper.d.i(success);
                    }
                    else
                    {
                        ((ConstraintTrackingWorker)this.target).d.k((ListenableFuture)this.payload);
                    }
                }

                break;
            case 7:
                Runnable currTask = (Runnable)this.payload;
                u1.g_2 wrapperLocal = (u1.g_2)this.target;

                int count = 0;

                while(true)
                {
                    try
                    {
                        currTask.run();
                    }
                    catch (Throwable throwable)
                    {
                        s1.s_2.e(d1.j_2.a, throwable);
                    }

                    // Drains queued tasks in the same run. After 16 it hands itself back for
                    // rescheduling when c.g() allows, so other work is not starved. A task that
                    // throws is reported and does not stop the loop.
                    if((currTask = wrapperLocal.h()) == null)
                    {
                        break;
                    }
                    this.payload = currTask;

                    count++;
                    if(count >= 16 && wrapperLocal.c.g())
                    {
                        wrapperLocal.c.d(wrapperLocal, this);
                        break;
                    }
                }
                break;
            case 8:
                P0.a_2 textureObserver = (P0.a_2) ((UserStore)this.payload).handle;

                if(textureObserver != null) textureObserver.b((Typeface)this.target);

                break;
            default:
                B.a_2 resultListener = (B.a_2)this.payload;
                resultListener.accept(this.target);
        }
    }
}
