/*
 * Shows a three-page swipeable tutorial with a row of page dots and buttons for sign-up, login and
 * the next page. onCreate fills the ViewPager from the layout id array and attaches a listener
 * that turns dots on when a page is selected and off while pages scroll. last_position and
 * current_position are shared between that listener and the Next button.
 */
package com.bridetra.telvavia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.LayoutPagerAdapter;
import app.security.scan.MVaccineLauncher;
import app.store.ValueStore;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 앱을 처음으로 사용할 경우 사용자의 편의성을 위하여 지시사항이 담긴 화면을 출력한다.
 */
public class TutorialActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Boxed Integer makes Arrays.asList yield a List of Integer for the adapter; an int array
     * would become a one-element list. Keep the same length and order as iv_navi_id, since the
     * listener indexes both by page position.
     */
    public Integer[] tutorialLayoutIds = {R.layout.tutorial_1, R.layout.tutorial_2, R.layout.tutorial_3};
    public int [] iv_navi_id = {R.id.iv_navi1, R.id.iv_navi2, R.id.iv_navi3};
    public ViewPager pager;
    public ImageView iv_navi;
    /**
     * Last index reported by onPageSelected; current_position holds the leftmost page index from
     * the latest scroll callback.
     */
    public int last_position = 0;
    public int current_position;
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * 뒤로가기 버튼 클릭시
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out clears every ValueStore entry and calls finishSmartMedic before finishing.
        ValueStore.getInstance().removeAll();
        MVaccineLauncher.finishSmartMedic(this);
        finish();
    }
    /**
     * 각종 클릭이벤트 처리
     */
    @Override
    public void onClick(View view) {
        Intent mIntent;
        switch (view.getId()) {
            case R.id.ll_btn_sign_up:
                // S_URL stores "Y" for sign-up or "N" for login in ValueStore before the next
                // screen starts; finish keeps the tutorial off the back stack.
                ValueStore.getInstance().put("S_URL", "Y");
                mIntent = new Intent(getApplicationContext(), RegisterActivity.class);
                startActivity(mIntent);
                finish();
                break;
            case R.id.ll_btn_login:
                ValueStore.getInstance().put("S_URL", "N");
                mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(mIntent);
                finish();
                break;
            case R.id.ll_btn_next:
                 int nextPosition = current_position + 1;
                 // On the last page this requests index 3, which ViewPager clamps to the last
                 // page, so Next there stays put.
                 pager.setCurrentItem(nextPosition);
                break;
        }
    }
    /**
     * Activity start시
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        pager = findViewById(R.id.vp_Pager);
        LinearLayout log_btn = findViewById(R.id.ll_btn_login);
        LinearLayout next_btn = findViewById(R.id.ll_btn_next);
        LinearLayout sign_up_btn = findViewById(R.id.ll_btn_sign_up);
        log_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        sign_up_btn.setOnClickListener(this);
        LayoutPagerAdapter layoutPagerAdapter = new LayoutPagerAdapter(new ArrayList<Integer>(Arrays.asList(tutorialLayoutIds)));
        pager.setAdapter(layoutPagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {
                last_position = position;
                // 현재 위치의 네비게이션 이미지를 on 처리합니다.
                iv_navi = findViewById(iv_navi_id[position]);
                iv_navi.setBackgroundResource(R.drawable.pgn_on_icon);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                current_position = position;
                try{
                    // 이전위치의 네비게이션 이미지는 off 처리합니다.
                    if(position < last_position){
                        iv_navi = findViewById(iv_navi_id[position]);
                        iv_navi.setBackgroundResource(R.drawable.pgn_off_icon);
                        // 들어오는 position에 따라 총갯수(3개)를 넘어가지 못하도록 설정
                    }else if(position<tutorialLayoutIds.length-1){
                        iv_navi = findViewById(iv_navi_id[position+1]);
                        iv_navi.setBackgroundResource(R.drawable.pgn_off_icon);
                    }
                }catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
