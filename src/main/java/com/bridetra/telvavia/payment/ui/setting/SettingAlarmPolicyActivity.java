/*
 * Displays the static alarm policy page under a titled toolbar, with no handlers of its own; both
 * the alarm and terminal setting screens open it.
 */
package com.bridetra.telvavia.payment.ui.setting;

import android.os.Bundle;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.SuperActivity;

public class SettingAlarmPolicyActivity extends SuperActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_setting_detail_policy);
		initToolbar("5", getString(R.string.setting_detail_policy_01));
	}
}
