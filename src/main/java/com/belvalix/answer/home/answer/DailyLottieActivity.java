/*
 * Shows the daily sign-in list in a four-column grid. onCreate sets the layout, attaches a
 * FragmentSignAdapter that starts with null data, then posts the sign-in request. Its success
 * callback parses the reply with fastjson and hands the sign_list to that same adapter. Network
 * and parse failures are only logged, and the grid keeps what it had.
 */
package com.belvalix.answer.home.answer;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.belvalix.answer.home.answer.adapter.FragmentSignAdapter;
import com.belvalix.answer.home.answer.entity.FragmentPhoneEntry;
import com.idiom.king.R;

import ad.bridge.Logger;

/**
 * The daily sign-in screen: asks the quiz API for the sign-in list and shows it four days a row,
 * so positions 4 and 6 (the adapter's left and right layouts) open and close the second row.
 */
public class DailyLottieActivity extends Activity {
    private static final String TAG = "DailyLottieActivity";
    /**
     * Created in onCreate before the request is sent, so the callback always finds it set.
     */
    private FragmentSignAdapter signAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_lottie);
        RecyclerView rvSign = findViewById(R.id.rv_sign);
        // Span count 4: each grid row holds four sign-in days.
        rvSign.setLayoutManager(new GridLayoutManager(this, 4));
        signAdapter = new FragmentSignAdapter(this, null);
        rvSign.setAdapter(signAdapter);
        requestSignList();
    }

    private void requestSignList() {
        RetrofitHttpManager.post("http://quiz-api.example/sign_list").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // The response arrives as an Object; a non-String value throws
                    // ClassCastException here and lands in the catch below.
                    FragmentPhoneEntry entry = JSON.parseObject((String) response, FragmentPhoneEntry.class);
                    // A null entry or a missing data object passes null to setData rather than
                    // throwing; a missing sign_list also arrives as null.
                    signAdapter.setData(entry == null || entry.getData() == null ? null : entry.getData().getSign_list());
                } catch (Exception e) {
                    Logger.log(TAG, "sign_list parse: " + e.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                // No retry: the grid keeps whatever the adapter last held.
                Logger.log(TAG, "sign_list: " + e.getMessage());
            }
        });
    }
}
