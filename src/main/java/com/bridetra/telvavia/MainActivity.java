/*
 * Hosts a four-page tab screen and keeps its pager, tab bar and title bar in step. Tab clicks,
 * page swipes, local broadcasts, push popups and new intents all lead to setSelectedTab and,
 * through onPageSelected, to a reload on one of three static listener interfaces that other
 * classes assign. A push bundle held by the application is copied in onCreate, acted on once in
 * the first onResume and cleared in onDestroy. The tab-badge receiver lives from onCreate to
 * onDestroy on the application context, while the push-popup receiver lives only between onResume
 * and onPause. Card list responses from TransactionManager fill static state on MyCardFragment.
 */
package com.bridetra.telvavia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.log.DevLog;
import app.store.ValueStore;
import app.adapter.TabPagerAdapter;
import app.card.home.MyCardFragment;
import app.card.message.CardListItem;
import app.card.message.CardListResponse;
import app.model.CardCodeInfo;
import app.model.CardInfo;
import app.push.PushPopupDialog;
import app.security.scan.MVaccineLauncher;
import app.state.AppState;
import app.state.PushKeys;
import app.tran.TransactionManager;

import com.bridetra.telvavia.common.BizApplication;
import com.bridetra.telvavia.common.ui.BizTitleBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * 첫화면Activity
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TransactionManager.TransactionListener {

    /**
     * Four pages: position 0 is MY card, 1 usage history, 2 notice and 3 more, matching the four
     * tab rows and their click handling.
     */
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * Copied from the application in onCreate; onResume consumes it and sets it back to null so
     * the push is handled only once.
     */
    public Bundle gcmBundle = null;
    /**
     * Type of the last push card code: "01" opens usage history, "03" opens notice, "02" clears
     * AppState.PUSH_GCM, and any other value only updates the selected card.
     */
    public String cdType = "";
    /**
     * Static so setIcon can be called without an instance; it stays null until an onCreate has
     * run, so calling setIcon with 1 to 4 before that fails with a NullPointerException.
     */
    public static ImageView iv_main_icon;
    public static boolean mOnPaused = false;
    public static boolean advertisePopupPending = true;

    /**
     * 새 메세지 추가시 탭에 노티 표시 재설정
     */
    public static final String NOTI_CHANGE = "NOTI_CHANGE";
    /**
     * These move the pager to position 1 and 2; all three actions are handled by
     * tabChangeReceiver.
     */
    public static final String SECOND_TAB_CHANGE = "SECOND_TAB_CHANGE";
    public static final String THIRD_TAB_CHANGE = "THIRD_TAB_CHANGE";
    public TextView noti_mycard, noti_notice, noti_more;
    public BizTitleBar bizTitlebar;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump routes every view inflation of this activity
        // through the ViewPump interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try block: an exception in any step is only printed, and the
        // steps after it are skipped, which leaves later fields null.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // Registers this activity as the TransactionListener, so onTranResponse and
            // onTranError receive the results; the manager object itself is not kept.
            new TransactionManager(MainActivity.this, this);

            bizTitlebar = findViewById(R.id.BizTitleBar);
            bizTitlebar.setOnClickListener(this);

            noti_mycard = findViewById(R.id.tv_noti_mycard);
            noti_notice = findViewById(R.id.tv_noti_notice);
            noti_more = findViewById(R.id.tv_noti_more);

            viewPager = findViewById(R.id.vp_main);
            // With four pages and an offscreen limit of 4, every page fragment stays created while
            // the pager lives.
            viewPager.setOffscreenPageLimit(4);
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 4);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);

            findViewById(R.id.rl_mycard).setOnClickListener(this);
            findViewById(R.id.rl_receipt).setOnClickListener(this);
            findViewById(R.id.rl_notice).setOnClickListener(this);
            findViewById(R.id.rl_more).setOnClickListener(this);
            // Marks the first tab and sets the title-bar type to "7", which onClick later uses to
            // route the title-bar button.
            setSelectedTab(R.id.rl_mycard);

            iv_main_icon = findViewById(R.id.iv_title3_right1);

            /**
             * 메인탭에 new 표시 Broadcast 설정
             */
            registerBroadcastFilter();

            gcmBundle = null;

            // The pending push bundle is kept by the application. It is read once here and handled
            // in the first onResume.
            if (((BizApplication) this.getApplication()).getGCMBundle() != null) {
                this.gcmBundle = ((BizApplication) this.getApplication()).getGCMBundle();
            }
            // Reset to "01" on every create of this activity.
            AppState.selected_tab = "01";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 타이틀바 아이콘 변경
     *
     * @param searchType 1=전체,2=신청완료,3=신청취소,4=개인/개인사업자
     */
    public static void setIcon(int searchType) {
        // Values outside 1 to 4 fall through and leave the current icon untouched.
        switch (searchType) {
            case 1:
                iv_main_icon.setBackgroundResource(R.drawable.mn_sts_all_icon);
                break;
            case 2:
                iv_main_icon.setBackgroundResource(R.drawable.mn_sts_new_icon);
                break;
            case 3:
                iv_main_icon.setBackgroundResource(R.drawable.mn_sts_cancel_icon);
                break;
            case 4:
                iv_main_icon.setBackgroundResource(R.drawable.mn_sts_personal_icon);
                break;
        }
    }


    /**
     * 메인화면 백버튼 처리
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        advertisePopupPending = true;
    }

    /**
     * 메인화면 탭 클릭처리
     */
    @Override
    public void onClick(View view) {
        // Tab rows only set the pager position; onPageSelected, with its reload, fires only if the
        // position actually changes. The title-bar ids instead dispatch on the type string that
        // setSelectedTab last stored.
        switch (view.getId()) {
            case R.id.rl_mycard:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rl_receipt:
                viewPager.setCurrentItem(1);
                MyCardFragment.newInstance().stopSliderTimer();
                break;
            case R.id.rl_notice:
                viewPager.setCurrentItem(2);
                MyCardFragment.newInstance().stopSliderTimer();
                break;
            case R.id.rl_more:
                viewPager.setCurrentItem(3);
                MyCardFragment.newInstance().stopSliderTimer();
                break;

            /** 메인카드 카드등록 버튼 */
            case R.id.iv_title3_right2:
                // Type "7" is set for the MY card tab and "6" for usage history; under type "8"
                // (notice or more) this button does nothing. Example: on the usage history tab the
                // button calls menuClickListener.onMenuClick(2).
                if (bizTitlebar.getType().equals("7")) {
                    mainRefreshListener.onMainClick(2); // 메인카드 카드등록 버튼
                } else if (bizTitlebar.getType().equals("6")) {
                    menuClickListener.onMenuClick(2); // 사용내역 화면 버튼
                }
                break;
            case R.id.iv_title3_right1:
                // Sent whatever the current title-bar type is, so menuClickListener must already
                // be set.
                menuClickListener.onMenuClick(1); // 사용내역 필터버튼
                break;
        }
        /**
         * 선택된 탭 표시
         */
        setSelectedTab(view.getId());
    }

    /**
     * 선택된 탭 표시
     *
     * @param _resId (선택된 탭 view id (R.id.rl_~))
     */
    public void setSelectedTab(int _resId) {
        // Each case clears the selection of the other three tab icons, shows only its own
        // highlight and sets the title-bar type and title. An id that matches no tab row, such as
        // a title-bar button passed on by onClick, changes nothing.
        switch (_resId) {
            case R.id.rl_mycard:
                findViewById(R.id.iv_receipt).setSelected(false);
                findViewById(R.id.iv_notice).setSelected(false);
                findViewById(R.id.iv_more).setSelected(false);
                findViewById(R.id.iv_mycard).setSelected(true);
                findViewById(R.id.iv_highligh_mycard).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_highligh_receipt).setVisibility(View.GONE);
                findViewById(R.id.iv_highligh_notice).setVisibility(View.GONE);
                findViewById(R.id.iv_highligh_more).setVisibility(View.GONE);
                // "7", "6" and "8" are the type strings that onClick compares when the title-bar
                // right button is pressed.
                bizTitlebar.setTitleBarType("7");
                bizTitlebar.setTitle("MY카드");
                // Selecting MY card or more also clears and hides that tab's badge. Usage history
                // and notice keep theirs, so the notice badge changes only through NOTI_CHANGE
                // broadcasts.
                noti_mycard.setText("");
                noti_mycard.setVisibility(View.GONE);
                break;
            case R.id.rl_receipt:
                findViewById(R.id.iv_mycard).setSelected(false);
                findViewById(R.id.iv_notice).setSelected(false);
                findViewById(R.id.iv_more).setSelected(false);
                findViewById(R.id.iv_receipt).setSelected(true);
                findViewById(R.id.iv_highligh_mycard).setVisibility(View.GONE);
                findViewById(R.id.iv_highligh_receipt).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_highligh_notice).setVisibility(View.GONE);
                findViewById(R.id.iv_highligh_more).setVisibility(View.GONE);
                bizTitlebar.setTitleBarType("6");
                bizTitlebar.setTitle("사용내역");
                break;
            case R.id.rl_notice:
                findViewById(R.id.iv_receipt).setSelected(false);
                findViewById(R.id.iv_mycard).setSelected(false);
                findViewById(R.id.iv_more).setSelected(false);
                findViewById(R.id.iv_notice).setSelected(true);
                findViewById(R.id.iv_highligh_mycard).setVisibility(View.GONE);
                findViewById(R.id.iv_highligh_receipt).setVisibility(View.GONE);
                findViewById(R.id.iv_highligh_notice).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_highligh_more).setVisibility(View.GONE);
                bizTitlebar.setTitleBarType("8");
                bizTitlebar.setTitle("알림");

                break;
            case R.id.rl_more:
                findViewById(R.id.iv_receipt).setSelected(false);
                findViewById(R.id.iv_notice).setSelected(false);
                findViewById(R.id.iv_mycard).setSelected(false);
                findViewById(R.id.iv_more).setSelected(true);
                findViewById(R.id.iv_highligh_mycard).setVisibility(View.GONE);
                findViewById(R.id.iv_highligh_receipt).setVisibility(View.GONE);
                findViewById(R.id.iv_highligh_notice).setVisibility(View.GONE);
                findViewById(R.id.iv_highligh_more).setVisibility(View.VISIBLE);
                bizTitlebar.setTitleBarType("8");
                bizTitlebar.setTitle("더보기");
                noti_more.setText("");
                noti_more.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 메인탭에 new 표시 Broadcast 설정
     */
    public void registerBroadcastFilter() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(NOTI_CHANGE);
        iFilter.addAction(SECOND_TAB_CHANGE);
        iFilter.addAction(THIRD_TAB_CHANGE);
        // Registered on the application context with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app arrive. onDestroy unregisters it on the same application context;
        // otherwise it would outlive the activity.
        ContextCompat.registerReceiver(getApplicationContext(), tabChangeReceiver, iFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * 메인탭에 new 표시 처리부
     */
    public BroadcastReceiver tabChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String count;
            // For NOTI_CHANGE, a null or empty alrim_count leaves the badge as it is, "0" hides it
            // and any other value shows "N"; for example "3" shows the badge.
            if (action.equals(NOTI_CHANGE)) {
                count = intent.getStringExtra("alrim_count");
                if (!TextUtils.isEmpty(count)) {
                    noti_notice.setText("N");
                    noti_notice.setVisibility(count.equals("0") ? View.GONE : View.VISIBLE);
                }
            } else if (action.equals(SECOND_TAB_CHANGE)) {
                // Changing the page here goes through onPageSelected, which updates the tab bar
                // and reloads that page.
                viewPager.setCurrentItem(1);
            }else if (action.equals(THIRD_TAB_CHANGE)) {
                viewPager.setCurrentItem(2);
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The finish call in the security scan package is skipped only when ValueStore holds "N"
        // under KILL_VA.
        if(!ValueStore.getInstance().get("KILL_VA").equals("N")){
            MVaccineLauncher.finishSmartMedic(this);
        }
        ((BizApplication) this.getApplication()).setGCMBundle(null);
        // Clearing the application's push bundle just before keeps a later MainActivity from
        // acting on the same push again. This unregister pairs with registerBroadcastFilter.
        getApplicationContext().unregisterReceiver(tabChangeReceiver);
    }

    @Override
    public void onPageSelected(int position) {
        // Runs whenever the visible page changes, by swipe or by setCurrentItem. It syncs the tab
        // bar and asks that page's listener to reload, so the listener for the position must be
        // set. Position 3 only updates the tab bar.
        switch (position) {
            case 0:
                setSelectedTab(R.id.rl_mycard);
                mainRefreshListener.reloadCard();
                break;
            case 1:
                setSelectedTab(R.id.rl_receipt);
                menuClickListener.reloadPage();
                break;
            case 2:
                setSelectedTab(R.id.rl_notice);
                noticeRefreshListener.loadNotice();
                break;
            case 3:
                setSelectedTab(R.id.rl_more);

                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a bundle whose "_c" parses to type "01" stores the card number and a fixed card
        // name in AppState, marks the usage tab at once and moves the pager to position 1 a second
        // later. Type "03" leaves the selected card unchanged.
        if (gcmBundle != null) {
            if (gcmBundle.getString("_c") != null) {
                CardCodeInfo mCardCodeInfo = new CardCodeInfo(gcmBundle.getString("_c"));
                DevLog.devLog("debug::: ", "gcm_bundle...");
                cdType = mCardCodeInfo.getCd_Type();
                if (!cdType.equals("03")) {
                    AppState.selected_card_number = mCardCodeInfo.getCd_CardNO();
                    AppState.selected_card_name = "Card Name";
                }

                if (cdType.equals("01")) { // 사용내역
                    setSelectedTab(R.id.rl_receipt);
                    // The tab bar is updated at once, but the page change is posted to the pager
                    // 1000 ms later; when it runs, onPageSelected reloads that page.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(1); // 사용내역으로 이동
                        }
                    }, 1000);
                } else if (cdType.equals("03")) { // 알림
                    setSelectedTab(R.id.rl_notice);
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(2); // 알림으로 이동
                        }
                    }, 1000);
                } else if (cdType.equals("02")) {
                    AppState.PUSH_GCM = false;
                }
            }
            // Handled once: later resumes leave the tab and the selected card as they are.
            gcmBundle = null;
        }

        // Paired with unregisterReceiver in onPause, so push popups are shown only between resume
        // and pause. Each registration here must be matched there, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(PushKeys.PUSH_RECEIVE);
        ContextCompat.registerReceiver(this, popupReceiver, iFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(popupReceiver);
    }

    // 푸시팝업
    public BroadcastReceiver popupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        PushPopupDialog popupDialog = new PushPopupDialog(context); // Dialog 선언
                        popupDialog.onReceive(intent);
                        popupDialog.show();

                        popupDialog.setOnPopupListener(new PushPopupDialog.PopupListener() {

                            @Override
                            public void onNextListener(String ctl_Cd) {
                                // Each control code picks a page: "01" usage history, "02" MY
                                // card, "03" notice. If that page is already shown it is reloaded
                                // directly, because setCurrentItem to the current position fires
                                // no onPageSelected; other codes do nothing.
                                if (ctl_Cd.equals("01")) {
                                    if (viewPager.getCurrentItem() == 1) {
                                        menuClickListener.reloadPage(); // 사용내역 새로고침

                                    } else {
                                        viewPager.setCurrentItem(1); // 사용내역으로 이동
                                    }
                                } else if (ctl_Cd.equals("02")) {
                                    if (viewPager.getCurrentItem() == 0) {
                                        mainRefreshListener.reloadCard(); // 메인화면 새로고침

                                    } else {
                                        viewPager.setCurrentItem(0); // 메인화면으로 이동
                                    }
                                } else if (ctl_Cd.equals("03")) {
                                    if (viewPager.getCurrentItem() == 2) {
                                        noticeRefreshListener.loadNotice(); // 알림 새로고침

                                    } else {
                                        viewPager.setCurrentItem(2); // 알림으로 이동
                                    }
                                }
                            }

                        });
                    }
                }
            });
        }
    };

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs only while AppState.LOAD_PUSH is true and clears the flag afterwards, so one push
        // is acted on each time the flag is raised. The control_cds extra must be present, since
        // equals is called on it directly. Codes map to pages as in popupReceiver.
        if (AppState.LOAD_PUSH == true) {
            String ctl_cds = intent.getStringExtra("control_cds");
            if (ctl_cds.equals("01")) { // 사용내역
                if (viewPager.getCurrentItem() == 1) {
                    menuClickListener.reloadPage();

                } else {
                    viewPager.setCurrentItem(1); // 사용내역으로 이동
                }
            } else if (ctl_cds.equals("02")) { // 메인화면으로 이동
                if (viewPager.getCurrentItem() == 0) {
                    mainRefreshListener.reloadCard(); // 메인화면 새로고침

                } else {
                    viewPager.setCurrentItem(0); // 메인화면으로 이동
                }
            } else if (ctl_cds.equals("03")) {
                if (viewPager.getCurrentItem() == 2) {
                    noticeRefreshListener.loadNotice(); // 알림 새로고침
                } else {
                    viewPager.setCurrentItem(2); // 알림으로 이동
                }
            }
            AppState.LOAD_PUSH = false;
        }
    }

    @Override
    public void onTranResponse(String trCode, Object response) {
        try{

            // Only this transaction code is handled; responses for other codes are ignored.
            if (trCode.equals("IBK_MBL_L002")) {

                // Each item of CARD_LIST is read by moving the cursor with move(i), and four of
                // its fields are copied into a new CardInfo appended to MyCardFragment.cardList;
                // entries already in the list stay.
                CardListItem cardListItem = new CardListResponse(response).getCARD_LIST();

                for (int i = 0; i < cardListItem.getLength(); i++) {
                    cardListItem.move(i);
                    CardInfo cardInfo = new CardInfo();
                    cardInfo.setALNC_CD_NM(cardListItem.getALNC_CD_NM());
                    cardInfo.setUSER_STTS(cardListItem.getUSER_STTS());
                    cardInfo.setCARD_BYNM(cardListItem.getCARD_BYNM());
                    cardInfo.setCARD_NO(cardListItem.getCARD_NO());
                    MyCardFragment.cardList.add(cardInfo);
                }

                // Five cards per page: 12 cards give ceil(12 / 5.0) = 3 pages, and 0 cards give 0.
                MyCardFragment.total_page = (int) Math.ceil((Double.parseDouble("" + MyCardFragment.cardList.size())) / (Double.parseDouble("5"))); // 전체 페이지 수 정하기
            }
        }catch (Exception e){
            // A parse failure is only printed; cards added before it stay in the list and
            // total_page is not updated.
            e.printStackTrace();
        }

    }

    /**
     * Errors from TransactionManager are dropped and leave the screen unchanged.
     */
    @Override
    public void onTranError(String trCode, Object error) {

    }


    /**
     * 리스너 인터페이스 정의
     */
    public static MainRefreshListener mainRefreshListener;
    /**
     * The three static listeners are assigned outside this class and called here without null
     * checks, so each must be set before its page, push or title-bar action occurs. Being static,
     * they keep the last assigned object across activity instances.
     */
    public static MenuClickListener menuClickListener;
    public static NoticeRefreshListener noticeRefreshListener;

    /**
     * reloadCard runs when the MY card page is selected or a push targets it; onMainClick gets 2
     * from the title-bar button under type "7".
     */
    public interface MainRefreshListener {
        void reloadCard();

        void onMainClick(int searchType); // 메인화면 액션 클릭

    }

    /**
     * Called when page 2 is selected or a push targets the notice page.
     */
    public interface NoticeRefreshListener {
        void loadNotice();
    }

    /**
     * reloadPage runs for page 1 or a push to usage history; onMenuClick gets 1 from the filter
     * icon and 2 from the right button under type "6".
     */
    public interface MenuClickListener {
        void reloadPage();

        void onMenuClick(int searchType); // 타이틀바 버튼 클릭

    }
}
