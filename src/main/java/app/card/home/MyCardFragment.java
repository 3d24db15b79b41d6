/*
 * Runs the card home tab: it fetches the user's cards, lets the user pick one from a paged
 * drop-down, and shows that card's total limit, usable amount, used amount and a usage ring.
 * onCreateView wires the views, sets up the ads banner and one-time popups, and calls
 * requestCardList. The list response in onTranResponse picks the selected card from a push
 * payload, the saved preference or the first card, then calls requestCardInfo, whose response
 * fills the amounts and may open the advertise popup. The selection is mirrored in static fields
 * here, in AppState and in preferences, and MainActivity reaches the fragment through reloadCard
 * and onMainClick. A Timer moves the banner pager every three seconds; onResume and reloadCard
 * start it and onPause stops it.
 */
package app.card.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.AdsPagerAdapter;
import app.advertise.AdvertiseManager;
import card.manage.ValidityChecker;
import app.card.message.CardLimitResponse;
import app.card.message.CardListItem;
import app.card.message.CardListResponse;
import app.card.message.CdnRequest;
import app.card.message.PopupInfoResponse;
import app.card.message.UserStatusSetRequest;
import app.log.DevLog;
import app.model.CardCodeInfo;
import app.model.CardInfo;
import app.model.ImageRangeItem;
import app.model.PageState;
import app.params.CouponParams;
import app.state.AppState;
import app.state.CardFlags;
import app.state.UiFlags;
import app.store.ValueStore;
import app.tran.TransactionManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridetra.telvavia.A010_7_Activity;
import com.bridetra.telvavia.MainActivity;
import com.bridetra.telvavia.R;
import com.bridetra.telvavia.adapter.item.Ads_Item;
import com.bridetra.telvavia.advertise.AdsViewPager;
import com.bridetra.telvavia.advertise.AdvertiseOneTimePopup;
import com.bridetra.telvavia.common.BizApplication;
import com.bridetra.telvavia.customprogressbar.CircleProgressBar;
import com.webcash.sws.pref.PreferenceDelegator;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Acts as its own click listener, MainActivity refresh listener and transaction callback, so every
 * view click and both server responses are handled by this one object.
 */
public class MyCardFragment extends Fragment implements View.OnClickListener, MainActivity.MainRefreshListener, TransactionManager.TransactionListener {
    @SuppressLint("StaticFieldLeak")
    public static MyCardFragment instance;
    /**
     * Created again in each onCreateView with this fragment as the listener; requestCardList and
     * requestCardInfo send through it, and answers come back to onTranResponse or onTranError.
     */
    public TransactionManager dataRequester;

    /**
     * Read once when the fragment is constructed; the pager adapter, the slider timer and
     * SliderTask all use this same list.
     */
    public ArrayList<Ads_Item> bannerItems;
    /**
     * Full list from the last card-list response, shared statically; addCardList holds only the
     * pages revealed so far in the drop-down.
     */
    public static List<CardInfo> cardList;
    public List<CardInfo> addCardList;
    public LinearLayout layout_list;
    public ImageView iv_show_hide_bottom, iv_show_hide_top;
    public LinearLayout ll_no_card;
    public RelativeLayout rl_my_card;

    /**
     * Current selection shown in the header; onMainClick treats an empty number as no selection,
     * and other code can read both fields statically.
     */
    public static String selected_card_number = "", selected_card_name = "";
    public TextView selected_card_name_value, selected_card_number_value;

    public TextView tv_total_value, tv_can_use_value, tv_used_value;
    public CircleProgressBar custom_progressBar;

    public AdsViewPager viewPager;
    public FrameLayout fl_banner;

    public ValidityChecker dateValidity;

    /**
     * Paging cursor for the drop-down; its page size "5" must match the divisor used when
     * total_page is computed in onTranResponse.
     */
    public PageState pageState;

    public Timer timer;
    /**
     * Page count ceil(size / 5): 12 cards give 3, 5 cards give 1, no cards give 0.
     */
    public static int total_page;
    /**
     * Set by onMainClick right before requestCardInfo, which clears it once the request has been
     * handed to dataRequester; while it is set, checkAdsPopup does nothing.
     */
    public boolean isHyperlinkCard;
    /**
     * Push payload copied from the application; when it carries a "_c" entry it decides the
     * selected card, and it is cleared afterwards so it is applied once.
     */
    public Bundle bundlePush = null;

    /**
     * Creates the fragment with an empty arguments bundle on the first call only; later calls
     * return the stored instance unchanged.
     */
    public static MyCardFragment newInstance() {

        if (instance == null) {
            instance = new MyCardFragment();
            Bundle args = new Bundle();
            instance.setArguments(args);
        }
        return instance;
    }

    public MyCardFragment() {
        // Banner items are fetched here rather than in onCreateView, so a re-created view reuses
        // the list read at construction.
        this.bannerItems = AdvertiseManager.instance(getContext()).getAdsBannerRec();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_mycard, container, false);

        // Must exist before requestCardList at the end of this method, which sends through it.
        this.dataRequester = new TransactionManager(getActivity(), this);

