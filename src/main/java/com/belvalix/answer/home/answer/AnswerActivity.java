package com.belvalix.answer.home.answer;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.belvalix.answer.home.answer.adapter.AnswerListAdapter;
import com.belvalix.answer.home.answer.adapter.AnswerListAdapterNew;
import com.belvalix.answer.home.answer.adapter.BoxRewardItemAdapter;
import com.belvalix.answer.home.answer.entity.LottieEntry;
import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.idiom.king.R;

import ad.bridge.AppConfig;
import ad.bridge.BoolCallback;
import ad.bridge.Logger;
import ad.bridge.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer screen, the app's launcher. It asks the quiz API for its question and for the lucky
 * boxes and shows both. A tap on a wrong answer marks it wrong and shows the hand guide on the
 * right one.
 */
public class AnswerActivity extends Activity {
    private static final String TAG = "AnswerActivity";
    private final List<QuestionEntity.AnswerListBean> answers = new ArrayList<>();
    private RecyclerView rvAnswer;
    private BoxRewardItemAdapter boxAdapter;
    /** A config answer that comes in after the question shows the answers again in its style. */
    private final BoolCallback configListener = new BoolCallback() {
        @Override
        public void call(boolean success) {
            if (success) {
                showAnswers(new ArrayList<>(answers));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        rvAnswer = findViewById(R.id.rv_answer);
        RecyclerView rvBox = findViewById(R.id.rv_box);
        rvBox.setLayoutManager(new LinearLayoutManager(this));
        boxAdapter = new BoxRewardItemAdapter(this, null);
        rvBox.setAdapter(boxAdapter);
        AppConfig.addListener(configListener);
        requestQuestion();
        requestLuckyBoxes();
    }

    @Override
    protected void onDestroy() {
        AppConfig.removeListener(configListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first launch ends once the launcher has shown; later calls do nothing.
        Tracker.endFirstLaunch();
    }

    private void requestQuestion() {
        RetrofitHttpManager.post("http://quiz-api.example/question").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object response) {
                List<QuestionEntity.AnswerListBean> list = null;
                try {
                    QuestionEntity entity = JSON.parseObject((String) response, QuestionEntity.class);
                    list = entity == null ? null : entity.getAnswer_list();
                } catch (Exception e) {
                    Logger.log(TAG, "question parse: " + e.getMessage());
                }
                showAnswers(list);
            }

            @Override
            public void onError(ApiException e) {
                Logger.log(TAG, "question: " + e.getMessage());
                showAnswers(null);
            }
        });
    }

    private void requestLuckyBoxes() {
        RetrofitHttpManager.post("http://quiz-api.example/lucky_list").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object response) {
                try {
                    LottieEntry entry = JSON.parseObject((String) response, LottieEntry.class);
                    boxAdapter.setData(entry == null || entry.getData() == null ? null : entry.getData().getLucky_list());
                } catch (Exception e) {
                    Logger.log(TAG, "lucky_list parse: " + e.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger.log(TAG, "lucky_list: " + e.getMessage());
            }
        });
    }

    /**
     * Shows the answers (none for a null list) in the style the config gives: two columns by
     * default, the new style when ui_answer_flag says so.
     */
    private void showAnswers(List<QuestionEntity.AnswerListBean> list) {
        answers.clear();
        if (list != null) {
            answers.addAll(list);
        }
        if ("d".equals(AppConfig.uiAnswerFlag)) {
            final AnswerListAdapter adapter = new AnswerListAdapter(this, answers);
            adapter.setOnAnswerItemClickListner(new AnswerListAdapter.OnAnswerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onAnswerTap(position, new Runnable() {
                        @Override
                        public void run() {
                            adapter.addItemHandGuide("1");
                        }
                    });
                }
            });
            rvAnswer.setLayoutManager(new GridLayoutManager(this, 2));
            rvAnswer.setAdapter(adapter);
        } else {
            final AnswerListAdapterNew adapter = new AnswerListAdapterNew(this, answers);
            adapter.setOnAnswerItemClickListner(new AnswerListAdapterNew.OnAnswerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onAnswerTap(position, new Runnable() {
                        @Override
                        public void run() {
                            adapter.addItemHandGuide("1");
                        }
                    });
                }
            });
            rvAnswer.setLayoutManager(new LinearLayoutManager(this));
            rvAnswer.setAdapter(adapter);
        }
    }

    /**
     * A wrong answer is marked wrong (wrong_mask 1), so it stays red and ignores taps when the rows
     * are bound again, and the hand guide is asked for. The adapter resets its guide flag right
     * after telling its listener, so the request is posted to run after the tap.
     */
    private void onAnswerTap(int position, Runnable showHandGuide) {
        QuestionEntity.AnswerListBean bean = answers.get(position);
        if (bean.getWrong_status() == 0) {
            bean.setWrong_mask(1);
            rvAnswer.post(showHandGuide);
        }
    }
}
