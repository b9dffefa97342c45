/*
 * Drives the answer, box and sign-in screens under Robolectric against ApiStand. Each test puts
 * JSON answers before opening a screen, and they are cleared after each test. open builds an
 * activity and then waits for its requests. row forces a fixed-size layout so RecyclerView
 * children exist before a view holder is looked up. Backgrounds are compared by the resource id
 * Robolectric records, and layout is checked by span count, padding, gravity and visibility.
 */
package com.belvalix.answer.home.answer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.adapter.AnswerListAdapterNew;
import com.belvalix.answer.home.answer.adapter.BoxRewardItemAdapter;
import com.idiom.king.R;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.liquid.box.BaseApplication;

import ad.bridge.AppConfig;
import ad.bridge.AppHelper;
import ad.bridge.PrefsHelper;
import ad.bridge.ScreenUtils;
import apiserver.ApiStand;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {
    /**
     * There are three answers at positions 0, 1 and 2: Moon with no flags, Sun with wrong_status
     * 1, and Rain with wrong_mask 1.
     */
    private static final String QUESTION = "{\"answer_list\":[{\"answer_name\":\"Moon\"},"
            + "{\"answer_name\":\"Sun\",\"wrong_status\":1},{\"answer_name\":\"Rain\",\"wrong_mask\":1}]}";

    @ClassRule
    public static final ApiStand API = new ApiStand();

    @Before
    public void setUp() throws Exception {
        ApiStand.await();
        // Reset before each test, so the flag changed in lateConfigUiAnswerFlagShowsNewStyle does
        // not change the layout of later tests.
        AppConfig.uiAnswerFlag = "d";
    }

    @After
    public void tearDown() {
        // Clearing the answers makes later requests get 404 unless a test puts its own.
        ApiStand.clear();
    }

    private static <A extends Activity> A open(Class<A> type) throws Exception {
        A a = Robolectric.buildActivity(type).setup().get();
        ApiStand.await();
        return a;
    }

    /** The row at position, after a layout pass. */
    public static View row(RecyclerView rv, int position) {
        // Without a measure and layout pass the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null. The size is fixed at 480 by 1600 px.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        // A negative position only runs the layout and returns null; a position with no bound
        // holder throws on the null.
        return position < 0 ? null : rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View btn(RecyclerView rv, int position) {
        return row(rv, position).findViewById(R.id.ib_answer_btn);
    }

    public static int bg(View view) {
        // Robolectric records the resource id a drawable was created from, so backgrounds can be
        // compared by id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    public static TextView text(View row) {
        return row.findViewById(R.id.tv_answer);
    }

    public static int guide(View row) {
        return row.findViewById(R.id.img_guide_item).getVisibility();
    }

    /** The start sets the context holders and applies both configs; the launcher is this screen. */
    @Test
    public void startRequestsConfigsAndLauncherOpensAnswerScreen() throws Exception {
        ApiStand.put("config", "{\"code\":1,\"data\":{\"first_task\":7,\"config_data\":{}}}");
        ApiStand.put("behaviors/config", "{\"code\":1,\"data\":{\"share_video_url\":\"http://v.example/s\"}}");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The holder is given null first, so the assertSame below shows that onCreate set it
        // again.
        AppHelper.getInstance().init(null);
        // firstTask is set to 5 so that reading 7 afterwards shows the config answer was applied.
        AppConfig.firstTask = 5;
        app.onCreate(); // the start again, now with answers
        ApiStand.await();
        assertSame(app, BaseApplication.getContext());
        assertSame(app, AppHelper.getInstance().getContext());
        assertEquals(7, AppConfig.firstTask);
        assertEquals("http://v.example/s", AppConfig.shareVideoUrl);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AnswerActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(AnswerActivity.class, launch).setup();
        // Opening the launch screen stores is_first_enter as false in file_user_data.
        assertFalse(PrefsHelper.getBoolean("file_user_data", "is_first_enter", true));
    }

    /** Two mirrored columns; a wrong tap turns red and guides to the right answer; a masked one ignores taps. */
    @Test
    public void answersInTwoColumnsWrongTapGuidesToRightOne() throws Exception {
        ApiStand.put("question", QUESTION);
        Activity a = open(AnswerActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_answer);
        // With the flag "d" the answers sit in a two-span grid.
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        TextView l = text(row(rv, 0)), r = text(row(rv, 1));
        assertEquals(R.drawable.answer_btn_selector, bg(btn(rv, 0)));
        assertEquals(R.drawable.answer_btn_selector_right, bg(btn(rv, 1)));
        int d25 = ScreenUtils.dp2px(a, 25), d7 = ScreenUtils.dp2px(a, 7);
        // The left column's text has 25 dp padding on the left and 7 dp on the right, and the
        // right column mirrors this.
        assertArrayEquals(new int[] {d25, d7, d7, d25}, new int[] {l.getPaddingLeft(), l.getPaddingRight(), r.getPaddingLeft(), r.getPaddingRight()});
        // The masked Rain answer shows the error background before any tap.
        assertEquals(R.drawable.answer_error_bg, bg(btn(rv, 2)));

        // Tapping the masked answer changes nothing, so the guide on row 1 stays hidden.
        btn(rv, 2).performClick();
        ApiStand.await();
        assertEquals(View.INVISIBLE, guide(row(rv, 1)));

        // Tapping Moon turns it red with white text and shows the guide on row 1, not on the
        // tapped row.
        btn(rv, 0).performClick();
        ApiStand.await();
        assertEquals(R.drawable.answer_error_bg, bg(btn(rv, 0)));
        assertEquals(Color.WHITE, text(row(rv, 0)).getCurrentTextColor());
        assertEquals(View.VISIBLE, guide(row(rv, 1)));
        assertEquals(View.INVISIBLE, guide(row(rv, 0)));
    }

    /** The ui_answer_flag from a config that answers after the question brings the new one-column style; a wrong tap works as before. */
    @Test
    public void lateConfigUiAnswerFlagShowsNewStyle() throws Exception {
        ApiStand.put("question", QUESTION);
        RecyclerView rv = open(AnswerActivity.class).findViewById(R.id.rv_answer);
        // The first layout is still the grid, because the flag is "d" when the question answers.
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        ApiStand.put("config", "{\"code\":1,\"data\":{\"config_data\":{\"ui_answer_flag\":\"n\"}}}");
        // The config is requested after the screen is open; its answer swaps the adapter and
        // layout manager on the same RecyclerView.
        AppConfig.requestConfig();
        ApiStand.await();
        assertTrue(rv.getAdapter() instanceof AnswerListAdapterNew);
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.answer_btn_selector_new, bg(btn(rv, 0)));

        btn(rv, 0).performClick();
        // This is checked before await, so the tap itself sets the new red background; the guide
        // only appears after the await.
        assertEquals(R.drawable.answer_error_bg_new, bg(btn(rv, 0)));
        ApiStand.await();
        assertEquals(View.VISIBLE, guide(row(rv, 1)));
    }

    /** Grey boxes for status 0 / 1, red for 2; only a status-2 tap tells the listener and opens the sign-in screen. */
    @Test
    public void boxesShowStatusAndStatus2OpensDailyLottie() throws Exception {
        String box = "{\"top_desc\":\"a\",\"bottom_desc\":\"b\",\"button_status\":";
        // Three boxes, with button_status 0, 1 and 2 in that order.
        ApiStand.put("lucky_list", "{\"data\":{\"lucky_list\":[" + box + "0}," + box + "1}," + box + "2}]}}");
        RecyclerView rv = open(AnswerActivity.class).findViewById(R.id.rv_box);
        // The listener stores the boolean it is given, so told[0] stays false until a status-2 tap
        // passes true.
        final boolean[] told = new boolean[1];
        ((BoxRewardItemAdapter) rv.getAdapter()).setOnItemClickListener(s -> told[0] = s);
        View[] b = new View[3];
        for (int i = 0; i < 3; i++) {
            b[i] = row(rv, i).findViewById(R.id.tv_btn);
            assertEquals(i == 2 ? R.drawable.box_status_red : R.drawable.box_status_gray, bg(b[i]));
        }
        b[0].performClick();
        b[1].performClick();
        assertFalse(told[0]);
        // Taps on status 0 and 1 start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        b[2].performClick();
        assertTrue(told[0]);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DailyLottieActivity.class.getName(), started.getComponent().getClassName());
        // The sign-in screen is started with FLAG_ACTIVITY_NEW_TASK set.
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The days, the left / right layouts at 4 and 6, the status-2 colours. */
    @Test
    public void dailyLottieShowsDays() throws Exception {
        String days = "";
        for (int i = 0; i < 7; i++) {
            // The days are D0 to D6, and only D1 has status 2.
            days += ",{\"label\":\"D" + i + "\",\"status\":" + (i == 1 ? 2 : 0) + "}";
        }
        ApiStand.put("sign_list", "{\"data\":{\"sign_list\":[" + days.substring(1) + "]}}");
        RecyclerView rv = open(DailyLottieActivity.class).findViewById(R.id.rv_sign);
        assertEquals(7, rv.getAdapter().getItemCount());
        String g = "";
        for (int i : new int[] {3, 4, 6}) {
            // Only the horizontal bits of each row's gravity are compared, so vertical gravity
            // does not matter.
            g += (((LinearLayout) row(rv, i)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) + " ";
        }
        // Row 3 is centred, row 4 aligned left and row 6 aligned right.
        assertEquals(Gravity.CENTER_HORIZONTAL + " " + Gravity.LEFT + " " + Gravity.RIGHT + " ", g);
        TextView title = row(rv, 1).findViewById(R.id.tv_title);
        assertEquals("D1", title.getText().toString());
        assertEquals(Color.parseColor("#A9511A"), title.getCurrentTextColor());
        // The title colour of a status-0 day differs from the status-2 colour checked above.
        assertEquals(Color.parseColor("#C8B0FC"), ((TextView) row(rv, 0).findViewById(R.id.tv_title)).getCurrentTextColor());
    }
}
