/*
 * List adapter that shows payment items with a name and an amount and lets the user pick at most
 * one with a checkbox. The chosen index lives in currentChoseItem, which the checkbox listener
 * writes and getView reads to set each row's checked state. setPayItem replaces the data and
 * clears the choice, and setFeeType picks the currency symbol used when amounts are formatted.
 */
package com.allelor.netApi.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.allelor.netApi.R;
import com.allelor.netApi.net.entity.PaywayEntity;

import java.util.ArrayList;
import java.util.List;

public class PayListAdapter extends BaseAdapter {

    /**
     * 当前选中项的下标
     */
    public int currentChoseItem = -1;
    private List<PaywayEntity.DataBean.ListBean> mPayWaies = new ArrayList<>();
    private String feeType;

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
     * Copies the given items into the adapter's own list and resets the choice, since an old index
     * may not match the new items.
     */
    public void setPayItem(List<PaywayEntity.DataBean.ListBean> payWaies) {
        if (mPayWaies.size() > 0) {
            mPayWaies.clear();
            mPayWaies.addAll(payWaies);
        } else {
            mPayWaies.addAll(payWaies);
        }
        this.currentChoseItem = -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_list_item, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PaywayEntity.DataBean.ListBean currentItem = (PaywayEntity.DataBean.ListBean) getItem(position);

        String name = currentItem.getShowname();
        viewHolder.mGoodsName.setText(name);
        // USD gives a $ prefix, CNY gives ￥, and any other or null feeType shows the bare amount;
        // for example an amount of 6 with CNY shows ￥6.
        String moneyFor = "%s";
        if ("USD".equals(feeType))
            moneyFor = "$%s";
        else if ("CNY".equals(feeType))
            moneyFor = "￥%s";

        viewHolder.mPayMoney.setText(String.format(moneyFor, currentItem.getAmount()));

        // The listener is attached before the checked state is restored below, so setChecked
        // during binding can also trigger it. It acts only on a check; during binding that
        // position already equals currentChoseItem, and a user check redraws the list so every
        // other row is unchecked.
        viewHolder.mPayChoise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    currentChoseItem = position;
                    //处理选中
                    notifyDataSetChanged();
                }
            }
        });
        if (currentChoseItem != -1) {
            if (currentChoseItem == position) {
                viewHolder.mPayChoise.setChecked(true);
            } else {
                viewHolder.mPayChoise.setChecked(false);
            }
        } else {
            //默认全不选中
            viewHolder.mPayChoise.setChecked(false);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView mGoodsName;
        public TextView mPayMoney;
        public CheckBox mPayChoise;

        public ViewHolder(View view) {
            mGoodsName = view.findViewById(R.id.goods_name);
            mPayMoney = view.findViewById(R.id.pay_money);
            mPayChoise = view.findViewById(R.id.check_pay);
        }
    }

    /**
     * 设置货币单位
     */
    public void setFeeType(String fee_type) {
        this.feeType = fee_type;
    }
}
