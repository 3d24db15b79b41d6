/*
 * Binds PaymentRecord rows into receipt_list_item for completed payments: all text in #a4a4a4 on
 * white, with the completed label and self icon shown. The amount is the authorized amount,
 * formatted with thousands separators. Inflation and binding are guarded separately. A failure to
 * get the inflater or to inflate returns the recycled view untouched, while a failure during
 * binding is swallowed and the partly bound view is returned. When a cancel date or a non-zero
 * cancel amount exists, the return label and minus sign appear, the amounts turn red, and the
 * completed label is hidden.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.DevLog;
import app.model.PaymentRecord;

import com.bridetra.telvavia.R;

import java.text.DecimalFormat;
import java.util.List;

public class CompletedReceiptAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Activity activity;
    public List<PaymentRecord> receipts;

    public CompletedReceiptAdapter(Activity activity, List<PaymentRecord> receipts) {
        this.activity = activity;
        this.receipts = receipts;
    }

    @Override
    public int getCount() {
        return receipts.size();
    }

    @Override
    public Object getItem(int position) {
        return receipts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // Stays null only if the first try fails, and that path returns early.
        View tempView = null;

        try {
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }


            if (v == null) {
                tempView = inflater.inflate(R.layout.receipt_list_item, null);
            } else {
                tempView = v;
            }

        } catch (Exception e) {
            // Returns the recycled view, which is null when a new row could not be inflated.
            return v;
        }

        try {

            RelativeLayout rlReceip = tempView.findViewById(R.id.rl_receipt);
            TextView tvReceipPlace = tempView.findViewById(R.id.tv_receipt_place);
            TextView tvReceipDate = tempView.findViewById(R.id.tv_receip_date);
            TextView tvReceipHolder = tempView.findViewById(R.id.tv_receipt_holder);
            TextView tvReceipAmount = tempView.findViewById(R.id.tv_receipt_amount);
            TextView tvReceipOne = tempView.findViewById(R.id.tv_receipt_one);
            ImageView ivReceipSelf = tempView.findViewById(R.id.iv_receipt_self);
            TextView tvReceipReturn = tempView.findViewById(R.id.tv_receipt_return);
            TextView tvMinus = tempView.findViewById(R.id.tv_minus);
            TextView tvReceipCompletedName = tempView.findViewById(R.id.tv_receipt_completed_name);

            PaymentRecord paymentRecord = receipts.get(position);

            // The label is made visible on every call because the else branch below hides it.
            // Without this, a recycled row from a refunded record would keep the label hidden.
            tvReceipCompletedName.setVisibility(View.VISIBLE);
            tvReceipCompletedName.setTextColor(Color.parseColor("#a4a4a4"));

            tvReceipPlace.setTextColor(Color.parseColor("#a4a4a4"));
            tvReceipDate.setTextColor(Color.parseColor("#a4a4a4"));
            tvReceipHolder.setTextColor(Color.parseColor("#a4a4a4"));
            tvReceipAmount.setTextColor(Color.parseColor("#a4a4a4"));
            tvReceipOne.setTextColor(Color.parseColor("#a4a4a4"));
            rlReceip.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ivReceipSelf.setVisibility(View.VISIBLE);


            DecimalFormat decimalFormat = new DecimalFormat("###,###");

            tvReceipPlace.setText(paymentRecord.getAFST_NM());
            // This is always the authorized amount, even when a cancel amount exists. For example,
            // ATHZ_AMT "25000.0" gives 25000, shown as "25,000".
            tvReceipAmount.setText(decimalFormat.format(ReceiptAdapter.amount(paymentRecord.getATHZ_AMT())));

            String cnc_price = decimalFormat.format(ReceiptAdapter.amount(paymentRecord.getCNCL_AMT()));
            DevLog.devLog("demoz", "cnc amt: " + cnc_price);
            DevLog.devLog("demoz", "cnc ymd :" + paymentRecord.getCNCL_YMD());

            // cnc_price is the formatted string, so this zero test relies on "###,###" printing
            // zero as exactly "0". A cancel amount of "0.4" also truncates to 0 and counts as no
            // refund.
            if (TextUtils.isEmpty(paymentRecord.getCNCL_YMD()) && cnc_price.equals("0")) {
                tvReceipReturn.setVisibility(View.INVISIBLE);
                tvMinus.setVisibility(View.GONE);
            } else {
                tvReceipReturn.setVisibility(View.VISIBLE);
                tvReceipAmount.setTextColor(Color.parseColor("#ff3f34"));
                tvReceipOne.setTextColor(Color.parseColor("#ff3f34"));
                tvMinus.setVisibility(View.VISIBLE);
                tvReceipCompletedName.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
        return tempView;
    }
}