        // Reset first so a payload from an earlier view does not linger when the application holds
        // none.
        bundlePush = null;
        BizApplication appl = (BizApplication) getActivity().getApplication();
        if (appl.getGCMBundle() != null) {
            bundlePush = appl.getGCMBundle();
        }

        this.custom_progressBar = (CircleProgressBar) v.findViewById(R.id.custom_progressBar);
        this.iv_show_hide_bottom = (ImageView) v.findViewById(R.id.iv_show_hide_bottom);
        this.iv_show_hide_top = (ImageView) v.findViewById(R.id.iv_show_hide_top);
        this.selected_card_name_value = (TextView) v.findViewById(R.id.tv_card_name_default);
        this.selected_card_number_value = (TextView) v.findViewById(R.id.tv_card_number_defaul);

        this.tv_total_value = (TextView) v.findViewById(R.id.tv_total_circle);
        this.tv_can_use_value = (TextView) v.findViewById(R.id.tv_can_use);
        this.tv_used_value = (TextView) v.findViewById(R.id.tv_used);
        this.ll_no_card = (LinearLayout) v.findViewById(R.id.ll_nocard);

        this.rl_my_card = (RelativeLayout) v.findViewById(R.id.rl_mycard);

        this.layout_list = (LinearLayout) v.findViewById(R.id.ll_CardList);
        // Clears rows left from a previous view; rows are added again only when the drop-down is
        // opened.
        this.layout_list.removeAllViews();
        this.viewPager = (AdsViewPager) v.findViewById(R.id.viewPager);
        this.fl_banner = (FrameLayout) v.findViewById(R.id.fl_banner);

        // ADS_GB has to hold an integer; zero skips the banner pager and the ads popup check, and
        // the banner frame only becomes visible when there is at least one item.
        int banner_status = Integer.parseInt(ValueStore.getInstance().get("ADS_GB"));
        if (banner_status != 0) {
            if (bannerItems.size() > 0) this.fl_banner.setVisibility(View.VISIBLE);

            AdsPagerAdapter adapterViewPager = new AdsPagerAdapter(getContext(), bannerItems);

            viewPager.setAdapter(adapterViewPager);
            viewPager.setOnItemClickListener(new AdsItemClickListener(this));
            viewPager.addOnPageChangeListener(new AdsPageChangeListener(this));

            // Runs only when banners are enabled; reloadCard repeats the same check on every
            // refresh.
            checkAdsPopup();
        }

        try {
            dateValidity = new ValidityChecker();
            // Popups already shown, read back from preferences; an empty or unreadable value
            // yields an empty list, so every valid popup counts as new.
            List<ImageRangeItem> saved_popups = loadPopupInfo();

            // show each currently valid popup only once, remembering the shown ones
            PopupInfoResponse popupInfoResponse = new PopupInfoResponse(new JSONArray(ValueStore.getInstance().get("POPUP_INFO_REC")));
            // PopupInfoResponse is a cursor: moveFirst before the loop and moveNext at the end of
            // each pass step through the records, and the getters read the current one.
            popupInfoResponse.moveFirst();
            boolean isAdded = false;
            for (int i = 0; i < popupInfoResponse.getLength(); i++) {
                ImageRangeItem item = new ImageRangeItem();
                item.setImg_url(popupInfoResponse.getC_POPUP_IMG_URL());
                item.setStart_date(popupInfoResponse.getC_START_DATE());
                item.setEnd_date(popupInfoResponse.getC_END_DATE());
                item.setTmp_id(popupInfoResponse.getC_TMP_ID());

                // Dates come as "yyyyMMdd"; appending 00:00 to the start and 23:59 to the end
                // makes the range cover both boundary days in full.
                String start = item.getStart_date() + " 00:00", end = item.getEnd_date() + " 23:59";
                if (dateValidity.getBetweenValidUntil(start, end, "yyyyMMdd HH:mm")) {

                    // Matching depends on how ImageRangeItem defines equality against the items
                    // restored from JSON; a match means the popup was shown before and is skipped.
                    if (!saved_popups.contains(item)) {
                        saved_popups.add(item);
                        isAdded = true;
                        Intent intent = new Intent(getActivity(), AdvertiseOneTimePopup.class);
                        CouponParams adsparams = new CouponParams(getActivity());
                        adsparams.Param.setC_POPUP_IMG_URL(item.getImg_url());
                        adsparams.Param.setC_START_DATE(item.getStart_date());
                        adsparams.Param.setC_END_DATE(item.getEnd_date());
                        adsparams.Param.setC_TMP_ID(item.getTmp_id());

                        intent.putExtras(adsparams.getBundle());
                        startActivity(intent);
                    }
                }
                popupInfoResponse.moveNext();
            }

            // Writes back only when something was added, so the stored list grows by the popups
            // just shown. It goes to preferences under the same key that the server list was read
            // from in ValueStore.
            if (isAdded) {
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(saved_popups);

                    PreferenceDelegator.getInstance(getActivity()).put("POPUP_INFO_REC", json);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // Any failure here, such as unparsable popup JSON, skips the rest of the popup
            // handling but lets the view finish building.
            ex.printStackTrace();
        }

        this.custom_progressBar.setColor(Color.parseColor("#18ffff"));
        this.custom_progressBar.setStrokeWidth(30);

        // Both lists are replaced by empty ones before the request so that a fast response fills
        // fresh lists.
        this.cardList = new ArrayList<CardInfo>();
        this.addCardList = new ArrayList<CardInfo>();
        // initialize resets the page counter; the drop-down paging logic in onClick relies on it
        // starting from this state.
        this.pageState = new PageState("5");
        pageState.initialize();

        // The card list arrives asynchronously in onTranResponse, which then chooses the selection
        // and requests that card's limits.
        requestCardList();

        v.findViewById(R.id.iv_show_hide_top).setOnClickListener(this);
        v.findViewById(R.id.rl_mycard_default).setOnClickListener(this);
        v.findViewById(R.id.ll_card_register).setOnClickListener(this);
        v.findViewById(R.id.fl_all).setOnClickListener(this);
        this.iv_show_hide_bottom.setOnClickListener(this);

        // Registers this fragment so MainActivity can call reloadCard and onMainClick on it.
        MainActivity.mainRefreshListener = this;
        UiFlags.WILL_RELOAD = true;

        // Resets ReceiptFragment's static inquiry fields to their starting values whenever this
        // view is created.
        ReceiptFragment.M_INQ_CD = "0";
        ReceiptFragment.INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
        ReceiptFragment.INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
        ReceiptFragment.INQ_ITRN_SUB_NEXTKEY_APN = "";
        ReceiptFragment.INQ_ITRN_SUB_NEXTKEY_CDN = "";

        // The selection is emptied here and chosen again in the card-list response.
        AppState.selected_card_number = "";
        selected_card_number = "";
        selected_card_name = "";

        return v;
    }

