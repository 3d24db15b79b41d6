/*
 * A list adapter that draws each payment record as a receipt row showing the place name and the
 * authorised amount with thousands grouping. Rows are inflated from the receipt layout and reused
 * through convertview. Every call first resets colours and visibility to the plain look and then
 * switches to the red cancelled look when the record has a cancel date or a non-zero cancel
 * amount. The inflater is fetched from the activity on first use and cached in a field.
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

public class ReceiptListAdapter extends BaseAdapter {

	public Activity activity;
	public List<PaymentRecord> receipts;
	public LayoutInflater inflater;

	public ReceiptListAdapter(Activity activity, List<PaymentRecord> receipts) {
		super();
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
	public View getView(int position, View convertview, ViewGroup parent) {

		// Any failure while binding is swallowed, and the view is then returned as far as it was
		// filled. A null or non-numeric amount counts as 0 (ReceiptAdapter.amount) and does not fail.
		try {
			// The inflater is looked up once, on the first getView call, and reused for every
			// later row.
			if (inflater == null)
		           inflater = (LayoutInflater) activity
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A recycled row may still carry another record's cancelled styling, which is why the
			// resets below run before the cancel check.
			if (convertview == null)
				convertview = inflater.inflate(R.layout.receipt_list_item, null);

			RelativeLayout receiptlay = (RelativeLayout) convertview.findViewById(R.id.rl_receipt);
			TextView placetext = (TextView) convertview.findViewById(R.id.tv_receipt_place);
			TextView datetext = (TextView) convertview.findViewById(R.id.tv_receip_date);
			TextView payholdertext = (TextView) convertview.findViewById(R.id.tv_receipt_holder);
			TextView amounttext = (TextView) convertview.findViewById(R.id.tv_receipt_amount);
			TextView completedtext = (TextView) convertview.findViewById(R.id.tv_receipt_completed_name);
			TextView wontext = (TextView) convertview.findViewById(R.id.tv_receipt_one);
			ImageView erroriv = (ImageView) convertview.findViewById(R.id.iv_receipt_error);
			TextView returntext = (TextView) convertview.findViewById(R.id.tv_receipt_return);
			TextView minustext = (TextView) convertview.findViewById(R.id.tv_minus);

			PaymentRecord model = (PaymentRecord) receipts.get(position);
			
			// Default colours are applied unconditionally so that a reused row never keeps the red
			// amount from a cancelled record.
			placetext.setTextColor(Color.parseColor("#2a2e37"));
			datetext.setTextColor(Color.parseColor("#727883"));
			payholdertext.setTextColor(Color.parseColor("#586c95"));
			amounttext.setTextColor(Color.parseColor("#0091ea"));
			wontext.setTextColor(Color.parseColor("#3e4449"));
			receiptlay.setBackgroundColor(Color.parseColor("#e6edf7"));
			completedtext.setVisibility(View.INVISIBLE);

			// The pattern groups digits by three with the default locale's separator, so 1234567
			// becomes "1,234,567" and 0 becomes "0".
			DecimalFormat formatter = new DecimalFormat("###,###");

			placetext.setText(model.getAFST_NM());			

			long amount = ReceiptAdapter.amount(model.getATHZ_AMT());
			String amountstr = formatter.format(amount);
			amounttext.setText(amountstr);

			// The cancel amount is formatted only so that the check below can compare it with the
			// string "0".
			long cancel = ReceiptAdapter.amount(model.getCNCL_AMT());
			String cancelstr = formatter.format(cancel);

			DevLog.devLog("demoz", "cnc amt: " + cancelstr);
			DevLog.devLog("demoz", "cnc ymd :" + model.getCNCL_YMD());

			// 취소내역이 없는 경우
			if(TextUtils.isEmpty(model.getCNCL_YMD()) && cancelstr.equals("0")) {
				returntext.setVisibility(View.INVISIBLE);
				minustext.setVisibility(View.GONE);
			// 취소내역이 있는 경우	
			} else {
				// In the cancelled look, the return label and minus sign are shown and the amount
				// and its unit text turn red.
				returntext.setVisibility(View.VISIBLE);
				amounttext.setTextColor(Color.parseColor("#ff3f34"));
				wontext.setTextColor(Color.parseColor("#ff3f34"));
				minustext.setVisibility(View.VISIBLE);
				completedtext.setVisibility(View.INVISIBLE);
			}

		} catch(Exception e) {
			
		}


		return convertview;
	}

}
