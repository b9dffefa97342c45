/*
 * Shows box reward rows, each with an icon, an HTML title, an HTML description and a button. The
 * button's button_status drives both its background and its click. Statuses 0 and 1 give a gray,
 * inert button. Status 2 gives a red button whose click notifies the listener with true and then
 * opens DailyLottieActivity from the application context. setData swaps the list and rebinds
 * everything; getReward posts a level parameter and only logs the outcome.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.idiom.king.R;
import com.belvalix.answer.home.answer.DailyLottieActivity;
import com.belvalix.answer.home.answer.entity.LottieEntry;

import ad.bridge.AppHelper;
import ad.bridge.ConfigCallBack;
import ad.bridge.ImageLoader;
import ad.bridge.Logger;

import java.util.List;

public class BoxRewardItemAdapter extends RecyclerView.Adapter<BoxRewardItemAdapter.ViewHolder> {
    private Context mContext;
    private List<LottieEntry.DataBean.LuckyListBean> datas;
    /**
     * Public, so it can be assigned directly as well as through setOnItemClickListener; it may be
     * null.
     */
    public OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void onItemClick(boolean isRequestSign);
    }

    public BoxRewardItemAdapter(Context mContext, List<LottieEntry.DataBean.LuckyListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.box_reward_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LottieEntry.DataBean.LuckyListBean bean = datas.get(position);
        // A null entry is skipped, so the holder keeps whatever it showed at its previous
        // position.
        if (bean != null) {
            ImageLoader.load(holder.img_level, bean.getBox_icon());
            holder.tv_btn.setText(bean.getButton_desc());
            // Both description strings are parsed as HTML, so markup in the data formats the text
            // rather than appearing in it.
            holder.tv_desc.setText(Html.fromHtml(bean.getBottom_desc()));
            holder.tv_title.setText(Html.fromHtml(bean.getTop_desc()));

            int status = bean.getButton_status();
            // A status outside 0 to 2 leaves the background from the holder's previous bind.
            switch (status) {
                case 0:
                case 1:
                    holder.tv_btn.setBackgroundResource(R.drawable.box_status_gray);
                    break;
                case 2:
                    holder.tv_btn.setBackgroundResource(R.drawable.box_status_red);
                    break;
            }

            holder.tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("bobge","data.getButton_action()" + bean.getButton_action());
                    // Status is read again from the bean at click time, so a changed value on the
                    // same bean changes what the click does.
                    int status = bean.getButton_status();
                    switch (status) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            // The listener is told before the activity starts and always receives
                            // true from this path.
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(true);
                            }
                            // Started from the application context rather than an activity, which
                            // requires FLAG_ACTIVITY_NEW_TASK.
                            AppHelper.getInstance().getContext().startActivity(new Intent(AppHelper.getInstance().getContext(), DailyLottieActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            break;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_level;
        private TextView tv_title;
        private TextView tv_desc;
        private TextView tv_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            img_level = itemView.findViewById(R.id.img_level);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_btn = itemView.findViewById(R.id.tv_btn);
        }
    }

    /**
     * Replaces the list reference and rebinds all rows; a null list shows zero rows.
     */
    public void setData(List<LottieEntry.DataBean.LuckyListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    private void getReward(String level){
        PostRequest request = RetrofitHttpManager.post("http://quiz-api.example/reward/lucky_box");
        request.params("level",level);
        // onSuccess casts the response to String before handling it, so the callback expects a
        // string body.
        request.execute(new ConfigCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((String) response);
            }

            public void handleSuccess(String result) {
                super.onSuccess(result);
                try {
                    Logger.log("LottieItemAdapter onSuccess",result);

                }catch (Exception e){
                    Logger.log("LottieItemAdapter onError",e.getMessage());
                }
            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.log("LottieItemAdapter onError",e.getMessage());
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
