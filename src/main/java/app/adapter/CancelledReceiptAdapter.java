/*
 * Binds PaymentRecord rows into receipt_list_item with cancelled styling: text in #a4a4a4 on a
 * white row, a cancel icon, and the amount and the text after it struck through. The amount shown
 * is the cancelled amount, or the authorized amount when the cancelled amount parses to zero. Both
 * values are parsed by ReceiptAdapter.amount and formatted with thousands separators. When a
 * cancel date or a non-zero cancel amount exists, the return label and minus sign appear and the
 * amounts turn red. Exceptions are swallowed, and whatever view was reached is returned.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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

public class CancelledReceiptAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Activity activity;
    public List<PaymentRecord> receipts;

    public CancelledReceiptAdapter(Activity activity, List<PaymentRecord> receipts) {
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
        // If the inflater lookup, inflation or binding throws, this is what is returned: the
        // recycled view, the newly inflated one, or null.
        View tempView = v;

        try {
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            if (v == null) {
                tempView = inflater.inflate(R.layout.receipt_list_item, null);
            } else {
                tempView = v;
            }

            RelativeLayout rlReceip = tempView.findViewById(R.id.rl_receipt);
            TextView tvReceipPlace = tempView.findViewById(R.id.tv_receipt_place);
            TextView tvReceipDate = tempView.findViewById(R.id.tv_receip_date);
            TextView tvReceipHolder = tempView.findViewById(R.id.tv_receipt_holder);
            TextView tvReceipCompletedName = tempView.findViewById(R.id.tv_receipt_completed_name);
            TextView tvReceipAmount = tempView.findViewById(R.id.tv_receipt_amount);
            TextView tvReceipOne = tempView.findViewById(R.id.tv_receipt_one);
            ImageView ivReceipCancel = tempView.findViewById(R.id.iv_receipt_cancel);
            TextView tvReceipReturn = tempView.findViewById(R.id.tv_receipt_return);

            TextView tvMinus = tempView.findViewById(R.id.tv_minus);

            PaymentRecord paymentRecord = receipts.get(position);
            // The colours are reset on every call because the else branch below turns the amounts
            // red. Without this reset, a recycled row from a refunded record would stay red.
            tvReceipPlace.setTextColor(Color.parseColor("#a4a4a4"));
            tvReceipDate.setTextColor(Color.parseColor("#a4a4a4"));
            tvReceipAmount.setTextColor(Color.parseColor("#a4a4a4"));
            tvReceipOne.setTextColor(Color.parseColor("#a4a4a4"));
            rlReceip.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ivReceipCancel.setVisibility(View.VISIBLE);
            // The strike-through flag is ORed into the existing flags, so the other paint flags
            // are kept. This adapter never clears it, so every row shows it.
            tvReceipAmount.setPaintFlags(tvReceipAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvReceipOne.setPaintFlags(tvReceipOne.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // "###,###" groups digits in threes and prints integers only. For example, 1234567
            // gives "1,234,567" and 0 gives "0".
            DecimalFormat decimalFormat = new DecimalFormat("###,###");

            tvReceipPlace.setText(paymentRecord.getAFST_NM());

            // show the cancelled amount, or the authorized amount when nothing was cancelled
            String amountText ;
            // amount returns 0 for an empty or non-numeric value, so a missing cancel amount also
            // falls back. For example, CNCL_AMT "" gives 0, then "0", and ATHZ_AMT is shown.
            if(String.valueOf(ReceiptAdapter.amount(paymentRecord.getCNCL_AMT())).equals("0"))
            {
                amountText = paymentRecord.getATHZ_AMT();

            }else {

                amountText = paymentRecord.getCNCL_AMT();



            }

            // The chosen text is parsed again, so an unreadable authorized amount is displayed as
            // "0".
            tvReceipAmount.setText(decimalFormat.format(ReceiptAdapter.amount(amountText)));
            String cnc_price = decimalFormat.format(ReceiptAdapter.amount(paymentRecord.getCNCL_AMT()));
            DevLog.devLog("demoz","cnc amt: "+cnc_price);
            DevLog.devLog("demoz","cnc ymd :"+ paymentRecord.getCNCL_YMD());

            // The refund markers are hidden only when both tests hold. For example, CNCL_AMT
            // "1500" with an empty CNCL_YMD formats to "1,500", so the label, minus sign and red
            // colour are shown. INVISIBLE keeps the label's space; GONE removes the minus sign's.
            if (TextUtils.isEmpty(paymentRecord.getCNCL_YMD()) && cnc_price.equals("0") ) {
                tvReceipReturn.setVisibility(View.INVISIBLE);
                tvMinus.setVisibility(View.GONE);
            } else {
                tvReceipReturn.setVisibility(View.VISIBLE);
                // The red here overrides the #a4a4a4 set above for the two amount fields.
                tvReceipAmount.setTextColor(Color.parseColor("#ff3f34"));
                tvReceipOne.setTextColor(Color.parseColor("#ff3f34"));
                tvMinus.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }
        return tempView;
    }

}
