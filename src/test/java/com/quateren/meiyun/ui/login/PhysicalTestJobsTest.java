/*
 * Exercises the body-type questionnaire reached from the home header, from the no-result screen
 * through the answer list to the result and advice screens, following started Intents with
 * FirstLaunchJobsTest.open. The saved result is kept in the physical_test_result preference as a
 * string of type codes. PhysicalTestActivity.answers is static, so setUp and the later visit clear
 * it to make a screen behave as in a fresh process. The answer helper clicks radio buttons on rows
 * built by the list adapter and relies on those clicks being recorded by the questionnaire.
 */
package com.quateren.meiyun.ui.login;

import static com.quateren.meiyun.ui.login.FirstLaunchJobsTest.open;
import static com.quateren.meiyun.ui.mine.CreditJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.yuejing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The body-type questionnaire from the home header: the test, its result and the advice. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalTestJobsTest {

    private SharedPreferencesUtil sp;

    @Before
    public void setUp() {
        sp = MeiyunApplication.getSharedPreferencesUtil();
        sp.setValue("Is_First_Into_MeiyunFragment1", true);
        PhysicalTestActivity.answers = null; // the app's process starts without a submission
    }

    /** Ticks the answer (0 never .. 3 always) of each question on the list's own rows. */
    private static void answer(Activity test, int... answers) {
        // Each row is built by the adapter's getView with no recycled view, so it need not be laid
        // out on screen. Each answer value indexes a radio child from 0 to 3.
        ListView list = (ListView) test.findViewById(R.id.lv_content_list);
        for (int q = 0; q < answers.length; q++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(q, null, list);
            ((RadioGroup) row.findViewById(R.id.rg_answer)).getChildAt(answers[q]).performClick();
        }
    }

    @Test
    public void theQuestionnaireGivesABodyTypeWithItsAdviceAndRemembersIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no saved result, this click opens a screen that finishes itself and starts the
        // questionnaire.
        main.findViewById(R.id.ll_test_health).performClick();
        Activity noResultYet = open(shadowOf(main).getNextStartedActivity());
        assertTrue(noResultYet.isFinishing());
        Activity test = open(shadowOf(noResultYet).getNextStartedActivity());
        assertEquals(PhysicalTestActivity.class, test.getClass());

        // only 阴虚 (questions 5 and 6) reaches half its points
        answer(test, 0, 1, 0, 0, 3, 2, 0, 0, 1, 0);
        // With all ten questions answered, submitting opens the result screen. It names one type
        // and has a single child in its result layout.
        test.findViewById(R.id.tv_submmit_test).performClick();
        Activity result = open(shadowOf(test).getNextStartedActivity());
        assertEquals("阴虚质", text(result, R.id.tv_physical_test_result));
        assertEquals(1, ((ViewGroup) result.findViewById(R.id.ll_physical_test_result)).getChildCount());
        // The single type is saved as "3", and the same number is passed on as the advice index.
        assertEquals("3", sp.getValue("physical_test_result", ""));

        result.findViewById(R.id.tv_check_solve_way).performClick();
        Intent toAdvice = shadowOf(result).getNextStartedActivity();
        assertEquals(3, toAdvice.getIntExtra("index", -1));
        Activity advice = open(toAdvice);
        // Idling lets the advice pager create its first page, which is found by the tag
        // FragmentPagerAdapter gives it: android:switcher, the pager id and position 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("体质改善", text(advice, R.id.tv_solve_way2));
        android.view.View firstPage = ((android.support.v4.app.FragmentActivity) advice).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        assertEquals("经期保证睡眠，避免熬夜和情绪激动。", ((TextView) firstPage.findViewById(R.id.tv_content_title)).getText().toString());
        advice.findViewById(R.id.tv_know_more).performClick();
        assertEquals(PhysicalTestKnowMoreactivity.class, open(shadowOf(advice).getNextStartedActivity()).getClass());

        // a later visit (a new start of the app) shows the saved result without the test
        PhysicalTestActivity.answers = null;
        // The result screen opened with answers cleared reads the saved preference, so it shows
        // the same type without retaking the test.
        Activity later = open(new Intent(main, PhysicalTestResultActivity.class));
        assertEquals("阴虚质", text(later, R.id.tv_physical_test_result));

        // "test again" forgets it
        advice.findViewById(R.id.tv_test_again).performClick();
        assertTrue(advice.isFinishing());
        // "test again" leaves an empty string under the key. Because the default "x" is not
        // returned, the key was written rather than removed.
        assertEquals("", sp.getValue("physical_test_result", "x"));
    }

    @Test
    public void anUnfinishedQuestionnaireIsNotSubmittedAndTwoTypesAreShownTogether() throws Exception {
        // The questionnaire opens directly, with a bare Activity used only as the Intent's
        // context.
        Activity test = open(new Intent(Robolectric.buildActivity(Activity.class).get(), PhysicalTestActivity.class));
        // Only nine of the ten questions are answered, so submission is refused with a toast and
        // nothing is started.
        answer(test, 2, 1, 3, 2, 0, 0, 0, 0, 3);
        test.findViewById(R.id.tv_submmit_test).performClick();
        assertEquals("您还没有完成测试,无法提交!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(test).getNextStartedActivity());

        // Answering all ten, the last with 3, yields two types under a mixed-type label. The
        // preference keeps both codes together as "52".
        answer(test, 2, 1, 3, 2, 0, 0, 0, 0, 3, 3);
        test.findViewById(R.id.tv_submmit_test).performClick();
        Activity result = open(shadowOf(test).getNextStartedActivity());
        assertEquals("(兼和质)\n血瘀质\n阳虚质", text(result, R.id.tv_physical_test_result));
        assertEquals(2, ((ViewGroup) result.findViewById(R.id.ll_physical_test_result)).getChildCount());
        assertEquals("52", sp.getValue("physical_test_result", ""));
        result.findViewById(R.id.tv_check_solve_way).performClick();
        // With two types, the advice index passed on is 6 rather than either saved code.
        assertEquals(6, shadowOf(result).getNextStartedActivity().getIntExtra("index", -1));
    }
}
