/*
 * Adapter that lists payment-method groups and shows only each group's name. setPayWaies copies a
 * new list into the adapter's own list and refreshes it, and getView reuses rows through a
 * ViewHolder stored as the view tag.
 */
package com.allelor.netApi.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allelor.netApi.R;
import com.allelor.netApi.net.entity.PaywayEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: PayWay的List的适配器</p>
 */
public class PayWayListAdapter extends BaseAdapter {

    private List<PaywayEntity.DataBean> mPayWaies = new ArrayList<>();

    @Override
    public int getCount() {
        return mPayWaies.size();
    }

    @Override
    public Object getItem(int position) {
        return mPayWaies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears any previous items before adding, so the adapter holds only the latest list; addAll
     * throws if the argument is null.
     */
    public void setPayWaies(List<PaywayEntity.DataBean> payWaies) {
        if (mPayWaies.size() > 0) {
            mPayWaies.clear();
            mPayWaies.addAll(payWaies);
        } else {
            mPayWaies.addAll(payWaies);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_title_list, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PaywayEntity.DataBean payway = (PaywayEntity.DataBean) getItem(position);
        String name = payway.getName();
        viewHolder.mPayWayName.setText(name);
        return convertView;
    }

    /**
     * Caches the row views once at inflation so that recycled rows do not have to look them up
     * again.
     */
    private static class ViewHolder {
        private TextView mPayWayName;
        private TextView mCurrentPaySelectedIcon;

        public ViewHolder(View view) {
            mPayWayName = view.findViewById(R.id.tv_pay_way_name);
            mCurrentPaySelectedIcon = view.findViewById(R.id.tv_pay_way_current_selected_icon);
        }
    }
}
