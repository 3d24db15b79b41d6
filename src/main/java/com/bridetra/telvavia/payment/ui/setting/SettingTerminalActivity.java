/*
 * Sends a terminal setting request after a caution dialog and reports success to its caller. The
 * confirm button builds a CardVerifyData with TX_CD "2" and an empty card number and expiry. It
 * passes this to the registered CardVerifyManager, which answers through onCardVerifiedCompleted.
 * On RESULT_OK a second dialog is shown. Its confirm stores PUSH_CHRG_YN as "N", sets RESULT_OK
 * and finishes, so SettingRealTimeActivity closes too.
 */
package com.bridetra.telvavia.payment.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import card.manage.CardVerifyManager;

import card.verify.data.CardVerifyData;

import app.store.ValueStore;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.SuperActivity;

public class SettingTerminalActivity extends SuperActivity implements View.OnClickListener, CardVerifyManager.CardVerifiedCallback
{
	public CardVerifyManager cardPaymentHelper;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_setting_terminal);
		initToolbar("5", getString(R.string.setting_terminal_01));
		initLeftBtnBG(R.drawable.main_back_icon);

		cardPaymentHelper = new CardVerifyManager(this);
		// Registering this activity is what routes the outcome of requestCardVerifiedToServer to
		// onCardVerifiedCompleted.
		cardPaymentHelper.setOnCardVerifiedListener(this);

		findViewById(R.id.tv_setting_terminal_policy).setOnClickListener(this); // 정책
		findViewById(R.id.tv_setting_terminal_card).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_left_btn:
				finish();
				return;
			case R.id.tv_setting_terminal_policy:
				intent = new Intent(this, SettingAlarmPolicyActivity.class);
				startActivity(intent);
				return;
			case R.id.tv_setting_terminal_card:
				// A fresh CardVerifyManager is used only to build the dialog; the request itself
				// goes through the registered cardPaymentHelper field.
				AlertDialog.Builder caution_dialog = new CardVerifyManager(this).alertInformation(getString(R.string.setting_terminal_07), false);
				// Cancel only dismisses the dialog; no request is sent.
				caution_dialog.setNegativeButton("취소", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {}
				});
				caution_dialog.setPositiveButton("확인", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						CardVerifyData info = new CardVerifyData();
						info.setTX_CD("2");
						info.setCARD_NO("");
						info.setEXPR_TRM("");

						// Uses the field instance so that the answer reaches this activity's
						// callback.
						cardPaymentHelper.requestCardVerifiedToServer(info, true);
					}
				});
				caution_dialog.setTitle(getString(R.string.setting_terminal_06));
				caution_dialog.show();
				return;
			default:
		}
	}

	@Override
	public void onCardVerifiedCompleted(int resultCode, String msg)
	{
		// Results other than RESULT_OK show nothing and leave the screen open with no result set.
		if (resultCode == RESULT_OK) {
			AlertDialog.Builder caution_dialog = new CardVerifyManager(this).alertInformation(getString(R.string.setting_terminal_08), false);
			caution_dialog.setPositiveButton("확인", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Stored before finishing so that SettingRealTimeActivity reads the new value
					// on its next card entry tap.
					ValueStore.getInstance().put("PUSH_CHRG_YN", "N");
					setResult(RESULT_OK);
					finish();
				}
			});
			caution_dialog.show();
		}
	}
}
