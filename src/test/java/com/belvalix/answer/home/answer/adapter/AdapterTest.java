/*
 * Robolectric tests for the answer-list adapters, plus two other list adapters on null data. Each
 * adapter is attached to a fresh RecyclerView by list(), and rows come from AnswerListBean values
 * built by bean(), which sets only the name and wrong status. Taps reported through
 * setOnAnswerItemClickListner are collected in taps. JUnit creates a new instance for each test
 * method, so every test starts with an empty list. The tests cover text size by name length, a tap
 * under setType(2), hand-guide visibility, the count of running animations, and null lists.
 */
package com.belvalix.answer.home.answer.adapter;

import static com.belvalix.answer.home.answer.AnswerActivityTest.*;
import static org.junit.Assert.*;

import android.animation.AnimationHandler;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.entity.QuestionEntity.AnswerListBean;
import com.idiom.king.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    /**
     * The Robolectric application, so resources and display metrics come from the test
     * environment.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Positions passed to the click listener, in order; type2TapKeepsLook expects exactly [0]
     * after one tap.
     */
    private final List<Integer> taps = new ArrayList<>();

    /**
     * Other bean fields keep their defaults; in handGuideOnlyForOne only the row built with status
     * 1 gets the guide.
     */
    private static AnswerListBean bean(String name, int wrongStatus) {
        AnswerListBean b = new AnswerListBean();
        b.setAnswer_name(name);
        b.setWrong_status(wrongStatus);
        return b;
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(context);
        // A RecyclerView lays out no rows without a layout manager, so one is set before the
        // adapter.
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        return rv;
    }

    /** Names over six characters take the smaller size, in both styles. */
    @Test
    public void longNamesUseSmallerText() {
        // "Winter" has six characters and gets 21sp, while "Thunder" has seven and gets 18sp,
        // which puts the boundary at a length over six.
        List<AnswerListBean> beans = Arrays.asList(bean("Winter", 0), bean("Thunder", 0));
        // getTextSize is in pixels, so the expected sp sizes are scaled by scaledDensity; the 0.01
        // tolerance absorbs float rounding.
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        for (RecyclerView rv : new RecyclerView[] {list(new AnswerListAdapter(context, beans)), list(new AnswerListAdapterNew(context, beans))}) {
            assertEquals(21 * sp, text(row(rv, 0)).getTextSize(), 0.01);
            assertEquals(18 * sp, text(row(rv, 1)).getTextSize(), 0.01);
        }
    }

    /** setType(2): a wrong tap still tells the listener but keeps the button and text as they were. */
    @Test
    public void type2TapKeepsLook() {
        AnswerListAdapterNew adapter = new AnswerListAdapterNew(context, Arrays.asList(bean("Moon", 0)));
        adapter.setOnAnswerItemClickListner(taps::add);
        adapter.setType(2);
        RecyclerView rv = list(adapter);
        // "Moon" has status 0, yet the tap still reports position 0 to the listener.
        btn(rv, 0).performClick();
        assertEquals(Arrays.asList(0), taps);
        assertEquals(R.drawable.answer_btn_selector_new, bg(btn(rv, 0)));
        assertEquals(Color.parseColor("#373828"), text(row(rv, 0)).getCurrentTextColor());
    }

    /** Only "1" shows the guide, on the right answers only; other values and a tap take it away. */
    @Test
    public void handGuideOnlyForOne() {
        AnswerListAdapter adapter = new AnswerListAdapter(context, Arrays.asList(bean("Moon", 0), bean("Sun", 1)));
        adapter.setOnAnswerItemClickListner(taps::add);
        RecyclerView rv = list(adapter);
        // "1" comes last, so row 1 still shows the guide when the tap below runs; the value
        // doubles as the assertion message, so a failure names it.
        for (String value : new String[] {"0", "2", null, "1"}) {
            adapter.addItemHandGuide(value);
            assertEquals(value, "1".equals(value) ? View.VISIBLE : View.INVISIBLE, guide(row(rv, 1)));
            assertEquals(View.INVISIBLE, guide(row(rv, 0)));
        }
        // The tap is on row 0, not the guided row, and it still hides the guide on row 1 once
        // notifyDataSetChanged rebinds.
        btn(rv, 0).performClick();
        adapter.notifyDataSetChanged();
        assertEquals(View.INVISIBLE, guide(row(rv, 1)));
    }

    /** The guide's pulse stops when a tap or a rebind takes the guide away; showing it again keeps one pulse. */
    @Test
    public void handGuidePulseStopsWithTheGuide() {
        // Taken as a baseline because animations already counted must not affect the check.
        int before = AnimationHandler.getAnimationCount();
        AnswerListAdapter two = new AnswerListAdapter(context, Arrays.asList(bean("Sun", 1)));
        AnswerListAdapterNew one = new AnswerListAdapterNew(context, Arrays.asList(bean("Sun", 1)));
        two.setOnAnswerItemClickListner(taps::add);
        RecyclerView rvTwo = list(two);
        RecyclerView rvOne = list(one);
        // Two rounds: a repeated addItemHandGuide("1") must not add a pulse, so the count rises by
        // exactly 2, one per adapter.
        for (int i = 0; i < 2; i++) {
            two.addItemHandGuide("1");
            one.addItemHandGuide("1");
            row(rvTwo, 0);
            row(rvOne, 0);
        }
        assertEquals(before + 2, AnimationHandler.getAnimationCount());
        // The guide is removed in two ways, a tap on one adapter and the value "0" on the other,
        // and both pulses must end.
        btn(rvTwo, 0).performClick();
        one.addItemHandGuide("0");
        row(rvOne, 0);
        assertEquals(View.INVISIBLE, guide(row(rvOne, 0)));
        assertEquals(before, AnimationHandler.getAnimationCount());
    }

    /** Adapters built with, or given, null lists show nothing. */
    @Test
    public void nullListsShowNothing() {
        // The box and sign adapters get null from setData, and the sign adapter also gets null
        // from its constructor, so both paths are covered.
        BoxRewardItemAdapter boxes = new BoxRewardItemAdapter(context, new ArrayList<>());
        boxes.setData(null);
        FragmentSignAdapter days = new FragmentSignAdapter(context, null);
        days.setData(null);
        for (RecyclerView.Adapter<?> a : new RecyclerView.Adapter<?>[] {new AnswerListAdapter(context, null),
                new AnswerListAdapterNew(context, null), boxes, days}) {
            RecyclerView rv = list(a);
            row(rv, -1);
            // No child views means no rows were laid out from the null or emptied data.
            assertEquals(0, rv.getChildCount());
        }
    }
}
