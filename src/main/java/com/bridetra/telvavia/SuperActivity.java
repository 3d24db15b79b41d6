/*
 * Base activity that other screens extend to get a shared toolbar, push popups and slide
 * transitions. onCreate locks portrait and sets the enter animation, and the overridden finish
 * sets the exit animation, so every exit through finish animates the same way. Subclasses call an
 * initToolbar overload once their layout is set: it finds the title views, picks visible toolbar
 * parts from a style code, fills the texts and routes toolbar clicks to onClick. While the
 * activity is resumed, a receiver for the push action shows a popup whose confirm button reopens
 * MainActivity and closes this screen.
 */
package com.bridetra.telvavia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.push.PushPopupDialog;
import app.state.AppState;
import app.state.PushKeys;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SuperActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * The toolbar view fields stay null until initToolbar or the matching init method looks them
	 * up.
	 */
	public TextView titleLeft;	// 상단타이틀 좌측
	public View toolBar;	// 상단타이틀 뷰
	public TextView titleCenter;	// 상단타이틀 중앙
	public TextView titleRight;	// 상단타이틀 우측
	public ImageView leftButton;	// 좌측버튼
	public ImageView rightButton;	// 우측버튼 1

	/**
	 * Registered in onResume and unregistered in onPause, so popups appear only while this screen
	 * is in the foreground; the dialog work is posted to the UI thread.
	 */
	public BroadcastReceiver pushReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent mIntent) {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Skips the popup once the activity is closing.
					if(!isFinishing()){
						PushPopupDialog ppd = new PushPopupDialog(context);
						ppd.onReceive(mIntent);
						ppd.show();
						ppd.setOnPopupListener(new PushPopupDialog.PopupListener() {
							@Override
							public void onNextListener(String controlCds) {
								// Sets the shared LOAD_PUSH flag and passes control_cds on;
								// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the
								// task and removes the screens above it instead of stacking a new
								// copy.
								AppState.LOAD_PUSH = true;
								Intent mainIntent = new Intent(getApplicationContext(),MainActivity.class);
								mainIntent.putExtra("control_cds", controlCds);
								mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(mainIntent);
								// The overridden finish also plays the exit animation.
								finish();
							}
						});

					}
				}
			});

		}
	};

	/**
	 * 상단 타이틀바 초기화
	 * 
	 * @param title_style
	 *            스타일
	 * @param title
	 *            좌측텍스트
	 * @param title_right
	 *            우측텍스트
	 */
	public void initToolbar(String title_style, String title, String title_right ) {
		// 타이틀 컨트롤
		titleLeft = findViewById(R.id.toolbar_title_left);
		titleCenter = findViewById(R.id.toolbar_title_center);
		titleRight = findViewById(R.id.tv_title2_right);

		// A null style leaves visibility as the layout defines it; a non-numeric one throws
		// NumberFormatException.
		applyToolbarStyle(title_style);
		setTitleText(title);

		if (titleRight != null) {
			// Null and empty both become an empty string, clearing text from an earlier call.
			if(title_right != null && !"".equals(title_right)){
				titleRight.setText(title_right);
			}else{
				titleRight.setText("");
			}
		}

		// onClick handles only the left button, so the other four do nothing unless a subclass
		// overrides onClick.
		setClickListeners(this);
	}

	/**
	 * 상단 타이틀바 초기화
	 *
	 * @param title_style
	 *            스타일
	 * @param title
	 *            좌측텍스트
	 *
	 */
	public void initToolbar(String title_style, String title) {
		// 타이틀 컨트롤
		titleLeft = findViewById(R.id.toolbar_title_left);
		// Unlike the three-argument form, titleRight is not looked up, so it keeps its earlier
		// value and the right text is left untouched.
		titleCenter = findViewById(R.id.toolbar_title_center);

		applyToolbarStyle(title_style);
		setTitleText(title);
		setClickListeners(this);
	}

	/**
	 * 좌측 버튼의 아이콘을 변경한다.
	 *
	 * @param ResID
	 *            리소스id
	 */
	public void initLeftBtnBG(int ResID) {
		leftButton = findViewById(R.id.iv_left_btn);
		// Sets the background drawable, not the image source.
		leftButton.setBackgroundResource(ResID);
	}
	/**
	 * 백버튼 visibility 변경용. 현재는 아무 동작도 하지 않는다.
	 * @param visible	표시 여부
	 */
	public void setVisibleBack(boolean visible){
	}
	/**
	 * 우측 버튼의 아이콘을 변경한다.
	 * @param ResID	리소스id
	 */
	public void init_iv_title2_right(int ResID) {
		rightButton = findViewById(R.id.iv_title2_right);
		rightButton.setBackgroundResource(ResID);
	}
	
	/**
	 * 우측 버튼의 텍스트를 변경한다.
	 * @param text	문구
	 */
	public void init_tv_title2_right(String text){
		titleRight = findViewById(R.id.tv_title2_right);
		titleRight.setText(text);
	}
	@Override
	public void attachBaseContext(Context newBase) {
		// Wraps the base context with ViewPump so its inflation interceptors apply to this
		// activity's views.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.iv_left_btn:
			finish();
			break;
		}
	}

	/** Activity의 애니메이션 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks portrait and sets the enter transition; finish sets the matching exit.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		overridePendingTransition(R.anim.slide_in_right, R.anim.default_stop_animation);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume always runs before onPause, so the receiver is registered here; breaking that
		// pairing makes unregisterReceiver throw IllegalArgumentException.
		unregisterReceiver(pushReceiver);

	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so these animations replace the default transition.
		overridePendingTransition(R.anim.default_stop_animation, R.anim.slide_out_right);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PushKeys.PUSH_RECEIVE);
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within this app.
		ContextCompat.registerReceiver(this, pushReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * 화면 클릭시 동작하게 하기 위한 부분 추가
	 * 
	 * @param ocl
	 *            클릭리스너
	 * 
	 * */
	public final void setClickListeners(View.OnClickListener ocl) {
		// Every one of the five ids must exist in the current layout, or findViewById returns null
		// and this throws.
		findViewById(R.id.iv_left_btn).setOnClickListener(ocl);
		findViewById(R.id.tv_title2_right).setOnClickListener(ocl);
		findViewById(R.id.iv_title2_right).setOnClickListener(ocl);
		findViewById(R.id.iv_title3_right1).setOnClickListener(ocl);
		findViewById(R.id.iv_title3_right2).setOnClickListener(ocl);
	}

	/**
	 * 타이틀바 텍스트 설정
	 * 
	 * @param str
	 *            타이틀 텍스트
	 * */
	public final void setTitleText(String str) {
		// Returns quietly before initToolbar has found the title views.
		if (titleLeft == null) {
			return;
		}
		// A non-empty title goes to both views and the style decides which shows; titleCenter is
		// not null-checked, so a layout with the left title needs the center one too.
		if (str != null && !"".equals(str)) {
			titleLeft.setText(str);
			titleCenter.setText(str);
		} else {
			// Clears only the left view; the center view keeps its previous text.
			titleLeft.setText("");
		}
	}

	/**
	 * TitleBar style
	 * 
	 * @param styleCode
	 *            스타일 코드 1~5
	 * */
	public final void applyToolbarStyle(String styleCode) {
		if (styleCode == null)
			return;

		toolBar = findViewById(R.id.toolbar);

		switch (Integer.parseInt(styleCode)) {
		// 1: back button and centered title; 2: centered title only; 3: back, left title, right
		// icon; 4: back, left title, right text; 5: back and left title.
		case 1:
			toolBar.findViewById(R.id.iv_left_btn).setVisibility(View.VISIBLE);
			toolBar.findViewById(R.id.toolbar_title_center).setVisibility(View.VISIBLE);
			toolBar.findViewById(R.id.toolbar_title_left).setVisibility(View.GONE);
			toolBar.findViewById(R.id.iv_title2_right).setVisibility(View.GONE);
			toolBar.findViewById(R.id.tv_title2_right).setVisibility(View.GONE);
			break;
		case 2:
			toolBar.findViewById(R.id.iv_left_btn).setVisibility(View.GONE);
			toolBar.findViewById(R.id.toolbar_title_center).setVisibility(View.VISIBLE);
			toolBar.findViewById(R.id.toolbar_title_left).setVisibility(View.GONE);
			toolBar.findViewById(R.id.iv_title2_right).setVisibility(View.GONE);
			toolBar.findViewById(R.id.tv_title2_right).setVisibility(View.GONE);

			break;
		case 3:
			toolBar.findViewById(R.id.iv_left_btn).setVisibility(View.VISIBLE);
			toolBar.findViewById(R.id.toolbar_title_center).setVisibility(View.GONE);
			toolBar.findViewById(R.id.toolbar_title_left).setVisibility(View.VISIBLE);
			toolBar.findViewById(R.id.iv_title2_right).setVisibility(View.VISIBLE);
			toolBar.findViewById(R.id.tv_title2_right).setVisibility(View.GONE);
			break;
		case 4:
			toolBar.findViewById(R.id.iv_left_btn).setVisibility(View.VISIBLE);
			toolBar.findViewById(R.id.toolbar_title_center).setVisibility(View.GONE);
			toolBar.findViewById(R.id.toolbar_title_left).setVisibility(View.VISIBLE);
			toolBar.findViewById(R.id.iv_title2_right).setVisibility(View.GONE);
			toolBar.findViewById(R.id.tv_title2_right).setVisibility(View.VISIBLE);
			break;
		case 5:
			toolBar.findViewById(R.id.iv_left_btn).setVisibility(View.VISIBLE);
			toolBar.findViewById(R.id.toolbar_title_center).setVisibility(View.GONE);
			toolBar.findViewById(R.id.toolbar_title_left).setVisibility(View.VISIBLE);
			toolBar.findViewById(R.id.iv_title2_right).setVisibility(View.GONE);
			toolBar.findViewById(R.id.tv_title2_right).setVisibility(View.GONE);

			break;
		default:
			// Returns before the two extra right icons are hidden, so they keep their layout
			// visibility.
			return;
		}
		toolBar.findViewById(R.id.iv_title3_right1).setVisibility(View.GONE);
		toolBar.findViewById(R.id.iv_title3_right2).setVisibility(View.GONE);
	}

}
