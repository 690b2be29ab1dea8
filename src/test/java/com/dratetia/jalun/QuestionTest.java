/*
 * Covers questions sent to the app's server through a fake server that the tests can read and
 * change. The question screen is reached from the main screen's settings button, id 12, and the
 * settings item 206. Its add button, id 102, opens a form whose own button 102 sends the question.
 * Answers set on the fake server show at the next start, and a delete removes the question on the
 * server as well.
 */
package com.dratetia.jalun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class QuestionTest extends AppTest {
    /** The question screen, from the settings' item 206. */
    private UserQuestionMainActivity questions(MainActivity main) {
        tap(main, 12);
        SettingActivity settings = next(main, SettingActivity.class);
        tap(settings, 206);
        return next(settings, UserQuestionMainActivity.class);
    }

    /** Types the question into the form of the question screen and sends it. */
    private static UserQuestionAddActivity ask(UserQuestionMainActivity list, String question) {
        tap(list, 102);
        UserQuestionAddActivity form = next(list, UserQuestionAddActivity.class);
        // The text is set on the field directly, skipping the keyboard; the form reads it when the
        // send button is tapped.
        form.questionInput.setText(question);
        tap(form, 102);
        return form;
    }

    private static String text(android.app.Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void aQuestionReachesTheServerAndComesBackInTheList() {
        MainActivity main = startMain();
        UserQuestionMainActivity list = questions(main);
        assertTrue(text(list).contains("문의하신 내용이 없습니다."));
        tap(list, 102);
        // The form is built from the intent the list started, rather than through next(), so the
        // test keeps its controller and can drive the lifecycle below.
        ActivityController<UserQuestionAddActivity> form = Robolectric.buildActivity(UserQuestionAddActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        form.get().questionInput.setText("  재물운이 궁금해요  ");
        // the user leaves the app for a moment before sending
        form.pause().stop().restart().start().resume();
        tap(form.get(), 102);
        assertTrue(form.get().isFinishing());
        assertEquals("문의 완료하였습니다.", ShadowToast.getTextOfLatestToast());
        // The spaces around the typed text are gone by the time it reaches the server.
        assertEquals("재물운이 궁금해요", server.questions.get(0).text);
        list = questions(main);
        // Each row shows the text, the first ten characters of the server's key for that question,
        // and the waiting mark while no answer is set.
        assertTrue(text(list).contains("재물운이 궁금해요\n" + server.questions.get(0).key.substring(0, 10) + "\n답변대기중..."));
    }

    @Test
    public void anAnswerIsToldOfAtTheStartShownAndMarkedRead() {
        ask(questions(startMain()), "궁합을 보고 싶어요");
        server.questions.get(0).answer = "궁합 메뉴를 이용해 주세요";
        // the app starts again
        ProcessState.reset();
        MainActivity main = startMain();
        // After the restart the main screen itself tells of the answer with a dialog, whose
        // confirm button opens the question list.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(texts(popup.getWindow().getDecorView()).contains("문의사항에 답변이 있습니다."));
        tap(main, withText(popup.getWindow().getDecorView(), "확인"));
        UserQuestionMainActivity list = next(main, UserQuestionMainActivity.class);
        assertTrue(text(list).contains("답변완료"));
        tap(list, 1001);
        UserQuestionViewActivity view = next(list, UserQuestionViewActivity.class);
        assertTrue(text(view).contains("◈ 문의내용\n궁합을 보고 싶어요\n\n\n◈ 답변내용\n궁합 메뉴를 이용해 주세요"));
        // Opening the answered question marks it read on the server, not only on the device.
        assertTrue(server.questions.get(0).read);
    }

    @Test
    public void aQuestionIsDeletedOnBothSides() {
        MainActivity main = startMain();
        ask(questions(main), "삭제할 질문");
        UserQuestionMainActivity list = questions(main);
        tap(list, 1001);
        UserQuestionViewActivity view = next(list, UserQuestionViewActivity.class);
        tap(view, 102);
        tap(view, withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "확인"));
        assertEquals("문의 내용이 삭제되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
        assertTrue(server.questions.isEmpty());
        // No record is left waiting to be sent after the delete.
        assertTrue(app.fortune.AppUtils.pendingRecords.isEmpty());
    }

    @Test
    public void anEmptyOrLongQuestionAndAServerThatDoesNotAnswer() {
        MainActivity main = startMain();
        UserQuestionMainActivity list = questions(main);
        UserQuestionAddActivity form = ask(list, "   ");
        assertEquals("문의 내용을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        // The form is still open after the empty question was refused, so it can be sent again
        // with 2100 characters.
        form.questionInput.setText("가".repeat(2100));
        tap(form, 102);
        // The server gets only the first 2000 of the 2100 characters.
        assertEquals(2000, server.questions.get(0).text.length());
        // With the server down, sending fails, a failure dialog shows and the form stays open with
        // its text.
        server.stop();
        form = ask(list, "닿지 않는 질문");
        assertTrue(text(form).length() > 0);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("전송 실패"));
        assertTrue(!form.isFinishing());
    }
}
