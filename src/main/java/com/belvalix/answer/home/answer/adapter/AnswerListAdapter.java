/*
 * Binds answer choices into buttons, alternating left and right styling by position parity: even
 * positions use the left drawables and padding, odd positions the mirrored right ones. Each bind
 * sets the text, its size and the bind-time colors from the item's wrong_mask, and installs a
 * click handler. That handler colors the button by wrong_status and reports the position to the
 * registered listener. A shared right_answer string, set through addItemHandGuide, decides whether
 * the pulsing hand guide appears on items whose wrong_status is 1. Each holder keeps its own guide
 * AnimatorSet so it can be cancelled when the guide is hidden.
 */
package com.belvalix.answer.home.answer.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.king.R;
import com.belvalix.answer.home.answer.entity.QuestionEntity;

import ad.bridge.Logger;
import ad.bridge.ScreenUtils;

import java.util.List;
import java.util.Objects;

public class AnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG =  "AnswerListAdapter";
    private Context mContext;
    /**
     * Kept by reference as passed in; the adapter only reads from it.
     */
    private List<QuestionEntity.AnswerListBean> answerListBeanList;
    private int mSelectedPos = 0;
    private OnAnswerItemClickListener onAnswerItemClickListner;

    public AnswerListAdapter(Context mContext, List<QuestionEntity.AnswerListBean> answerListBeanList) {
        this.mContext = mContext;
        this.answerListBeanList = answerListBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.log(TAG, "onCreateViewHolder=" + viewType);
        View itemView;
        itemView = LayoutInflater.from(mContext).inflate(R.layout.answer_item_layout, parent,false);
        return new AnswerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemCount already reports 0 for a null list, so this guard only matters if a bind
        // still arrives.
        if (answerListBeanList == null) return;
        handleAnswer(holder, position);
    }

    /**
     * Guide switch shared by every item: "1" shows the guide on wrong_status 1 items, and a click
     * sets "0". It starts null, which matches neither value, so no guide shows until
     * addItemHandGuide is called.
     */
    private String right_answer;

    //处理答案
    private void handleAnswer(RecyclerView.ViewHolder holder, final int position){
        final AnswerHolder viewHolder = (AnswerHolder)holder;

        // Captured final so the click handler below sees the item of this bind; the handler is
        // replaced on each bind, so a recycled holder never acts on an earlier item.
        final QuestionEntity.AnswerListBean bean = answerListBeanList.get(position);
        viewHolder.tv_answer.setText(bean.getAnswer_name());
        // Longer names get smaller text: a 7-character name binds at 18sp, a 6-character one at
        // 21sp.
        if(bean.getAnswer_name().length() > 6){
            viewHolder.tv_answer.setTextSize(18);
        }else{
            viewHolder.tv_answer.setTextSize(21);
        }
        // Clears any selected state a recycled button carried from its previous position.
        viewHolder.ib_answer_btn.setSelected(false);
        viewHolder.ib_answer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items already marked wrong ignore clicks, matching the error background they get
                // at bind time.
                if (bean.getWrong_mask() == 1) return;
                Logger.log(TAG, "handleAnswer item click:" + position);
                // Without a listener a click changes nothing, not even the background.
                if (onAnswerItemClickListner != null) {
                    // Parity picks the drawable side: position 4 uses the left set, position 3 the
                    // right set.
                    if (position % 2 == 0) {//左边选择
                        // wrong_status 0 gets the error background, any other value the selected
                        // background.
                        viewHolder.ib_answer_btn.setBackgroundResource(bean.getWrong_status() == 0 ? R.drawable.answer_error_bg : R.drawable.answer_selected_bg);
                    } else {
                        viewHolder.ib_answer_btn.setBackgroundResource(bean.getWrong_status() == 0 ? R.drawable.answer_error_bg_right : R.drawable.answer_selected_bg_right);
                    }

                    // Only the error case turns the text white; the selected case keeps the color
                    // set at bind time.
                    if (bean.getWrong_status() == 0) {
                        viewHolder.tv_answer.setTextColor(Color.WHITE);
                    }

                    onAnswerItemClickListner.onItemClick(position);
                    removeHandGuide(viewHolder);
                    // Setting "0" does not rebind anything itself; other items' guides stay until
                    // their next bind hides them.
                    right_answer = "0";
                }
            }
        });
        //判断选中状态
        if(position % 2 == 0){ //左边选择
            // Bind-time styling depends only on wrong_mask, so a rebind replaces any click-time
            // background that wrong_mask does not cover.
            if (bean.getWrong_mask() == 1) {
                viewHolder.ib_answer_btn.setBackgroundResource(R.drawable.answer_error_bg);
                viewHolder.tv_answer.setTextColor(Color.WHITE);
            } else{
                viewHolder.ib_answer_btn.setBackgroundResource(R.drawable.answer_btn_selector);
                viewHolder.tv_answer.setTextColor(Color.parseColor("#373828"));
            }
            // Left items get 25dp on the left and 7dp on the right, with 12dp on top; right items
            // mirror this.
            viewHolder.tv_answer.setPadding(ScreenUtils.dp2px(mContext,25),ScreenUtils.dp2px(mContext,12),ScreenUtils.dp2px(mContext,7),0);
        }else{
            if (bean.getWrong_mask() == 1) {
                viewHolder.ib_answer_btn.setBackgroundResource(R.drawable.answer_error_bg_right);
                viewHolder.tv_answer.setTextColor(Color.WHITE);
            } else{
                viewHolder.ib_answer_btn.setBackgroundResource(R.drawable.answer_btn_selector_right);
                viewHolder.tv_answer.setTextColor(Color.parseColor("#373828"));
            }
            viewHolder.tv_answer.setPadding(ScreenUtils.dp2px(mContext,7),ScreenUtils.dp2px(mContext,12),ScreenUtils.dp2px(mContext,25),0);
        }

        //更新手崩引导
        if(Objects.equals(right_answer, "1") && bean.getWrong_status() == 1){
            // Requires right_answer to be exactly "1" and this item's wrong_status to be 1;
            // Objects.equals also handles the initial null.
            showHandGuide(viewHolder);
        }else {
            // Hiding on every other bind clears a guide left running on a recycled holder.
            removeHandGuide(viewHolder);
        }
    }

    //删除手扳指
    private void removeHandGuide(AnswerHolder holder) {
        // Only a visible guide is cleaned up; hiding uses INVISIBLE, so the guide keeps its layout
        // space.
        if(holder.img_guide_item.getVisibility() == View.VISIBLE){
            holder.img_guide_item.clearAnimation();
            if (holder.guideAnimator != null) {
                holder.guideAnimator.cancel();
            }
            holder.img_guide_item.setVisibility(View.INVISIBLE);
        }
    }

    //展示手扳指
    private void showHandGuide(AnswerHolder holder) {
        // Pulses the guide from 100% to 115% scale and back, 500 ms per cycle, repeating forever.
        // A new AnimatorSet starts on every bind that shows the guide; removeHandGuide first
        // cancels the holder's previous one.
        removeHandGuide(holder);
        holder.img_guide_item.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator shakex = ObjectAnimator.ofFloat(holder.img_guide_item, "scaleX", 1f, 1.15f, 1f);
        ObjectAnimator shakey = ObjectAnimator.ofFloat(holder.img_guide_item, "scaleY", 1f, 1.15f, 1f);
        shakex.setRepeatCount(ValueAnimator.INFINITE);
        shakey.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(shakex).with(shakey);
        // Moves the guide last in its parent's child order, so it draws above its siblings.
        holder.img_guide_item.bringToFront();
        // Stored on the holder so removeHandGuide can cancel exactly this set later.
        holder.guideAnimator = animatorSet;
        animatorSet.start();
    }


    /**
     * Sets the guide switch and rebinds every item; passing "1" shows the guide on items whose
     * wrong_status is 1.
     */
    public void addItemHandGuide(String right_answer){
        this.right_answer = right_answer;
        notifyDataSetChanged();
    }
    //item 条目数量
    @Override
    public int getItemCount() {
        return answerListBeanList == null ? 0 : answerListBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reports show_type as the view type; onCreateViewHolder only logs it and inflates the
        // same layout for every type.
        return answerListBeanList.get(position).getShow_type();
    }

    public void setOnAnswerItemClickListner(OnAnswerItemClickListener onAnswerItemClickListner) {
        this.onAnswerItemClickListner = onAnswerItemClickListner;
    }

    public interface OnAnswerItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds one row's views plus the AnimatorSet currently driving that row's guide, or null if
     * none has started.
     */
    public final class AnswerHolder extends RecyclerView.ViewHolder {
        public TextView tv_answer;
        public ImageButton ib_answer_btn;
        public ImageView img_guide_item;
        private AnimatorSet guideAnimator;
        public AnswerHolder(View view) {
            super(view);
            tv_answer = view.findViewById(R.id.tv_answer);
            ib_answer_btn = view.findViewById(R.id.ib_answer_btn);
            img_guide_item = view.findViewById(R.id.img_guide_item);
        }
    }


}
