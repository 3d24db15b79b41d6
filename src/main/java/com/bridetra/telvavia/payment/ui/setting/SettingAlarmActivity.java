/*
 * Shows the alarm setting detail screen and routes its taps: close finishes the screen, the policy
 * link opens SettingAlarmPolicyActivity and the apply button opens CardListActivity.
 */
package com.bridetra.telvavia.payment.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.SuperActivity;
import com.bridetra.telvavia.payment.ui.card.CardListActivity;

public class SettingAlarmActivity extends SuperActivity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_setting_detail);
		initToolbar("5", getString(R.string.setting_detail_01_01));
		initLeftBtnBG(R.drawable.main_back_icon);
		findViewById(R.id.tv_setting_detail3).setOnClickListener(this); // 닫기
		findViewById(R.id.tv_setting_detail4).setOnClickListener(this); // 정책
		findViewById(R.id.btn_setting_apply).setOnClickListener(this); // 신청하기
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId()) {
			// The toolbar back id shares the close branch, but this class registers no listener
			// for it.
			case R.id.iv_left_btn:
			case R.id.tv_setting_detail3:
				finish();
				return;
			case R.id.tv_setting_detail4:
				intent = new Intent(SettingAlarmActivity.this, SettingAlarmPolicyActivity.class);
				break;
			case R.id.btn_setting_apply:
				intent = new Intent(SettingAlarmActivity.this, CardListActivity.class);
				break;
			// Any other view returns before startActivity, so intent is used only when one of the
			// two navigation branches has assigned it.
			default:
				return;
		}
		startActivity(intent);
	}
}
