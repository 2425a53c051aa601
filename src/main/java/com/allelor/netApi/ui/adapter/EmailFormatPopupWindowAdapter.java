/*
 * Backs the email suggestion list: setData replaces the whole list and redraws, and each row shows
 * one string in the platform's single-line text row.
 */
package com.allelor.netApi.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The email addresses offered under the email input: what is typed, completed with each suffix.
 */
public class EmailFormatPopupWindowAdapter extends BaseAdapter {
    private final List<String> data = new ArrayList<>();

    public void setData(List<String> data) {
        // The strings are copied into this adapter's own list, so later changes to the caller's
        // list don't reach the rows until setData is called again.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root view of simple_list_item_1 is a TextView, which the cast below relies on;
            // recycled rows skip the inflate.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(data.get(position));
        return convertView;
    }
}
