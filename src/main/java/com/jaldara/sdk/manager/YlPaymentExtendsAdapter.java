/*
 * Renders a list of payment methods as rows and turns row taps into Handler messages for the
 * selection screen. Each row shows a logo drawable found by name or, failing that, the method's
 * title, plus markers for used, selected and unusable; a special "more" row shows only a fixed
 * image. The selected method is held as a pay tag and pmid pair set through setSelected, which
 * also redraws the list. Taps on an unusable row show a toast built from its payment limits and
 * the currency from YlPayManager instead of sending a message.
 */
package com.jaldara.sdk.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldara.sdk.R;
import com.jaldara.sdk.records.YlPayType;
import com.jaldara.sdk.records.YlPaymentExtendInfo;
import com.jaldara.sdk.utils.AndroidUtils;
import com.jaldara.sdk.view.YlPaySelectActivity;

import java.util.ArrayList;

/**
 * Payment method adapter.
 */
public class YlPaymentExtendsAdapter extends BaseAdapter {

    /**
     * Activity.
     */
    private Activity activity = null;

    /**
     * All supported payment methods.
     */
    private ArrayList<YlPaymentExtendInfo> paymentExtends = new ArrayList<YlPaymentExtendInfo>();

    /**
     * Handler receiving item click messages.
     */
    private Handler handler;

    /**
     * Current payment tag.
     */
    private String currentPaytag;

    /**
     * Current payment method ID.
     */
    private String currentPMID;

    /**
     * Whether to show all payment methods.
     */
    private boolean isAll;

    /**
     * Initializes the adapter.
     *
     * @param activity           the activity
     * @param handler            the handler receiving item click messages
     * @param paymentExtends     supported payment methods
     * @param currentPaymentInfo currently selected payment method
     * @param isAll              whether to show all payment methods
     */
    public YlPaymentExtendsAdapter(Activity activity, Handler handler, ArrayList<YlPaymentExtendInfo> paymentExtends, YlPaymentExtendInfo currentPaymentInfo, boolean isAll) {
        this.activity = activity;
        this.handler = handler;
        // The caller's list is kept, not copied, so changes to it appear here once
        // notifyDataSetChanged runs.
        this.paymentExtends = paymentExtends;
        // setSelected reads only the given payment and writes the two selection fields; isAll is
        // read later, when a row is tapped.
        setSelected(currentPaymentInfo);
        this.isAll = isAll;
    }

