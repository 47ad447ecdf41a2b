/*
 * Backs a list widget with the saved accounts, reading YlAccountManager's list on every call, so
 * the adapter keeps no copy and always shows the manager's current contents. Rows are recycled
 * through a YlAccountViewHolder stored in each view's tag. Tapping a name posts POPU_SELECT with
 * that account's uid to the supplied handler. Tapping the delete image opens a confirmation
 * dialog, and confirming deletes the account from the manager (which persists the change),
 * refreshes the list and posts POPU_REMOVE.
 */
package com.jaldara.sdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldara.sdk.R;
import com.jaldara.sdk.view.YlLoginActivity;

public class YlAccountAdapter extends BaseAdapter {
  @Override
  public int getCount() {
    return YlAccountManager.instance().getList().size();
  }

  @Override
  public Object getItem(int i) {
    return YlAccountManager.instance().getList().get(i);
  }

  @Override
  public long getItemId(int i) {
    // The id is the account's uid rather than the position, so it follows the account, not the
    // row.
    return  YlAccountManager.instance().getList().get(i).getUid();
  }
  
  private Activity activity = null;
  private Handler handler;
  
  public YlAccountAdapter(Activity activity, Handler handler) {
    this.activity = activity;
    this.handler = handler;
  }
  
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view;
    YlAccountViewHolder oh;
    // A new row is inflated only when no recycled view is offered; otherwise the holder cached in
    // the tag avoids repeated findViewById calls.
    if (convertView == null) {
      oh = new YlAccountViewHolder();
      view = LayoutInflater.from(activity).inflate(R.layout.yl_account_option_item, null);
      oh.textView = view.findViewById(R.id.yl_account_options_item_text);
      oh.imageView = view.findViewById(R.id.yl_account_options_item_del_image);
      view.setTag(oh);
    } else {
      view = convertView;
      oh = (YlAccountViewHolder) view.getTag();
    }
    
    oh.textView.setText(YlAccountManager.instance().getList().get(position).getAccount());
    
    // Listeners are set again on every bind because a recycled row would otherwise report its
    // previous position. A name click sends POPU_SELECT with the row's uid.
    oh.textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Message m = new Message();
        Bundle data = new Bundle();
        data.putInt("uid", YlAccountManager.instance().getList().get(position).getUid());
        m.setData(data);
        m.what = YlLoginActivity.POPU_SELECT;
        handler.sendMessage(m);
      }
    });
    
    oh.imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The negative button carries the confirm-yes label and performs the delete; the positive
        // button carries the no label and, with a null listener, only closes the dialog.
        final AlertDialog.Builder bui = new AlertDialog.Builder(activity);
        bui.setMessage(R.string.yl_account_options_delete_account_confirm);
        bui.setPositiveButton(R.string.yl_account_options_delete_account_confirm_no, null);
        bui.setNegativeButton(R.string.yl_account_options_delete_account_confirm_yes,
            new DialogInterface.OnClickListener() {//在确定按钮添加事件
              public void onClick(DialogInterface arg0, int arg1) {
                Message m = new Message();
                Bundle data = new Bundle();
                // The account is looked up by position when the user confirms, not when the row
                // was bound.
                String account = YlAccountManager.instance().getList().get(position).getAccount();
                YlAccountManager.instance().del(account);
                // Refreshes the list before the handler gets POPU_REMOVE with remove_account.
                YlAccountAdapter.this.notifyDataSetChanged();
                data.putString("remove_account", account);
                m.setData(data);
                m.what = YlLoginActivity.POPU_REMOVE;
                handler.sendMessage(m);
              }
            });
        bui.show();
      }
    });
    
    return view;
  }
}
