/*
 * Runnable whose kind selects the work: kind 0 turns a fetch result into intro-screen navigation
 * or a dialog, and kind 5 runs the target as a Runnable. The two constructors set the same three
 * fields, taking their arguments in a different order.
 */
package app.fortune;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;


import com.dratetia.jalun.IntroActivity;

import java.util.Iterator;
import java.util.List;

public final class FetchResultTask implements Runnable
{
    public final Object target;
    public final int kind;
    public Object payload;

    public FetchResultTask(Object payload, int kind, Object target, boolean literal)
    {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    public FetchResultTask(Object target, Object payload, int kind)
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
                // Kind 0 needs a ScoreRecord payload and a FetchTimeoutTask target whose activity
                // is an IntroActivity. Id 0 goes straight to the main screen, id 1 shows the
                // record's label as a notice, and any other id shows the network-error dialog with
                // retry and exit buttons.
                ScoreRecord result = (ScoreRecord) this.payload;
                int index = result.id;

                if (index == 0)
                {
                    ((IntroActivity)((FetchTimeoutTask)this.target).activity).enterMainScreen();
                }
                else if (index == 1)
                {
                    // A total of 0 gives no cancel label, so showMessageDialog shows a single
                    // full-width OK button.
                    String cancelLabel = result.total == 0 ? null : "취소";

                    AppUtils.showMessageDialog((IntroActivity)((FetchTimeoutTask)this.target).activity, "안  내", result.label, Gravity.LEFT, "확인", cancelLabel, new ButtonClickListener(this, 0));
                }
                else
                {
                    AppUtils.showMessageDialog((IntroActivity)((FetchTimeoutTask)this.target).activity, "네트워크 오류", "아래의 방법을 시도해보세요\n\n1. 재접속 눌러보기\n2. 와이파이 끄고 접속해보기\n3. 공유기 재부팅\n\n문제가 반복된다면, 서버점검중일 수 있으니 잠시 후 다시 시도해주세요", Gravity.LEFT, "재접속", "종료", new ButtonClickListener(this, 1));
                }
                break;
            case 1:
                break;
            case 2:


                break;
            case 3:

                break;
            case 4:
                List resultData = (List) this.payload;

                break;
            case 5:

                try
                {
                    ((Runnable)this.target).run();
                }
                finally
                {
                }

                break;
            case 6:

                break;
            case 7:
                Runnable currTask = (Runnable)this.payload;
                break;
            case 8:


                break;
            default:
        }
    }
}
