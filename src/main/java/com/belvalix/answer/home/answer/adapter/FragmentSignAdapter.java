/*
 * Shows sign-in rows, each with an icon, a label and a title. Status 2 gets one pair of text
 * colors and every other status gets another pair. Because getItemViewType returns the position,
 * every position is its own view type. onCreateViewHolder uses that type to choose a layout: a
 * left variant at position 4, a right variant at position 6 and the default layout elsewhere.
 * setData swaps the list and rebinds everything.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.king.R;
import com.belvalix.answer.home.answer.entity.FragmentPhoneEntry;

import ad.bridge.ImageLoader;

import java.util.List;

public class FragmentSignAdapter extends RecyclerView.Adapter<FragmentSignAdapter.ViewHolder> {
    private Context mContext;
    private List<FragmentPhoneEntry.DataBean.SignListBean> datas;

    public FragmentSignAdapter(Context mContext, List<FragmentPhoneEntry.DataBean.SignListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_item, parent, false);
        // The default layout is inflated first and replaced for types 4 and 6, so any other type,
        // for example 5, keeps the default item.
        if (viewType == 4) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_item_left, parent, false);
        }else if(viewType == 6){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_item_right, parent, false);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FragmentPhoneEntry.DataBean.SignListBean bean = datas.get(position);
        // A null entry is skipped and keeps what the holder last showed.
        if (bean != null) {
            holder.tv_title.setText(bean.getLabel());
            holder.tv_time.setText(bean.getTitle());

            int status = bean.getStatus();
            // Status 2 uses one title and time color pair; every other status, including 0 and 1,
            // uses the other pair.
            if (status == 2) {
                holder.tv_title.setTextColor(Color.parseColor("#A9511A"));
                holder.tv_time.setTextColor(Color.parseColor("#FFF6D6"));
            }else {
                holder.tv_title.setTextColor(Color.parseColor("#C8B0FC"));
                holder.tv_time.setTextColor(Color.parseColor("#CBA7FF"));
            }

            // fragment_sign_normal is passed as the fallback image for the icon load.
            ImageLoader.load(holder.img_icon, bean.getImage(), R.drawable.fragment_sign_normal);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the type gives each position its own holder pool, which lets
        // positions 4 and 6 get their own layouts.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private TextView tv_title;
        private TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Replaces the list reference and rebinds all rows; a null list shows zero rows.
     */
    public void setData(List<FragmentPhoneEntry.DataBean.SignListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
