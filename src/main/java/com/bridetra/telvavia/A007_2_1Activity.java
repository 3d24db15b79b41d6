/*
 * Screen where the user either goes on to pick recipients or declines to name any, then hands a
 * recipient list back to the screen that launched it. onCreate takes the current list and the
 * approval context strings from the launching intent. The add actions pass all of them to
 * A007_2_2Activity for a result; when it returns OK, the returned list becomes this screen's
 * result and the screen closes. Declining returns the list it received, unchanged.
 */
package com.bridetra.telvavia;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridetra.telvavia.adapter.item.USER_REC_ITEM;

import java.util.ArrayList;

public class A007_2_1Activity extends SuperActivity {
	/**
	 * Starts empty and is replaced only when the launching intent carries RCPT_USER_REC, so
	 * declining returns an empty list if the caller sent none.
	 */
	public ArrayList<USER_REC_ITEM> rcptUserRec = new ArrayList<>();

	public String cdn;
	public String athzGb;                // 권한구분
	public String athzYmd;    // 권한일자
	public String athzHms;   // 권한시간
	public String apn;            // 결재번호
	public String rcptSeqno;      // 수신순번

	/**
	 * 대상자 선택 화면 호출
	 */
	public final void startUserSelect() {
		Intent intent = new Intent(this, A007_2_2Activity.class);
		intent.putParcelableArrayListExtra("RCPT_USER_REC", rcptUserRec);
		intent.putExtra("CDN", cdn);
		intent.putExtra("ATHZ_GB", athzGb);
		intent.putExtra("ATHZ_YMD", athzYmd);
		intent.putExtra("ATHZ_HMS", athzHms);
		intent.putExtra("APN", apn);
		intent.putExtra("RCPT_SEQNO", rcptSeqno);
		// onActivityResult acts only on request code 122, and only on RESULT_OK; a cancel leaves
		// this screen open.
		startActivityForResult(intent, 122);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 122:
				if (resultCode == RESULT_OK) {
					// The picked list is relayed under the same key, so the caller receives the
					// selection straight from this screen's result.
					ArrayList<USER_REC_ITEM> userRecs = data.getParcelableArrayListExtra("RCPT_USER_REC");

					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("RCPT_USER_REC", userRecs);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The toolbar icon and the add row trigger the same selection flow.
			case R.id.iv_title2_right:
			case R.id.ll_add_participant: // 대상자 추가
				startUserSelect();
				break;
			case R.id.tv_no_participant: // 지정안함
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("RCPT_USER_REC", rcptUserRec);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a007_2_1);
		TextView tvNoParticipant = findViewById(R.id.tv_no_participant);
		tvNoParticipant.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		initToolbar("3", getResources().getString(R.string.A007_2_1_1));
		init_iv_title2_right(R.drawable.main_add_user_icon);

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("RCPT_USER_REC")) {
				rcptUserRec = intent.getParcelableArrayListExtra("RCPT_USER_REC");
			}
		}

		Bundle extras = getIntent().getExtras();
		// Without extras, cdn stays empty while the other context fields stay null, and they are
		// still forwarded as null extras.
		cdn = "";
		if (extras != null) {
			cdn = extras.getString("CDN");
			athzGb = extras.getString("ATHZ_GB");
			athzYmd = extras.getString("ATHZ_YMD");
			athzHms = extras.getString("ATHZ_HMS");
			apn = extras.getString("APN");
			rcptSeqno = extras.getString("RCPT_SEQNO");
		}

		findViewById(R.id.ll_add_participant).setOnClickListener(this);
		findViewById(R.id.iv_title2_right).setOnClickListener(this);
		findViewById(R.id.tv_no_participant).setOnClickListener(this);

	}

}