    /**
     * Sets the selected item.
     *
     * @param payment the payment method info
     */
    public void setSelected(YlPaymentExtendInfo payment) {
        // A null payment resets both fields to empty strings; notifyDataSetChanged then redraws
        // the rows so the check mark follows the new selection.
        if (payment != null) {
            currentPaytag = payment.getPayTag();
            currentPMID = payment.getExtend().getPmid();
        } else {
            currentPaytag = "";
            currentPMID = "";
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paymentExtends.size();
    }

    @Override
    public Object getItem(int position) {
        return paymentExtends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        YlPaymentExtendViewHolder holder;

        // Inflates a row only when no recycled view is offered and caches its views in a holder
        // stored as the view's tag; recycled views read that holder back from the tag.
        if (null == convertView) {
            holder = new YlPaymentExtendViewHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.yl_dialog_payment_item, null);
            holder.ivLogo = v.findViewById(R.id.yl_dpi_logo);
            holder.tvName = v.findViewById(R.id.yl_dpi_name);
            holder.ivIsUsed = v.findViewById(R.id.yl_dpi_iv_isused);
            holder.ivIsCheck = v.findViewById(R.id.yl_dpi_iv_ischeck);
            holder.ivIsCanNotUseIt = v.findViewById(R.id.yl_dpi_iv_iscannotuseit);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (YlPaymentExtendViewHolder) v.getTag();
        }

        final YlPaymentExtendInfo paymentExtend = paymentExtends.get(position);

        // Set for every row, including the "more" row; each branch below also sets the visibility
        // of the other four views, so a recycled row never keeps markers from the row it showed
        // before.
        holder.ivIsCanNotUseIt.setVisibility(paymentExtend.isCanNotUseIt() ? View.VISIBLE : View.GONE);

        // The "more" row shows a fixed logo, and its click sends HANDLE_SELECTED_PAYMENT_MORE
        // with no bundle.
        if (paymentExtend.isMore()) {

            holder.ivLogo.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.GONE);
            holder.ivIsUsed.setVisibility(View.GONE);
            holder.ivIsCheck.setVisibility(View.GONE);
            holder.ivLogo.setBackgroundResource(R.drawable.yl_payment_more);

            // Replaces any listener left from the view's previous row.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = new Message();
                    msg.what = YlPaySelectActivity.HANDLE_SELECTED_PAYMENT_MORE;
                    handler.sendMessage(msg);
                }
            });
        } else {
            String packageName = v.getContext().getPackageName();
            Resources resources = v.getContext().getResources();
            // The drawable name is "yl_payment_" plus the method's logo value, e.g. a logo "card"
            // gives "yl_payment_card"; getIdentifier returns 0 when no such drawable exists in the
            // app package.
            String resName = "yl_payment_" + paymentExtend.getExtend().getLogo();
            int imgId = resources.getIdentifier(resName, "drawable", packageName);

            // With no matching drawable the row falls back to the method title as text.
            if (imgId > 0) {
                holder.ivLogo.setVisibility(View.VISIBLE);
                holder.ivLogo.setBackgroundResource(imgId);

                holder.tvName.setVisibility(View.GONE);
            } else {
                holder.ivLogo.setVisibility(View.GONE);
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(paymentExtend.getExtend().getTitle());
            }

            // Looked up only for its currency in the limit toasts; calling instance() starts a
            // background load if the manager is neither loaded nor loading.
            YlPayType pt = YlPayManager.instance().getPayTypeInfo(paymentExtend.getPayTag());

            holder.ivIsUsed.setVisibility(paymentExtend.isUsed() ? View.VISIBLE : View.GONE);
            // Checked only when both the pay tag and the pmid equal the stored selection; the same
            // tag with another pmid stays unchecked.
            holder.ivIsCheck.setVisibility(paymentExtend.getPayTag().equals(currentPaytag) && paymentExtend.getExtend().getPmid().equals(currentPMID) ? View.VISIBLE : View.GONE);

            // Like the "more" row, this replaces the recycled view's listener; it captures
            // paymentExtend and reads the selection fields at tap time, so it sees the latest
            // setSelected.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping the row that is already selected does nothing.
                    if (paymentExtend.getPayTag().equals(currentPaytag) && paymentExtend.getExtend().getPmid().equals(currentPMID)) {
                        return;
                    }

                    if (paymentExtend.isCanNotUseIt()) {
                        // Picks the toast by which limits are positive: both gives the range
                        // message, only max or only min the one-limit messages, neither the plain
                        // one. Each limit is followed directly by the currency, so min 5, max 100
                        // and currency "USD" pass "5USD" and "100USD" to the format string.
                        if (paymentExtend.getExtend().getPayLimitMax() > 0 && paymentExtend.getExtend().getPayLimitMin() > 0) {
                            AndroidUtils.showToast(activity,
                                    String.format(activity.getString(R.string.yl_pay_select_payment_toast_cannotuseit_3), Integer.toString(paymentExtend.getExtend().getPayLimitMin()) + pt.getCurrency(), Integer.toString(paymentExtend.getExtend().getPayLimitMax()) + pt.getCurrency())
                                    , Toast.LENGTH_SHORT);
                        } else if (paymentExtend.getExtend().getPayLimitMax() > 0) {
                            AndroidUtils.showToast(activity,
                                    String.format(activity.getString(R.string.yl_pay_select_payment_toast_cannotuseit_2), Integer.toString(paymentExtend.getExtend().getPayLimitMax()) + pt.getCurrency())
                                    , Toast.LENGTH_SHORT);
                        } else if (paymentExtend.getExtend().getPayLimitMin() > 0) {
                            AndroidUtils.showToast(activity,
                                    String.format(activity.getString(R.string.yl_pay_select_payment_toast_cannotuseit_1), Integer.toString(paymentExtend.getExtend().getPayLimitMin()) + pt.getCurrency())
                                    , Toast.LENGTH_SHORT);
                        } else {
                            AndroidUtils.showToast(activity,
                                    activity.getString(R.string.yl_pay_select_payment_toast_cannotuseit)
                                    , Toast.LENGTH_SHORT);
                        }

                        // An unusable row never sends a selection message.
                        return;
                    }

                    // The choice goes to the handler as paytype and pmid, with
                    // HANDLE_SELECTED_PAYMENT_ALL when isAll and HANDLE_SELECTED_PAYMENT otherwise.
                    // The check mark moves only when setSelected is called.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("paytype", paymentExtend.getPayTag());
                    bundle.putString("pmid", paymentExtend.getExtend().getPmid());
                    message.setData(bundle);
                    message.what = isAll ? YlPaySelectActivity.HANDLE_SELECTED_PAYMENT_ALL
                            : YlPaySelectActivity.HANDLE_SELECTED_PAYMENT;
                    handler.sendMessage(message);
                }
            });
        }

        return v;
    }
}
