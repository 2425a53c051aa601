/*
 * Adapter for a popup list of saved accounts, where each row shows a type icon, a label built from
 * the account type, and a delete button. setAccounts replaces the list that is shown. Tapping
 * delete opens a confirmation dialog. Confirming removes the account at that row, refreshes the
 * list, deletes the account from the database through AccountDBManager, and then calls the
 * registered OnDeleteAccountListener.
 */
package com.allelor.netApi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelor.netApi.R;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.ui.ComfirmDeleteAccountDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 列出所有的账号</p>
 */
public class PopupWindowListViewAdapter extends BaseAdapter {
    private List<Account> accounts = new ArrayList<>();
    private OnDeleteAccountListener listener;

    public void setOnDeleteAccountListener(OnDeleteAccountListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the list and then copies the given accounts, so later changes to the caller's list do
     * not show up here.
     */
    public void setAccounts(List<Account> accounts) {
        if (this.accounts.size() > 0) {
            this.accounts.clear();
        }

        this.accounts.addAll(accounts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_window_item_layout, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Context context = convertView.getContext();
        final Account account = (Account) getItem(position);
        int accountType = account.getAccountType();
        // Phone, email, Facebook and Google accounts are labelled with their username and guest
        // accounts with their user id; any other type leaves the label and icon a recycled row
        // already had.
        switch (accountType) {
            case Account.PHONE_TYPE://手机账号
                viewHolder.mAccountName.setText(context.getString(R.string.tel) + account.getUsername());
                viewHolder.mAccountTypeIcon.setBackgroundResource(R.mipmap.login_phone_icon);
                break;
            case Account.EMAIL_TYPE://邮箱账号
                viewHolder.mAccountName.setText(context.getString(R.string.email_account) + account.getUsername());
                viewHolder.mAccountTypeIcon.setBackgroundResource(R.mipmap.email_account_icon);
                break;
            case Account.FACEBOOK_TYPE:
            case Account.GOOGLE_TYPE://普通账号
                viewHolder.mAccountName.setText(context.getString(R.string.account) + account.getUsername());
                viewHolder.mAccountTypeIcon.setBackgroundResource(R.drawable.chose_account_icon_acc_type);
                break;
            case Account.GUEST_TYPE://游客账号
                viewHolder.mAccountName.setText(context.getString(R.string.visitor) + account.getUserId());
                viewHolder.mAccountTypeIcon.setBackgroundResource(R.drawable.chose_account_icon_acc_type);
                break;
        }


        // The position is captured when the row is bound; each delete calls notifyDataSetChanged,
        // so rows are bound again and capture their new positions.
        viewHolder.mDeleteAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ComfirmDeleteAccountDialog dialog = new ComfirmDeleteAccountDialog(parent.getContext());
                dialog.setAccountOperationListener(new ComfirmDeleteAccountDialog.AccountOperationListener() {
                    @Override
                    public void delete() {
                        // Removes the account from the in-memory list and refreshes first, then
                        // deletes the same Account object from the database, then notifies the
                        // listener if one is set.
                        Account account = accounts.remove(position);
                        notifyDataSetChanged();
                        AccountDBManager.getManager(v.getContext()).deleteAccount(account);
                        if (listener != null)
                            listener.deleted();
                    }

                    // Cancelling leaves both the list and the database unchanged.
                    @Override
                    public void cancle() {

                    }
                });
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * 通知主界面删除了账号
     */
    public interface OnDeleteAccountListener {
        /**
         * Called once after each confirmed deletion, after the database delete call has returned.
         */
        void deleted();
    }

    public static class ViewHolder {
        public ImageView mAccountTypeIcon;
        public TextView mAccountName;
        public LinearLayout mDeleteAccountBtn;

        public ViewHolder(View view) {
            mAccountTypeIcon = view.findViewById(R.id.chose_account_item_type_icon);
            mAccountName = view.findViewById(R.id.chose_account_item_name);
            mDeleteAccountBtn = view.findViewById(R.id.ll_delete_account);
        }
    }

}
