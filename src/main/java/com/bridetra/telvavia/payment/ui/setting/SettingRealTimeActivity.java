/*
 * Settings menu whose alarm entry depends on CardVerifyManager.checkPaymentAgree: state 1 opens
 * SettingTerminalActivity for a result, and state 2 opens SettingAlarmActivity. The payment card
 * entry opens the card list unless the stored PUSH_CHRG_YN value is "N", in which case an info
 * dialog is shown instead. When the terminal screen comes back with RESULT_OK under request code
 * 1, this menu closes as well.
 */
package com.bridetra.telvavia.payment.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import card.manage.CardVerifyManager;

import app.store.ValueStore;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.SuperActivity;
import com.bridetra.telvavia.payment.ui.card.CardListActivity;

public class SettingRealTimeActivity extends SuperActivity implements View.OnClickListener
{
	public CardVerifyManager cardPaymentHelper;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_setting_items);
		// Created before the label switch below, which queries it.
		cardPaymentHelper = new CardVerifyManager(this);

		initToolbar("5", getString(R.string.setting_item_01));
		initLeftBtnBG(R.drawable.main_back_icon);

		findViewById(R.id.btn_setting_alarm).setOnClickListener(this);
		findViewById(R.id.btn_setting_payment_card).setOnClickListener(this);

		TextView text_alarm = findViewById(R.id.tv_setting_alarm_text);

		// Any value other than 1 or 2 leaves the label with its layout text.
		switch (cardPaymentHelper.checkPaymentAgree()) {
			case 1:
				text_alarm.setText(getString(R.string.setting_item_07));
				break;
			case 2:
				text_alarm.setText(getString(R.string.setting_item_03));
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 is used only for SettingTerminalActivity, which sets RESULT_OK after the
		// user confirms its success dialog.
		if ((resultCode == RESULT_OK) && (requestCode == 1)) {
			finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_left_btn:
				finish();
				return;
			case R.id.btn_setting_alarm:
				switch (cardPaymentHelper.checkPaymentAgree()) {
					case 1:
						intent = new Intent(SettingRealTimeActivity.this, SettingTerminalActivity.class);
						// Started for a result so that onActivityResult can close this menu too.
						startActivityForResult(intent, 1);
						return;
					case 2:
						intent = new Intent(SettingRealTimeActivity.this, SettingAlarmActivity.class);
						break;
					default:
						// For other agreement states the tap does nothing.
						return;
				}
				break;
			case R.id.btn_setting_payment_card:
			{
				// SettingTerminalActivity stores "N" here after a successful request, which blocks
				// the card list from this menu.
				if (ValueStore.getInstance().get("PUSH_CHRG_YN").equals("N")) {
					AlertDialog.Builder builder = cardPaymentHelper.alertInformation(getString(R.string.setting_item_06), false);
					builder.setPositiveButton("확인", null);
					builder.show();
					return;
				} else {
					intent = new Intent(SettingRealTimeActivity.this, CardListActivity.class);
				}
			}
				break;
			default:
				return;
		}
		startActivity(intent);
	}
}
