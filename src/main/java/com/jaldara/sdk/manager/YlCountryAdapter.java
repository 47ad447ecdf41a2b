/*
 * Shows a caller-supplied list of countries with a flag, a locale name and a "+"-prefixed dialing
 * code. The adapter stores the list reference it is given, so changes made to that list appear
 * after a refresh. Rows are recycled through a YlCountryViewHolder stored in each view's tag.
 * Tapping a row posts HANDLE_SELECTED_COUNTRY with the row index to the handler, and the receiver
 * must map that index back into the same list.
 */
package com.jaldara.sdk.manager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import com.jaldara.sdk.countrys.Country;
import com.jaldara.sdk.view.YlPaySelectActivity;

import java.util.ArrayList;

public class YlCountryAdapter extends BaseAdapter {
  @Override
  public int getCount() {
    return this.selectedCountries.size();
  }
  
  @Override
  public Object getItem(int i) {
    return this.selectedCountries.get(i);
  }
  
  @Override
  public long getItemId(int i) {
    // Ids are plain positions, so they do not follow an item if the list is reordered.
    return i;
  }
  
  private Activity activity = null;
  private Handler handler;
  /**
   * The empty list is replaced by the constructor argument.
   */
  private ArrayList<Country> selectedCountries = new ArrayList<>();
  
  public YlCountryAdapter(Activity activity, Handler handler, ArrayList<Country> selectedCountries) {
    this.activity = activity;
    this.handler = handler;
    this.selectedCountries = selectedCountries;
  }
  
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view;
    YlCountryViewHolder oh;
    if (convertView == null) {
      oh = new YlCountryViewHolder();
      view = LayoutInflater.from(activity).inflate(R.layout.yl_dialog_country_item, null);
      oh.ivFlag = view.findViewById(R.id.yl_dci_iv_flag);
      oh.tvName = view.findViewById(R.id.yl_dci_tv_name);
      oh.tvCode = view.findViewById(R.id.yl_dci_tv_code);
      view.setTag(oh);
    } else {
      view = convertView;
      oh = (YlCountryViewHolder) view.getTag();
    }
    
    Country country = this.selectedCountries.get(position);
    //设置显示国旗
    Drawable flag = null;
    // A flag of 0 means no resource, and a null drawable clears any flag left in a recycled row.
    // For example, a country with flag 0 shows no image even if the reused view last showed one.
    if (country.flag != 0) { flag = activity.getResources().getDrawable(country.flag); }
    oh.ivFlag.setImageDrawable(flag);
    //设置显示名字
    oh.tvName.setText(country.locale);
    //设置显示电话代码
    oh.tvCode.setText("+" + country.code);
    
    // The whole row is clickable. The handler gets HANDLE_SELECTED_COUNTRY with selected_id, the
    // row index, not the dialing code.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Message m = new Message();
        Bundle data = new Bundle();
        data.putInt("selected_id", position);
        m.setData(data);
        m.what = YlPaySelectActivity.HANDLE_SELECTED_COUNTRY;
        handler.sendMessage(m);
      }
    });
    
    return view;
  }
}
