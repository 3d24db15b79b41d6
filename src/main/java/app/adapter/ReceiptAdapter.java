/*
 * Binds PaymentRecord rows into receipt_list_item for the regular receipt list, and provides the
 * static amount parser that the cancelled and completed adapters also use. Each bind first resets
 * colours, background, icon visibility and paint flags to this list's defaults, undoing anything a
 * recycled row may carry. It then fills in the place, the tail of CDN, the authorized amount and a
 * month/day date. Inflation and binding are guarded separately, as in CompletedReceiptAdapter.
 * Rows with a cancel date or a non-zero cancel amount show the return label and minus sign with
 * red amounts.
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

public class ReceiptAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Activity activity;
    public List<PaymentRecord> receipts;

    public ReceiptAdapter(Activity activity, List<PaymentRecord> receipts) {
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
            ImageView ivReceipError = tempView.findViewById(R.id.iv_receipt_error);
            ImageView ivReceipCancel = tempView.findViewById(R.id.iv_receipt_cancel);
            ImageView ivReceipSelf = tempView.findViewById(R.id.iv_receipt_self);
            TextView tvReceipReturn = tempView.findViewById(R.id.tv_receipt_return);

            TextView tvMinus = tempView.findViewById(R.id.tv_minus);

            PaymentRecord paymentRecord = receipts.get(position);
            tvReceipPlace.setTextColor(Color.parseColor("#2a2e37"));
            tvReceipDate.setTextColor(Color.parseColor("#727883"));
            tvReceipHolder.setTextColor(Color.parseColor("#586c95"));
            tvReceipAmount.setTextColor(Color.parseColor("#0091ea"));
            tvReceipOne.setTextColor(Color.parseColor("#3e4449"));
            rlReceip.setBackgroundColor(Color.parseColor("#e6edf7"));
            ivReceipCancel.setVisibility(View.GONE);
            ivReceipSelf.setVisibility(View.GONE);

            // Zero clears every paint flag, strike-through included, so this list shows plain
            // amounts.
            tvReceipAmount.setPaintFlags(0);
            tvReceipOne.setPaintFlags(0);

            // Prints integers with thousands separators. For example, ATHZ_AMT "1234567" gives
            // "1,234,567".
            DecimalFormat decimalFormat = new DecimalFormat("###,###");


            tvReceipPlace.setTextColor(Color.parseColor("#2a2e37"));
            tvReceipDate.setTextColor(Color.parseColor("#727883"));
            tvReceipHolder.setTextColor(Color.parseColor("#586c95"));
            tvReceipAmount.setTextColor(Color.parseColor("#0091ea"));
            tvReceipOne.setTextColor(Color.parseColor("#3e4449"));
            rlReceip.setBackgroundColor(Color.parseColor("#e6edf7"));

            tvReceipPlace.setText(paymentRecord.getAFST_NM());
            // Shows only the last four characters of CDN, or the whole CDN when it is shorter.
            tvReceipHolder.setText(paymentRecord.getCDN().substring(Math.max(0, paymentRecord.getCDN().length()-4)));
            tvReceipAmount.setText(decimalFormat.format(amount(paymentRecord.getATHZ_AMT())));
            String receiptDate = "";

            // Only a value exactly 8 characters long is read as yyyyMMdd. Characters 4 to 5 become
            // the month and 6 to 7 the day, giving "MM월 dd일" with leading zeros kept. Any other
            // length is shown unchanged, and a null value throws into the catch.
            if (paymentRecord.getATHZ_YMD().length() == 8) {
                receiptDate += paymentRecord.getATHZ_YMD().subSequence(4, 6);
                receiptDate += "월 ";
                receiptDate += paymentRecord.getATHZ_YMD().substring(6, 8);
                receiptDate += "일";
            } else {
                receiptDate = paymentRecord.getATHZ_YMD();
            }

            tvReceipDate.setText(receiptDate);
            String cnc_price = decimalFormat.format(amount(paymentRecord.getCNCL_AMT()));
            DevLog.devLog("demoz","cnc amt: "+cnc_price);
            DevLog.devLog("demoz","cnc ymd :"+ paymentRecord.getCNCL_YMD());
            // The markers are hidden only with no cancel date and a cancel amount that formats to
            // "0". Otherwise the amount turns red, replacing the #0091ea set above.
            if (TextUtils.isEmpty(paymentRecord.getCNCL_YMD()) && cnc_price.equals("0")) {
                tvReceipReturn.setVisibility(View.INVISIBLE);
                tvMinus.setVisibility(View.GONE);
            } else {
                tvReceipReturn.setVisibility(View.VISIBLE);
                tvReceipAmount.setTextColor(Color.parseColor("#ff3f34"));
                tvReceipOne.setTextColor(Color.parseColor("#ff3f34"));
                tvMinus.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {

        }
        return tempView;
    }

    /**
     * The amount truncated toward zero: "12345.9" gives 12345. An empty or non-numeric amount gives
     * 0, so the row is still bound in full.
     */
    public static long amount(String value) {
        try {
            // parseDouble accepts surrounding whitespace and exponent forms, so "1e3" gives 1000
            // and "-12.7" gives -12. The cast saturates values beyond the long range, and a null
            // value throws NullPointerException, which is caught and gives 0.
            return (long) Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