    /**
     * Appends page number page (zero-based) of cardList to addCardList and redraws every
     * accumulated row. With 12 cards and total_page 3, page 0 adds items 0 to 4, page 1 adds 5 to
     * 9, and page 2, the last, adds 10 and 11 and clears the more-pages flag.
     */
    public void displayDataToListView(int page) {
        try {
            int fromIndex = Integer.parseInt(this.pageState.getPageCnt()) * page;
            int toIndex = Integer.parseInt(this.pageState.getPageCnt()) * (page + 1);
            // On the last page the end index is clamped to the list size, because 5 * (page + 1)
            // may pass it.
            if (page == total_page - 1) {
                toIndex = cardList.size();
                this.pageState.setMorePageYN(false);
            }

            // Rows are accumulated, so each call appends a page; callers clear addCardList before
            // starting again from page 0.
            addCardList.addAll(this.cardList.subList(fromIndex, toIndex));
            this.layout_list.removeAllViews();

            for (int i = 0; i < addCardList.size(); i++) {
                @SuppressLint("InflateParams")
                View mView = View.inflate(getContext(), R.layout.card_dropdown_item, null);

                TextView cardNo = (TextView) mView.findViewById(R.id.tv_card_number);
                TextView cardName = (TextView) mView.findViewById(R.id.tv_card_name);
                LinearLayout ll_card_item = (LinearLayout) mView.findViewById(R.id.ll_card_item);
                // The row for the selected card gets the darker background.
                if (addCardList.get(i).getCARD_NO().equals(selected_card_number))
                    ll_card_item.setBackgroundColor(Color.parseColor("#0e3153"));
                else
                    ll_card_item.setBackgroundColor(Color.parseColor("#113d66"));
                // Masks the middle eight characters: "1234567890123456" becomes "1234 - **** -
                // **** - 3456". Card numbers need at least 12 characters, otherwise substring
                // throws and the catch below stops drawing.
                cardNo.setText(addCardList.get(i).getCARD_NO().replace(addCardList.get(i).getCARD_NO().substring(4, 12), " - **** - **** - "));

                // The literal string "null" from the server is shown as an empty name.
                cardName.setText(addCardList.get(i).getCARD_BYNM().equals("null") ? "" : addCardList.get(i).getCARD_BYNM());
                ll_card_item.setOnClickListener(this);
                // The row carries its CardInfo, which onClick reads back under R.id.card_item when
                // the row is tapped.
                ll_card_item.setTag(R.id.card_item, addCardList.get(i));
                this.layout_list.addView(mView);

            }
            // Collapse icon once the last page has been drawn; otherwise the expand icon invites
            // loading the next page.
            if (!this.pageState.getMorePageYN())
                this.iv_show_hide_bottom.setImageResource(R.drawable.listbox_collapse_icon);
            else {
                this.iv_show_hide_bottom.setVisibility(View.VISIBLE);
                this.iv_show_hide_bottom.setImageResource(R.drawable.listbox_expand_icon);
            }
            // With a single page the bottom button is shown as collapse straight away, because
            // everything already fits.
            if (total_page == 1) {
                this.iv_show_hide_bottom.setVisibility(View.VISIBLE);
                this.iv_show_hide_bottom.setImageResource(R.drawable.listbox_collapse_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the request code used when the card registration screen is launched in onClick;
        // on success the list is fetched again and both flags are cleared.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                requestCardList();

                CardFlags.ADD_NEW_CARD = false;
                CardFlags.RELOAD_CARD = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mycard_default:
            case R.id.iv_show_hide_top:
                // Opening the list starts over: addCardList is emptied, page 0 is drawn, and the
                // page counter is set to 1 so the next bottom tap loads page 1.
                if (this.layout_list.getVisibility() == View.GONE) {
                    this.addCardList.clear();
                    // A single card has nothing to choose from, so the list stays hidden;
                    // onTranResponse also disables this arrow in that case.
                    if (this.cardList.size() != 1) {
                        this.layout_list.setVisibility(View.VISIBLE);
                        this.iv_show_hide_top.setImageResource(R.drawable.listbox_uarr_icon);

                        this.pageState.setMorePageYN(true);
                        displayDataToListView(0);
                        this.pageState.setPageNo(1);
                    } else {
                        this.layout_list.setVisibility(View.GONE);
                        this.iv_show_hide_top.setImageResource(R.drawable.listbox_darr_icon);

                    }
                } else {
                    this.layout_list.setVisibility(View.GONE);
                    this.iv_show_hide_top.setImageResource(R.drawable.listbox_darr_icon);
                    this.iv_show_hide_bottom.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_card_register:
                Intent intent = new Intent(getContext(), A010_7_Activity.class);
                // The flag is raised before launch; onActivityResult clears it when the screen
                // returns RESULT_OK.
                CardFlags.ADD_NEW_CARD = true;
                startActivityForResult(intent, 999);
                break;
            case R.id.ll_card_item:
                // Applies the tapped card: updates the header and static selection, and changes
                // AppState only when the number differs.
                CardInfo s = (CardInfo) v.getTag(R.id.card_item);
                this.selected_card_name_value.setText(s.getCARD_BYNM().equals("null") ? "" : s.getCARD_BYNM());
                this.selected_card_number_value.setText(s.getCARD_NO().replace(s.getCARD_NO().substring(4, 12), " - **** - **** - "));
                this.selected_card_number = s.getCARD_NO();
                this.selected_card_name = s.getCARD_BYNM();

                if (!AppState.selected_card_number.equals(s.getCARD_NO())) {
                    AppState.selected_card_number = s.getCARD_NO();
                    AppState.selected_card_name = s.getCARD_BYNM();
                }
                // The list is visible at this point, so the simulated tap on the top arrow takes
                // the collapse branch and hides it.
                this.iv_show_hide_top.performClick();
                // Persists the choice so the next card-list response reselects this card, then
                // asks for its limits.
                PreferenceDelegator.getInstance(getContext()).put(AppState.APP_SELECTED_CARD_NUMBER, s.getCARD_NO());
                requestCardInfo(s.getCARD_NO());
                break;
            case R.id.iv_show_hide_bottom:
                // Each tap while more pages remain draws the page at the counter and advances it:
                // with 3 pages, taps draw pages 1 and 2, and the last one clears the flag so the
                // following tap collapses the list.
                if (this.pageState.getMorePageYN()) {
                    // Rewinds to page index 1 when the counter has reached total_page while the
                    // flag still says more pages remain.
                    if (this.pageState.getPageNo().equals(String.valueOf(total_page))) {
                        this.pageState.setPageNo(1);
                    }
                    displayDataToListView(Integer.parseInt(this.pageState.getPageNo()));
                    this.pageState.addPageNo();

                } else if (this.layout_list.getVisibility() == View.VISIBLE) {
                    this.layout_list.setVisibility(View.GONE);
                    this.iv_show_hide_top.setImageResource(R.drawable.listbox_darr_icon);
                    this.iv_show_hide_bottom.setVisibility(View.GONE);
                }
                break;
            case R.id.fl_all:
                if (this.layout_list.getVisibility() == View.VISIBLE) {
                    this.layout_list.setVisibility(View.GONE);
                    this.iv_show_hide_top.setImageResource(R.drawable.listbox_darr_icon);
                    this.iv_show_hide_bottom.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onMainClick(int position) {
        // Position 2 collapses the drop-down and, if a card is selected, refreshes its limits;
        // isHyperlinkCard is raised around that request.
        if (position == 2)
        {
            if (this.layout_list.getVisibility() == View.VISIBLE) {
                this.layout_list.setVisibility(View.GONE);
                this.iv_show_hide_top.setImageResource(R.drawable.listbox_darr_icon);
                this.iv_show_hide_bottom.setVisibility(View.GONE);
            }

            if (!selected_card_number.equals("")) {
                isHyperlinkCard = true;
                requestCardInfo(this.selected_card_number);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the banner timer while the fragment is paused; onResume starts it again.
        stopSliderTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When RELOAD_CARD_RESUME is "true" the list is fetched again; its response then resets
        // the flag and skips the limit request.
        if (CardFlags.RELOAD_CARD_RESUME.equals("true")) {
            requestCardList();
        }
        // Does nothing extra if a timer already runs, because startSliderTimer returns early.
        startSliderTimer();
    }

    @Override
    public void onTranResponse(String trCode, Object data) {
        try {

            // Card-list response: rebuilds cardList, toggles the empty and single-card views,
            // recomputes paging and chooses the selected card.
            if (trCode.equals("IBK_MBL_L002")) {

                // CARD_LIST is a cursor; move(i) positions it before each set of getters is read.
                CardListItem cardListItem = new CardListResponse(data).getCARD_LIST();

                // Both lists are cleared so a repeated response does not duplicate cards.
                this.cardList.clear();
                this.addCardList.clear();

                for (int i = 0; i < cardListItem.getLength(); i++) {
                    cardListItem.move(i);
                    CardInfo item = new CardInfo();

                    item.setALNC_CD_NM(cardListItem.getALNC_CD_NM());
                    item.setUSER_STTS(cardListItem.getUSER_STTS());
                    item.setCARD_BYNM(cardListItem.getCARD_BYNM());
                    item.setCARD_NO(cardListItem.getCARD_NO());

                    this.cardList.add(item);
                }

                // No cards: shows the empty view and clears the saved, app-wide and
                // ReceiptFragment selections.
                if (this.cardList.size() == 0) {
                    this.ll_no_card.setVisibility(View.VISIBLE);
                    this.rl_my_card.setVisibility(View.GONE);

                    PreferenceDelegator.getInstance(getContext()).put(AppState.APP_SELECTED_CARD_NUMBER, "");
                    AppState.selected_card_number = "";
                    AppState.selected_card_name = "";
                    ReceiptFragment.selected_card_number = "";
                } else {
                    this.rl_my_card.setVisibility(View.VISIBLE);
                    this.ll_no_card.setVisibility(View.GONE);
                }

                // With exactly one card the top arrow is disabled and drawn at 30% opacity,
                // because the drop-down has nothing to offer.
                if (this.cardList.size() == 1) {
                    this.iv_show_hide_top.setEnabled(false);
                    this.iv_show_hide_top.setAlpha((float) 0.3);
                } else {
                    this.iv_show_hide_top.setAlpha((float) 1);
                    this.iv_show_hide_top.setEnabled(true);
                }

                // Example: 7 cards give ceil(7 / 5.0) = 2 pages; the more-pages flag is set when
                // this exceeds the current page number.
                total_page = (int) Math.ceil(Double.parseDouble(this.cardList.size() + "") / Double.parseDouble("5"));
                if (total_page > Integer.valueOf(this.pageState.getPageNoByInt())) {
                    this.pageState.setMorePageYN(true);
                } else {
                    this.pageState.setMorePageYN(false);
                }

                if (this.cardList.size() > 0) {
                    DevLog.devLog("demoz", "nummm : " + PreferenceDelegator.getInstance(getContext()).get(AppState.APP_SELECTED_CARD_NUMBER));

                    boolean isFound = false;
                    // A push payload decides the card unless the selected tab is "03"; its card
                    // type "03" is ignored and handled as not found.
                    if (bundlePush != null && bundlePush.getString("_c") != null && !AppState.selected_tab.equals("03")) {
                        CardCodeInfo ccinfo = new CardCodeInfo(bundlePush.getString("_c"));
                        if (!ccinfo.getCd_Type().equals("03")) {
                            this.selected_card_number = ccinfo.getCd_CardNO();
                            for (int i = 0; i < this.cardList.size(); i++) {
                                if (this.cardList.get(i).getCARD_NO().equals(ccinfo.getCd_CardNO())) {
                                    this.selected_card_name = this.cardList.get(i).getCARD_BYNM();
                                    isFound = true;
                                    break;
                                }
                            }
                        }

                        // Falls back to the saved number when the push card is absent or the
                        // payload type is "03", and to the first card when none is saved. If the
                        // saved number matches no card, selected_card_name keeps its earlier value.
                        if (!isFound) {
                            this.selected_card_number = PreferenceDelegator.getInstance(getContext()).get(AppState.APP_SELECTED_CARD_NUMBER);
                            if (this.selected_card_number.equals(""))
                                this.selected_card_number = this.cardList.get(0).getCARD_NO();
                            for (int i = 0; i < this.cardList.size(); i++) {
                                if (this.cardList.get(i).getCARD_NO().equals(this.selected_card_number)) {
                                    this.selected_card_name = this.cardList.get(i).getCARD_BYNM();
                                    break;
                                }
                            }

                            AppState.selected_card_number = this.selected_card_number;
                            AppState.selected_card_name = this.selected_card_name;
                        } else {
                            AppState.selected_card_number = ccinfo.getCd_CardNO();
                            AppState.selected_card_name = this.selected_card_name;

                            PreferenceDelegator.getInstance(getContext()).put(AppState.APP_SELECTED_CARD_NUMBER, AppState.selected_card_number);
                        }

                        // Clearing the payload makes later responses fall through to the
                        // saved-preference branch.
                        bundlePush.clear();
                    } else if (!PreferenceDelegator.getInstance(getContext()).get(AppState.APP_SELECTED_CARD_NUMBER).equals("")) {
                        this.selected_card_number = PreferenceDelegator.getInstance(getContext()).get(AppState.APP_SELECTED_CARD_NUMBER);

                        for (int i = 0; i < this.cardList.size(); i++) {
                            if (this.cardList.get(i).getCARD_NO().equals(PreferenceDelegator.getInstance(getContext()).get(AppState.APP_SELECTED_CARD_NUMBER))) {
                                this.selected_card_name = this.cardList.get(i).getCARD_BYNM();
                                break;
                            }
                        }

                        AppState.selected_card_number = PreferenceDelegator.getInstance(getContext()).get(AppState.APP_SELECTED_CARD_NUMBER);
                        AppState.selected_card_name = this.selected_card_name;
                        PreferenceDelegator.getInstance(getContext()).put(AppState.APP_SELECTED_CARD_NUMBER, AppState.selected_card_number);
                    } else {
                        // Nothing saved: the first card becomes the selection and is persisted.
                        this.selected_card_number = this.cardList.get(0).getCARD_NO();
                        this.selected_card_name = this.cardList.get(0).getCARD_BYNM();

                        AppState.selected_card_number = this.cardList.get(0).getCARD_NO();
                        AppState.selected_card_name = this.cardList.get(0).getCARD_BYNM();
                        PreferenceDelegator.getInstance(getContext()).put(AppState.APP_SELECTED_CARD_NUMBER, AppState.selected_card_number);
                    }

                    this.selected_card_name_value.setText(this.selected_card_name.equals("null") ? "" : this.selected_card_name);
                    // Masked the same way as the rows; a number shorter than 12 characters throws
                    // into the outer catch before the limit request.
                    this.selected_card_number_value.setText(this.selected_card_number.replace(this.selected_card_number.substring(4, 12), " - **** - **** - "));

                    DevLog.devLog("demoz", "selected : " + AppState.selected_card_number);

                    // A list reload triggered from onResume resets the flag and stops here without
                    // requesting limits; every other list response requests the selected card's
                    // limits.
                    if (CardFlags.RELOAD_CARD_RESUME.equals("true")) {
                        CardFlags.RELOAD_CARD_RESUME = "false";

                    } else
                        requestCardInfo(this.selected_card_number);
                }
            } else if (trCode.equals("IBK_MBL_R102")) {

                // Limit response: the usable amount is the smallest present of three remaining
                // limits, shown with the total and used amounts and the usage ring.
                CardLimitResponse limitResponse = new CardLimitResponse(data);

                String limitAmt1 = limitResponse.getCARD_RMNG_LMT_AMT();
                String limitAmt2 = limitResponse.getBSUN_RMLT_AMT();
                String limitAmt3 = limitResponse.getENPR_RMLT_AMT();

                String min_use = null; //리밋 amount 3개중에 min값을 사용할수있는 비용.

                try {

                    String[] limitAmt = {limitAmt1, limitAmt2, limitAmt3};
                    ArrayList<String> tmpAmt = new ArrayList<>();

                    for (String value : limitAmt) { //값이 있는 리밋 amount만 뽑아냄
                        // Empty strings and the literal "null" are dropped before comparing.
                        if (!value.equals("") && !value.equals("null")) {
                            tmpAmt.add(value);
                            DevLog.devLog("value: " + value);
                        }

                    }

                    // Compared numerically, not as text: "300000", "120000.5" and "-500" give
                    // "-500", which the next line turns into "0". If no amount is present,
                    // Collections.min throws, min_use stays null, and the parse of min_use below
                    // throws into the outer catch after the total has been set.
                    min_use = Collections.min(tmpAmt, (first, second) -> Double.compare(Double.parseDouble(first), Double.parseDouble(second))); //뽑아낸 값들 중에 min값 뽑아내기

                    if (min_use.contains("-")) min_use = "0"; //만약 min_use가 음수이면 0으로 표시

                    DevLog.devLog("min_use: " + min_use);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Casting to long drops fractions before formatting: "1234567.9" is shown as
                // "1,234,567".
                DecimalFormat df = new DecimalFormat("###,###");

                this.tv_total_value.setText(df.format((long) Double.parseDouble(limitResponse.getCARD_TOLM_AMT())));
                this.tv_can_use_value.setText(df.format((long) Double.parseDouble(min_use)));
                this.tv_used_value.setText(df.format((long) Double.parseDouble(limitResponse.getCARD_TTAL_USE_AMT())));

                String total_amount = (long) Double.parseDouble(limitResponse.getCARD_TOLM_AMT()) + "";
                String use_amount = (long) Double.parseDouble(limitResponse.getCARD_TTAL_USE_AMT()) + "";

                // Percentage from the truncated amounts: 250,000 used of 1,000,000 gives 25. A
                // total of zero makes this NaN or infinity, whose intValue is 0 or
                // Integer.MAX_VALUE.
                Double used_percent = Double.parseDouble(use_amount) / Double.parseDouble(total_amount) * 100;

                // Reset to 0 first so the animation always runs up from empty.
                this.custom_progressBar.setProgress(0);
                this.custom_progressBar.setProgressWithAnimation(used_percent.intValue());

                // Broadcasts NOTI_CHANGE with the count from the response under "alrim_count" to
                // whatever receivers the app has registered.
                Intent res = new Intent("NOTI_CHANGE");
                res.putExtra("alrim_count", limitResponse.getNOTI_CNT());
                getActivity().getApplicationContext().sendBroadcast(res);

                DevLog.devLog("demoz", "Tab : " + AppState.selected_tab);

                // Only after a successful limit response may the advertise popup appear.
                showAdvertise();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTranError(String trCode, Object data) {
        try {
            // A failed limit request shows zeros and broadcasts a zero count, so no figures from
            // the previous card remain.
            if (trCode.equals("IBK_MBL_R102")) {
                this.tv_total_value.setText("0");
                this.tv_can_use_value.setText("0");
                this.tv_used_value.setText("0");

                this.custom_progressBar.setProgress(0);

                Intent res = new Intent("NOTI_CHANGE");
                res.putExtra("alrim_count", "0");
                getActivity().getApplicationContext().sendBroadcast(res);
            } else if (trCode.equals("IBK_MBL_L002")) {
                // A failed list request is handled like an empty list: empty view, zero count
                // broadcast and the saved selection cleared.
                this.cardList.clear();

                if (this.cardList.size() == 0) {
                    this.ll_no_card.setVisibility(View.VISIBLE);
                    this.rl_my_card.setVisibility(View.GONE);

                    Intent res = new Intent("NOTI_CHANGE");
                    res.putExtra("alrim_count", "0");
                    getActivity().getApplicationContext().sendBroadcast(res);

                    PreferenceDelegator.getInstance(getContext()).put(AppState.APP_SELECTED_CARD_NUMBER, "");
                    AppState.selected_card_number = "";
                    AppState.selected_card_name = "";
                    ReceiptFragment.selected_card_number = "";
                } else {
                    this.rl_my_card.setVisibility(View.VISIBLE);
                    this.ll_no_card.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reloadCard() {
        // Called by MainActivity through MainRefreshListener; the timer start is a no-op if one is
        // already running.
        startSliderTimer();
        if (Integer.parseInt(ValueStore.getInstance().get("ADS_GB")) != 0)
            checkAdsPopup();
        try {
            if (this.layout_list.getVisibility() == View.VISIBLE) {
                this.layout_list.setVisibility(View.GONE);
                this.iv_show_hide_top.setImageResource(R.drawable.listbox_darr_icon);
                this.iv_show_hide_bottom.setVisibility(View.GONE);
            }

            // With RELOAD_CARD set the whole list is fetched again and the selection is decided in
            // its response; the flag is cleared after the request is sent.
            if (CardFlags.RELOAD_CARD) {
                this.layout_list.setVisibility(View.GONE);
                this.iv_show_hide_top.setImageResource(R.drawable.listbox_darr_icon);
                this.iv_show_hide_bottom.setVisibility(View.GONE);

                requestCardList();
                CardFlags.RELOAD_CARD = false;
            } else {
                // Otherwise the current list is kept, and only a push payload naming a card in
                // that list changes the selection, with no check on the selected tab here.
                BizApplication appl = (BizApplication) getActivity().getApplication();
                if (appl.getGCMBundle() != null) {
                    bundlePush = appl.getGCMBundle();
                }

                boolean isFound = false;
                if (bundlePush != null && bundlePush.getString("_c") != null) {

                    CardCodeInfo ccinfo = new CardCodeInfo(bundlePush.getString("_c"));
                    if (!ccinfo.getCd_Type().equals("03")) {
                        selected_card_number = ccinfo.getCd_CardNO();
                        for (int i = 0; i < cardList.size(); i++) {
                            if (cardList.get(i).getCARD_NO().equals(ccinfo.getCd_CardNO())) {
                                selected_card_name = cardList.get(i).getCARD_BYNM();
                                isFound = true;
                                break;
                            }
                        }

                        // Only a found card is written to AppState and preferences; the statics
                        // are overwritten from AppState just below, so a push number missing from
                        // the list leaves no trace.
                        if (isFound) {
                            AppState.selected_card_number = ccinfo.getCd_CardNO();
                            AppState.selected_card_name = this.selected_card_name;
                            PreferenceDelegator.getInstance(getContext()).put(AppState.APP_SELECTED_CARD_NUMBER, AppState.selected_card_number);
                        }
                    }

                    // Clears the application's payload so the next refresh does not apply it
                    // again.
                    appl.getGCMBundle().clear();
                }

                // AppState is the source for the header here, then that card's limits are
                // requested.
                selected_card_number = AppState.selected_card_number;
                selected_card_name = AppState.selected_card_name;

                this.selected_card_name_value.setText(this.selected_card_name.equals("null") ? "" : this.selected_card_name);
                this.selected_card_number_value.setText(this.selected_card_number.replace(this.selected_card_number.substring(4, 12), " - **** - **** - "));

                requestCardInfo(this.selected_card_number);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the full-screen advertise popup only while MainActivity.advertisePopupPending is set,
     * before a fixed cutoff moment, and after any snooze time stored under "AVT".
     */
    public void showAdvertise() {
        if (MainActivity.advertisePopupPending) {
            Calendar currentDate = Calendar.getInstance();

            Calendar limitDate = Calendar.getInstance();
            // Fixed cutoff moment; once the clock passes it this popup is never shown.
            limitDate.set(2018, 1, 28, 23, 59, 59);

            Calendar dateToSEE = Calendar.getInstance();

            // "AVT" holds epoch milliseconds until which the popup stays hidden; when it is empty
            // the moment is set one millisecond in the past, so the popup shows.
            String vlunText = PreferenceDelegator.getInstance(getActivity()).get("AVT");

            if (vlunText.equals(""))
                dateToSEE.setTimeInMillis(Calendar.getInstance().getTimeInMillis() - 1);
            else
                dateToSEE.setTimeInMillis(Long.parseLong(vlunText));

            if (currentDate.before(limitDate)) {
                try {
                    if (currentDate.after(dateToSEE)) {
                        @SuppressLint("InflateParams")
                        View popupView = View.inflate(getActivity(), R.layout.popup_advertise, null);
                        final PopupWindow popup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

                        // hide the popup for a week
                        popupView.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Calendar later = Calendar.getInstance();
                                later.add(Calendar.DAY_OF_MONTH, 7);
                                PreferenceDelegator.getInstance(getActivity()).put("AVT", String.valueOf(later.getTimeInMillis()));
                                popup.dismiss();
                            }
                        });

                        // This close button only dismisses, so the popup can appear again the next
                        // time the pending flag is set.
                        popupView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popup.dismiss();
                            }
                        });

                        // The background drawable lets the window be dismissed correctly; outside
                        // touches are ignored, so only the two buttons close it.
                        popup.setBackgroundDrawable(new BitmapDrawable());
                        popup.setOutsideTouchable(false);
                        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

                        // Clearing advertisePopupPending keeps later limit responses from opening the popup
                        // again while the flag stays false.
                        MainActivity.advertisePopupPending = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the limit request for one card number; the answer arrives in onTranResponse or
     * onTranError under the same code.
     */
    public final void requestCardInfo(String cardNo) {
        try {
            CdnRequest cdnRequest = new CdnRequest();
            cdnRequest.setCDN(cardNo);
            dataRequester.requestData("IBK_MBL_R102", cdnRequest.getSendMessage(), true);
            // Cleared only after the request is sent, so an exception while building it leaves
            // isHyperlinkCard set.
            isHyperlinkCard = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the pager to the last item so the first tick, which runs at once, wraps to item 0. Only
     * one timer is kept: a second call returns while one exists. With no banners the timer is not
     * started.
     */
    public void startSliderTimer() {
        this.viewPager.setCurrentItem(bannerItems.size() - 1);
        if (bannerItems.size() > 0) {
            if (this.timer != null) return;
            this.timer = new Timer();
            // The first run happens immediately and then every 3000 ms; cancellation happens in
            // stopSliderTimer.
            this.timer.scheduleAtFixedRate(new MyCardFragment.SliderTask(), 0, 3000);
        }
    }

    /**
     * Rewinds the pager to the first item and cancels the timer; the field is nulled so
     * startSliderTimer can create a new one.
     */
    public void stopSliderTimer() {
        this.viewPager.setCurrentItem(0);
        if (this.timer != null && bannerItems.size() > 0) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Runs on the Timer's background thread and hands each step to the UI thread, since the pager
     * may only be changed there.
     */
    public class SliderTask extends TimerTask {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Steps to the next banner and wraps from the last back to 0; with 3 banners
                    // the order is 0, 1, 2, 0.
                    if (viewPager.getCurrentItem() < bannerItems.size() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }

                    // With a single banner the pager cannot change, so on every tick the one item
                    // is passed to AdvertiseManager.requestAdvertise with the value 2.
                    if (bannerItems.size() == 1) {
                        AdvertiseManager.instance(getContext()).requestAdvertise(bannerItems.get(0), 2);
                    }
                }
            });
        }
    }

    /**
     * Fetches the card list and clears AppState.PUSH_GCM before sending; the answer is handled
     * under "IBK_MBL_L002".
     */
    public final void requestCardList() {
        try {
            AppState.PUSH_GCM = false;
            UserStatusSetRequest request = new UserStatusSetRequest();
            request.setUSER_STTS("Y");
            dataRequester.requestData("IBK_MBL_L002", request.getSendMessage(), true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the popups already shown from preferences as a list of ImageRangeItem; the TypeToken
     * keeps the element type for Gson.
     */
    public final List<ImageRangeItem> loadPopupInfo() {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ImageRangeItem>>() {
            }.getType();

            String json_popup = PreferenceDelegator.getInstance(getActivity()).get("POPUP_INFO_REC");
            // An empty value is thrown so it ends in the same fallback as a parse failure.
            if (json_popup.isEmpty())
                throw new Exception("no data saved!");

            return gson.fromJson(json_popup, type);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The fallback is a new mutable list, because onCreateView adds to whatever is returned.
        return new ArrayList<>();
    }

    /**
     * Skipped while isHyperlinkCard is set; otherwise any pending schedule is cancelled when
     * AdvertiseManager reports a new URL, and the popup opens if the validity date check passes.
     */
    public final void checkAdsPopup() {
        if (!isHyperlinkCard) {
            ValidityChecker validityChecker = new ValidityChecker();
            if (AdvertiseManager.instance(getContext()).isNewUrl())
                AdvertiseManager.instance(getContext()).cancelSchedule();
            if (validityChecker.getValidUntil(validityChecker.setValidUntilDate(getContext()))) {
                AdvertiseManager.instance(getContext()).openPopup();
            }
        }
    }
}
