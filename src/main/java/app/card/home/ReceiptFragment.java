/*
 * Shows a paged list of card payment receipts for the selected card, and lets the user switch
 * cards, change the inquiry type and open a receipt's detail screen. Every load goes through
 * requestReceipt, which sends the inquiry code, the card number and four continuation keys.
 * onTranResponse stores the returned keys, then appends rows, or replaces them when resetList is
 * set, and redraws the headers and margins. Clearing the four keys before a request restarts from
 * the first page, while the scroll listener sends the stored keys to fetch the next one. The
 * selection, keys and inquiry code are static and kept in step with AppState, and the fragment
 * registers itself as MainActivity.menuClickListener.
 */
package app.card.home;

import static app.log.DevLog.devLog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.CancelledReceiptAdapter;
import app.adapter.CompletedReceiptAdapter;
import app.adapter.ReceiptAdapter;
import app.adapter.ReceiptListAdapter;
import app.card.message.InquiryItemDetail;
import app.card.message.InquiryItemRequest;
import app.card.message.SettlementInquiryResponse;
import app.model.CardCodeInfo;
import app.model.CardInfo;
import app.model.PageState;
import app.model.PaymentRecord;
import app.params.ReceiptParams;
import c.g.a.popup.SnackbarHelper;
import c.g.a.popup.FourItemPopup;
import app.state.AppState;
import app.state.CardFlags;
import app.state.UiFlags;
import app.tran.TransactionManager;

import com.bridetra.telvavia.A007_2Activity;
import com.bridetra.telvavia.A010_7_Activity;
import com.bridetra.telvavia.MainActivity;
import com.bridetra.telvavia.R;
import com.bridetra.telvavia.common.BizApplication;
import com.webcash.sws.pref.PreferenceDelegator;

import java.util.ArrayList;
import java.util.List;

public class ReceiptFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener, MainActivity.MenuClickListener, TransactionManager.TransactionListener {
	
	/**
	 * Parent view from the last onCreateView call; the snackbar helpers show their messages inside
	 * it.
	 */
	public static ViewGroup container;
	public ListView listView;
	public List<PaymentRecord> receiptList;
	public ReceiptAdapter receiptAdapter;
	public ReceiptListAdapter receiptListAdapter;
	public CancelledReceiptAdapter cancelledReceiptAdapter;
	public CompletedReceiptAdapter completedReceiptAdapter;
	public TextView cardTypeText,cardNumberText,cardNameText;
	/**
	 * Single shared instance handed out by newInstance.
	 */
	public static  ReceiptFragment instance = null;
	public LinearLayout noReceiptLayout,noCardLayout;
	public RelativeLayout listContainer;
	public TransactionManager requestSender;
	/**
	 * Selected card, kept in step with AppState.selected_card_number and selected_card_name; a
	 * name stored as the literal text "null" is shown blank.
	 */
	public static String selected_card_name = "";
	public static String selected_card_number = "";
	/**
	 * Inquiry code sent with each request that also picks the adapter: "0" uses ReceiptAdapter,
	 * "1" ReceiptListAdapter, "2" CancelledReceiptAdapter and "3" CompletedReceiptAdapter.
	 */
	public static String M_INQ_CD ="0";
	/**
	 * Continuation keys returned by the last response and sent with the next request; all four
	 * empty means start from the first page, and all four set means another page can be loaded.
	 */
	public static String INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
	public static String INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
	public static String INQ_ITRN_SUB_NEXTKEY_CDN = "";
	public static String INQ_ITRN_SUB_NEXTKEY_APN = "";
	public SwipeRefreshLayout swipeRefreshLayout;
	public RelativeLayout receiptLayout, cardLayout,cardTypeLayout;
	/**
	 * Passed to requestData as its progress argument; it is false only while a swipe refresh is
	 * running.
	 */
	public boolean showProgress = true;
	public AnimationDrawable frameAnimation;
	public ImageView imgView,bottomToggle,topToggle,lineBelow;
	public LinearLayout cardListLayout;
	public static List<CardInfo> mCardList;
	/**
	 * Cards currently rendered in the dropdown; it grows by one page slice per
	 * displayDataToListView call and is emptied when the dropdown opens.
	 */
	public List<CardInfo> displayedCards;
	
	/**
	 * Dropdown paging built with "5"; totalPages is copied from MyCardFragment.total_page.
	 */
	public PageState paging;
	public int totalPages;
	/**
	 * Push payload taken from the application's GCM bundle in reloadPage.
	 */
	public Bundle pushBundle = null;
	
	/**
	 * Returns the one shared fragment, creating it with an empty argument bundle on first use;
	 * later calls return the same object.
	 */
	public static ReceiptFragment newInstance() {
		
		 if(instance == null){
			 instance = new ReceiptFragment();
			 Bundle args = new Bundle();
			 instance.setArguments(args);
		 }
		 return instance;
	}
	
	/**
	 * Appends the card slice for page idx to displayedCards and rebuilds every dropdown row from
	 * scratch, so the list grows page by page. The slice runs from pageCnt*idx up to
	 * pageCnt*(idx+1), but the last page (idx == totalPages-1) ends at mCardList.size() and clears
	 * the more-pages flag. With a page count of 5 and 12 cards in 3 pages, idx 2 adds cards 10 and
	 * 11. If the slice throws, the exception is only printed and the old rows stay.
	 */
	public void displayDataToListView(int idx) {
		try {
			int s = Integer.parseInt(paging.getPageCnt())*idx;
			int e = Integer.parseInt(paging.getPageCnt())*(idx+1);
			
			if (idx == totalPages-1) {
				e = mCardList.size();
				paging.setMorePageYN(false);
			}
					
			displayedCards.addAll(mCardList.subList(s, e));		
			
			cardListLayout.removeAllViews();
			for(int i = 0 ; i < displayedCards.size() ; i ++){
				View row = View.inflate(getContext(), R.layout.card_dropdown_item, null);
				TextView num = row.findViewById(R.id.tv_card_number);
				TextView name = row.findViewById(R.id.tv_card_name);
				LinearLayout ll = row.findViewById(R.id.ll_card_item);
				
				// Highlights the row of the currently selected card with the darker color.
				if (displayedCards.get(i).getCARD_NO().equals(selected_card_number))
					ll.setBackgroundColor(Color.parseColor("#0e3153"));
				else
					ll.setBackgroundColor(Color.parseColor("#113d66"));
				// Masks the number to its first four characters and everything from index 12 on,
				// so 1234567890123456 shows as 1234 - **** - **** - 3456; a number shorter than 12
				// characters throws into the catch below.
				String s1 = displayedCards.get(i).getCARD_NO().substring(0,4);
				String s2 = displayedCards.get(i).getCARD_NO().substring(12,displayedCards.get(i).getCARD_NO().length());
				num.setText(s1+" - **** - **** - "+s2);
				String str1 = displayedCards.get(i).getCARD_BYNM();
				// The card name may arrive as the text "null", which is shown blank.
				if(str1.equals("null")) str1 = "";
				name.setText(str1);
				// Each row carries its CardInfo in the card_item tag, which onClick reads back
				// when the row is tapped.
				ll.setOnClickListener(this);
				ll.setTag(R.id.card_item, displayedCards.get(i));
				
				cardListLayout.addView(row);
			}
			
			// The bottom toggle shows the collapse icon once the last page is shown and the expand
			// icon while more pages remain; a single-page list always gets the collapse icon.
			if (!paging.getMorePageYN()) {
				bottomToggle.setImageResource(R.drawable.listbox_collapse_icon);
			} else {
				bottomToggle.setVisibility(View.VISIBLE);
				bottomToggle.setImageResource(R.drawable.listbox_expand_icon);
			}
			
			if (totalPages == 1) {
				bottomToggle.setVisibility(View.VISIBLE);
				bottomToggle.setImageResource(R.drawable.listbox_collapse_icon);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Handles the return from the card registration screen started with request code 888 in
	 * onClick. On RESULT_OK it copies the local selection into AppState and restarts the receipt
	 * list from the first page. It also clears the ADD_NEW_CARD flag set before launch and raises
	 * RELOAD_CARD. Any other result leaves everything untouched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch(requestCode) {
	         case 888:
	              if(resultCode == Activity.RESULT_OK){
		                  AppState.selected_card_number = selected_card_number;
		                  AppState.selected_card_name = selected_card_name;
		                  INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
		                  INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
		                  INQ_ITRN_SUB_NEXTKEY_CDN = "";
		                  INQ_ITRN_SUB_NEXTKEY_APN = "";
		                  
		                  resetList = true;
		                  requestReceipt(M_INQ_CD);
		                  CardFlags.ADD_NEW_CARD = false;
		            	  CardFlags.RELOAD_CARD = true;
	            }
         break;
	     }

	} 
	
	/**
	 * Dispatches the tap by view id; every branch runs inside one try, so a failure is printed and
	 * the rest of that branch is skipped.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			
			case R.id.tv_refresh_receipt:
				// Refresh runs only once a card is selected. It closes the dropdown, clears the
				// keys and asks for the first page with resetList, so the response replaces the
				// rows.
				if (!selected_card_number.equals("")) {
					if (cardListLayout.getVisibility() == View.VISIBLE) {
						cardListLayout.setVisibility(View.GONE);
						topToggle.setImageResource(R.drawable.listbox_darr_icon);
						bottomToggle.setVisibility(View.GONE);
					}
					INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
					INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
					INQ_ITRN_SUB_NEXTKEY_CDN = "";
					INQ_ITRN_SUB_NEXTKEY_APN = "";
					
					resetList = true;
					requestReceipt(M_INQ_CD);
				}
			
			break;
			
			// The header and the top arrow both toggle the dropdown. Opening empties
			// displayedCards, shows page 0 and sets the page number to 1; with a single card the
			// dropdown never opens.
			case R.id.iv_show_hide_top:
			case R.id.rl_mycard_default:
				if (cardListLayout.getVisibility() == View.GONE) {
					
					displayedCards.clear();
					if (mCardList.size() == 1) {
						cardListLayout.setVisibility(View.GONE);
						topToggle.setImageResource(R.drawable.listbox_darr_icon);
						return;
					}
					cardListLayout.setVisibility(View.VISIBLE);
					topToggle.setImageResource(R.drawable.listbox_uarr_icon);
					
					paging.setMorePageYN(true);
					displayDataToListView(0);
					paging.setPageNo(1);
				} else {
					cardListLayout.setVisibility(View.GONE);
					topToggle.setImageResource(R.drawable.listbox_darr_icon);
					bottomToggle.setVisibility(View.GONE);
				}
			break;
			
			
			// The bottom arrow loads the next page while more remain, wrapping the page number
			// back to 1 once it equals totalPages; when no pages remain it closes the dropdown
			// instead. After opening, the page number is 1, so the first tap shows slice 1 and
			// moves the number to 2.
			case R.id.iv_show_hide_bottom:
				if(paging.getMorePageYN()) {
					if (paging.getPageNo().equals(String.valueOf(totalPages))) {
						paging.setPageNo(1);
					}
					displayDataToListView(Integer.parseInt(paging.getPageNo()));
					paging.addPageNo();
				} else {
		    		if (cardListLayout.getVisibility() == View.VISIBLE) {
		    			cardListLayout.setVisibility(View.GONE);
		    			topToggle.setImageResource(R.drawable.listbox_darr_icon);
		    			bottomToggle.setVisibility(View.GONE);
		    		}
		    	}
			break;
			
			// Selecting a card shows its masked number and name and stores the number in
			// preferences and AppState. It then closes the dropdown through the top arrow's click
			// handler, whose branch hides the dropdown because it is visible.
			case R.id.ll_card_item:
				
					CardInfo ci = (CardInfo)v.getTag(R.id.card_item);
					if(ci.getCARD_BYNM().equals("null")){
						cardNameText.setText("");
					}else
						cardNameText.setText(ci.getCARD_BYNM());
					
					String s1 = ci.getCARD_NO().substring(0,4);
					String s2 = ci.getCARD_NO().substring(12,ci.getCARD_NO().length());
					cardNumberText.setText(s1+" - **** - **** - "+s2);
					selected_card_number = ci.getCARD_NO();
					selected_card_name = ci.getCARD_BYNM();
					PreferenceDelegator.getInstance(getContext()).put(AppState.APP_SELECTED_CARD_NUMBER,ci.getCARD_NO());
					
					if (!AppState.selected_card_number.equals(ci.getCARD_NO())) {
						AppState.selected_card_number = ci.getCARD_NO();
						AppState.selected_card_name = ci.getCARD_BYNM();
					}
									
					topToggle.performClick();
					lineBelow.setVisibility(View.GONE);
					// The list is emptied and a fresh adapter for the current inquiry code is
					// installed on the same receiptList before the first page is requested for the
					// new card.
					receiptList.clear();
					receiptAdapter.notifyDataSetChanged();
					if (M_INQ_CD.equals("0")) {
						receiptAdapter = new ReceiptAdapter(getActivity(),receiptList);
						listView.setAdapter(receiptAdapter);
					} else if (M_INQ_CD.equals("1")) {
						receiptListAdapter = new ReceiptListAdapter(getActivity(),receiptList);
						listView.setAdapter(receiptListAdapter);
					} else if (M_INQ_CD.equals("2")) {
						cancelledReceiptAdapter = new CancelledReceiptAdapter(getActivity(),receiptList);
						listView.setAdapter(cancelledReceiptAdapter);
					} else if (M_INQ_CD.equals("3")) {
						completedReceiptAdapter = new CompletedReceiptAdapter(getActivity(),receiptList);
						listView.setAdapter(completedReceiptAdapter);
					} 
					
					INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
					INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
					INQ_ITRN_SUB_NEXTKEY_CDN = "";
					INQ_ITRN_SUB_NEXTKEY_APN = "";
					
					receiptList.clear();
					requestReceipt(M_INQ_CD);
				
			break;
				
			// Flags a card addition and opens A010_7_Activity; its result comes back to
			// onActivityResult under 888.
			case R.id.ll_card_register:
				Intent intent = new Intent(getContext(),A010_7_Activity.class);
				CardFlags.ADD_NEW_CARD = true;
				startActivityForResult(intent,888);
			break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the views and creates a TransactionManager with this fragment as listener. Takes the
	 * card list and page count from MyCardFragment and installs ReceiptAdapter as the starting
	 * adapter. Also stores the parent in the static container used by the snackbars. The listeners
	 * set up here gate pull-to-refresh, load more rows at the list end, close the dropdown on
	 * touch and offset the list below the card header.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_receipt, container, false);
		// Any push bundle kept from an earlier view is dropped; reloadPage fetches it again.
		pushBundle = null;
		listView = (ListView)v.findViewById(R.id.lv_receipt);
		swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
		requestSender = new TransactionManager(getActivity(), this);
		noReceiptLayout = (LinearLayout) v.findViewById(R.id.ll_noreceipt);
		noCardLayout = (LinearLayout) v.findViewById(R.id.ll_nocard);
		receiptLayout = (RelativeLayout) v.findViewById(R.id.rl_receipt);
		cardLayout = (RelativeLayout) v.findViewById(R.id.rl_card);
		cardTypeLayout = (RelativeLayout) v.findViewById(R.id.ll_cardtype);
		listContainer = (RelativeLayout) v.findViewById(R.id.rl_listview_below_card);
		imgView = (ImageView)v.findViewById(R.id.iv_receipt_tutorial);
		bottomToggle = (ImageView) v.findViewById(R.id.iv_show_hide_bottom);
		topToggle = (ImageView) v.findViewById(R.id.iv_show_hide_top);
		lineBelow = (ImageView) v.findViewById(R.id.iv_line_below);
		cardNameText = (TextView) v.findViewById(R.id.tv_card_name_default);
		cardNumberText = (TextView) v.findViewById(R.id.tv_card_number_defaul);
		cardTypeText = (TextView) v.findViewById(R.id.tv_cardtype_info);
		cardListLayout = (LinearLayout)v.findViewById(R.id.ll_CardList);
		cardListLayout.removeAllViews();
		receiptList = new ArrayList<PaymentRecord>();
		mCardList =MyCardFragment.cardList;
		displayedCards = new ArrayList<CardInfo>();
		
		paging = new PageState("5");
		paging.initialize();
		totalPages = MyCardFragment.total_page;
		this.container = container;
		
		 receiptAdapter = new ReceiptAdapter(getActivity(),receiptList);
		 listView.setAdapter(receiptAdapter);
		 listView.setOnItemClickListener(this);
		 
		//REGISTER LISTENER
		 swipeRefreshLayout.setOnRefreshListener(this);
		 swipeRefreshLayout.setColorSchemeResources(R.color.receipt_loading, R.color.receipt_loading, R.color.receipt_loading);
		 MainActivity.menuClickListener = this;
		 v.findViewById(R.id.iv_show_hide_top).setOnClickListener(this);
		 v.findViewById(R.id.rl_mycard_default).setOnClickListener(this);
		 v.findViewById(R.id.tv_refresh_receipt).setOnClickListener(this);
		 v.findViewById(R.id.ll_card_register).setOnClickListener(this);
		 bottomToggle.setOnClickListener(this);			
		 
		 //CHECK FOR SCROLL EVENT
		 listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				// Pull-to-refresh is enabled only when the first row is visible and flush with the
				// top, or the list has no children; otherwise a downward drag inside the list
				// would start a refresh.
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (firstVisibleItem == 0 && (ReceiptFragment.this.listView.getChildCount() == 0 || ReceiptFragment.this.listView.getChildAt(0).getTop() == 0)){
					    swipeRefreshLayout.setEnabled(true);
					} else {
					    swipeRefreshLayout.setEnabled(false);
					}
				}
				
				// When scrolling stops with the last row visible (position >= count - 1) and all
				// four continuation keys are set, the next page is requested. loadingMore blocks
				// repeat requests and is cleared only by a response that again carries all four
				// keys.
				@Override
				public void onScrollStateChanged(AbsListView absListView, int scrollState) {
					int threshold = 1;
					int count = listView.getCount();
					
					if (scrollState == SCROLL_STATE_IDLE) {
						if (listView.getLastVisiblePosition() >= count - threshold) {
							if (!INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD.equals("") && 
									!INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS.equals("") && 
									!INQ_ITRN_SUB_NEXTKEY_CDN.equals("") && 
									!INQ_ITRN_SUB_NEXTKEY_APN.equals("")) {

								if (loadingMore) return;
								
								loadingMore = true;
								requestReceipt(M_INQ_CD);
							}
						}
					}

				}
			});
		 
		 // On touch-down an open dropdown is closed and item clicks are disabled, so the same tap
		 // cannot also open a receipt; with the dropdown closed, clicks are enabled again.
		 // Returning false lets the list still scroll and handle the click.
		 listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (cardListLayout.getVisibility() == View.VISIBLE) {
						cardListLayout.setVisibility(View.GONE);
						topToggle.setImageResource(R.drawable.listbox_darr_icon);
						bottomToggle.setVisibility(View.GONE);
						itemClickEnabled = false;
					} else {
						itemClickEnabled = true;
					}
				}
				return false;
			}
		});
		 
		 
		 //PLACE THE LIST BELOW THE CARD LAYOUT ONCE ITS HEIGHT IS KNOWN
		 cardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				// Pushes the list container down by the card header's height and zeroes the
				// card-type strip's margin on each layout pass. It tries to unregister once the
				// header has a nonzero height, because a zero height means the header is not laid
				// out yet.
				@Override
				public void onGlobalLayout() {
										
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)listContainer.getLayoutParams();
					layoutParams.topMargin = cardLayout.getHeight();
					listContainer.setLayoutParams(layoutParams);
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardTypeLayout.getLayoutParams();
					params.topMargin = 0;
					cardTypeLayout.setLayoutParams(params);
					if (cardLayout.getHeight() != 0)
						container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					
				}
			});
		 
	    return v;
	}
	/**
	 * Set while a next-page request is outstanding; see the scroll listener and onTranResponse.
	 */
	public boolean loadingMore = false;
	/**
	 * resetList makes the next response replace the rows instead of appending them, and
	 * scrollToTop makes it jump back to the first row; a successful response lowers both.
	 */
	public boolean resetList=false, scrollToTop = false;
	/**
	 * Decided on each touch-down by the list's touch listener; false while the tap only closed the
	 * dropdown.
	 */
	public boolean itemClickEnabled = false;
	/**
	 * Opens A007_2Activity for the tapped receipt, passing its CDN, ATHZ_YMD, ATHZ_HMS, APN,
	 * AFST_BZN, AFST_NO, ATHZ_AMT, CNCL_YMD, CNCL_AMT and AFST_NM through ReceiptParams. Taps are
	 * ignored during a refresh or when the touch only closed the dropdown. Opening a receipt also
	 * hides the hand tutorial and stores the flag that keeps it hidden.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemClicked,
			int position, long id) {
		//CALL A007-2 SCREEN
		try {
			
			
			if(swipeRefreshLayout.isRefreshing())
				return;
			
			if (!itemClickEnabled)
				return;
			
			
			if (itemClickEnabled) {
				// position indexes receiptList directly, since that list backs whichever adapter
				// is installed.
				PaymentRecord pr = receiptList.get(position);
				
				ReceiptParams rp = new ReceiptParams(getActivity());
				rp.Param.setCDN(pr.getCDN());
				rp.Param.setATHZ_YMD(pr.getATHZ_YMD());
				rp.Param.setATHZ_HMS(pr.getATHZ_HMS());
				rp.Param.setAPN(pr.getAPN());
				rp.Param.setAFST_BZN(pr.getAFST_BZN());
				rp.Param.setAFST_NO(pr.getAFST_NO());
				rp.Param.setATHZ_AMT(pr.getATHZ_AMT());
				rp.Param.setCNCL_YMD(pr.getCNCL_YMD());
				rp.Param.setCNCL_AMT(pr.getCNCL_AMT());
				rp.Param.setAFST_NM(pr.getAFST_NM());
				Intent intent = new Intent(getActivity(),A007_2Activity.class);
				intent.putExtras(rp.getBundle());
				startActivity(intent);
				imgView.setVisibility(View.GONE);
				PreferenceDelegator.getInstance(getContext()).put(UiFlags.HIDE_HAND_TUTORIAL, "true");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Menu value 2 reloads the current inquiry from the first page and scrolls to the top; value 1
	 * opens a four-item popup that switches the inquiry code. Both need a selected card, and any
	 * other value only hides the tutorial image.
	 */
	@Override
	public void onMenuClick(int val) {
		try {
			imgView.setVisibility(View.GONE);
			switch (val) {
			case 2:
				
				if (!selected_card_number.equals("")) {
					if (cardListLayout.getVisibility() == View.VISIBLE) {
						cardListLayout.setVisibility(View.GONE);
						topToggle.setImageResource(R.drawable.listbox_darr_icon);
						bottomToggle.setVisibility(View.GONE);
					}
					INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
					INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
					INQ_ITRN_SUB_NEXTKEY_CDN = "";
					INQ_ITRN_SUB_NEXTKEY_APN = "";
		
					resetList = true;
					scrollToTop = true;
					requestReceipt(M_INQ_CD);

				}
			break;
			case 1:
					if (!selected_card_number.equals("")) {
						if (cardListLayout.getVisibility() == View.VISIBLE) {
							cardListLayout.setVisibility(View.GONE);
							topToggle.setImageResource(R.drawable.listbox_darr_icon);
							bottomToggle.setVisibility(View.GONE);
						}
						// Each popup item empties the list and sets M_INQ_CD, from item 1 to "0"
						// through item 4 to "3". It then clears the keys, requests the first page,
						// sets MainActivity's icon to the item number and installs the matching
						// adapter. The card-type strip is hidden here and shown again by
						// onTranResponse when codes 1 to 3 return rows.
						final FourItemPopup popup = new FourItemPopup(getActivity(),R.layout.custom_popup_menu3);
						popup.showPopupWindow();
						popup.setOnPopuMenuListener(new FourItemPopup.FourItemListener() {
							
							@Override
							public void onItem4Press() {
								receiptList.clear();
								receiptAdapter.notifyDataSetChanged();
								M_INQ_CD ="3";
								lineBelow.setVisibility(View.GONE);
								INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
								INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
								INQ_ITRN_SUB_NEXTKEY_CDN = "";
								INQ_ITRN_SUB_NEXTKEY_APN = "";
								
								receiptList.clear();
								requestReceipt(M_INQ_CD);
								MainActivity.setIcon(4);
								cardTypeLayout.setVisibility(View.GONE);
								cardTypeText.setText(getActivity().getResources().getString(R.string.A007_1_5));
								 completedReceiptAdapter = new CompletedReceiptAdapter(getActivity(),receiptList);
								 listView.setAdapter(completedReceiptAdapter);
								popup.dismiss();
							}
							
							@Override
							public void onItem3Press() {
								receiptList.clear();
								receiptAdapter.notifyDataSetChanged();
								M_INQ_CD ="2";
								lineBelow.setVisibility(View.GONE);
								INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
								INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
								INQ_ITRN_SUB_NEXTKEY_CDN = "";
								INQ_ITRN_SUB_NEXTKEY_APN = "";
								receiptList.clear();
								requestReceipt(M_INQ_CD);
								MainActivity.setIcon(3);
								cardTypeLayout.setVisibility(View.GONE);
								cardTypeText.setText(getActivity().getResources().getString(R.string.A007_1_6));
								 cancelledReceiptAdapter = new CancelledReceiptAdapter(getActivity(),receiptList);
								 listView.setAdapter(cancelledReceiptAdapter);
								popup.dismiss();
							}
							
							@Override
							public void onItem2Press() {
								receiptList.clear();
								receiptAdapter.notifyDataSetChanged();
								M_INQ_CD ="1";
								lineBelow.setVisibility(View.GONE);
								INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
								INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
								INQ_ITRN_SUB_NEXTKEY_CDN = "";
								INQ_ITRN_SUB_NEXTKEY_APN = "";
								receiptList.clear();
								requestReceipt(M_INQ_CD);
								MainActivity.setIcon(2);
								cardTypeLayout.setVisibility(View.GONE);
								cardTypeText.setText(getActivity().getResources().getString(R.string.A007_1_7));
								 receiptListAdapter = new ReceiptListAdapter(getActivity(),receiptList);
								 listView.setAdapter(receiptListAdapter);
								popup.dismiss();
							}
							
							@Override
							public void onItem1Press() {
								receiptList.clear();
								receiptAdapter.notifyDataSetChanged();
								M_INQ_CD ="0";
								lineBelow.setVisibility(View.GONE);
								INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
								INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
								INQ_ITRN_SUB_NEXTKEY_CDN = "";
								INQ_ITRN_SUB_NEXTKEY_APN = "";

								receiptList.clear();
								requestReceipt(M_INQ_CD);
								MainActivity.setIcon(1);
								cardTypeLayout.setVisibility(View.GONE);
								receiptAdapter = new ReceiptAdapter(getActivity(),receiptList);
								 listView.setAdapter(receiptAdapter);
								popup.dismiss();
							}
						});
						
					}	
			break;
			
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swipe-to-refresh reload: closes the dropdown and requests the first page with resetList.
	 * showProgress is turned off so requestData gets false as its progress argument; the response
	 * or error turns it back on.
	 */
	@Override
	public void onRefresh() {
		try {

			if (cardListLayout.getVisibility() == View.VISIBLE) {
				cardListLayout.setVisibility(View.GONE);
				topToggle.setImageResource(R.drawable.listbox_darr_icon);
				bottomToggle.setVisibility(View.GONE);
			}
			showProgress = false;
			
			INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
			INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
			INQ_ITRN_SUB_NEXTKEY_CDN = "";
			INQ_ITRN_SUB_NEXTKEY_APN = "";

			resetList = true;
			requestReceipt(M_INQ_CD);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When UiFlags.RELOAD_RECEIPT is raised, empties the list through whatever adapter is
	 * installed, restarts from the first page and lowers the flag so this runs once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			if (UiFlags.RELOAD_RECEIPT) {
				INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
				INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
				INQ_ITRN_SUB_NEXTKEY_CDN = "";
				INQ_ITRN_SUB_NEXTKEY_APN = "";

				receiptList.clear();
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
				requestReceipt(M_INQ_CD);
				UiFlags.RELOAD_RECEIPT = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * On a failed request the spinner stops, showProgress is restored and the card header is
	 * redrawn for users with several cards. The rows are cleared through the adapter for the
	 * current code, and a NOTI_CHANGE broadcast with alrim_count "0" is sent. resetList and
	 * loadingMore keep their values.
	 */
	@Override
	public void onTranError(String requestId, Object message) {
		try {

			swipeRefreshLayout.setRefreshing(false);
			showProgress = true;
			
			if (mCardList.size() > 1) {
				cardLayout.setVisibility(View.VISIBLE);
				if (selected_card_name.equals("null")) {
					cardNameText.setText("");
				} else {
					cardNameText.setText(selected_card_name);
				}
				
				String s1 = selected_card_number.substring(0,4);
				String s2 = selected_card_number.substring(12,selected_card_number.length());
				cardNumberText.setText(s1+" - **** - **** - "+s2);
				
			} else {
				cardLayout.setVisibility(View.GONE);
			}
			
			receiptList.clear();
			
			if (M_INQ_CD.equals("0")) {
				receiptAdapter.notifyDataSetChanged();
			} else if (M_INQ_CD.equals("1")) {
				receiptListAdapter.notifyDataSetChanged();
			} else if (M_INQ_CD.equals("2")) {
				cancelledReceiptAdapter.notifyDataSetChanged();
			} else if (M_INQ_CD.equals("3")) {
				completedReceiptAdapter.notifyDataSetChanged();
			}
			
			Intent intent1 = new Intent("NOTI_CHANGE");
			intent1.putExtra("alrim_count", "0");
			getActivity().getApplicationContext().sendBroadcast(intent1);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handles only the IBK_MBL_L101 reply to requestReceipt. It stores the next-page keys,
	 * re-reads the card list, clears the rows first when resetList is set and appends one
	 * PaymentRecord per returned row. It then sets the empty state, card header, tutorial and
	 * margins, notifies the active adapter and sends NOTI_CHANGE with getNOTI_CNT(). Pending
	 * snackbar flags are each shown once and lowered.
	 */
	@Override
	public void onTranResponse(String requestId, Object successMessage) {
		try {
			if(!requestId.equals("IBK_MBL_L101")) return;
			
			SettlementInquiryResponse ri = new SettlementInquiryResponse(successMessage);
			
			// An empty key means no further page; loadingMore is released only when all four keys
			// come back set.
			INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = ri.getINQ_ITRN_SUB_NEXTKEY_ATHZ_YMD();
			INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = ri.getINQ_ITRN_SUB_NEXTKEY_ATHZ_HMS();
			INQ_ITRN_SUB_NEXTKEY_CDN = ri.getINQ_ITRN_SUB_NEXTKEY_CDN();
			INQ_ITRN_SUB_NEXTKEY_APN = ri.getINQ_ITRN_SUB_NEXTKEY_APN();
			if (!INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD.equals("") && 
					!INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS.equals("") && 
					!INQ_ITRN_SUB_NEXTKEY_CDN.equals("") && 
					!INQ_ITRN_SUB_NEXTKEY_APN.equals(""))
				loadingMore = false;
			
			devLog("demoz","REsponse ===============");
			devLog("demoz","RES : "+ INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD);
			devLog("demoz","RES : "+ INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS);
			devLog("demoz","RES : "+ INQ_ITRN_SUB_NEXTKEY_CDN);
			devLog("demoz","RES : "+ INQ_ITRN_SUB_NEXTKEY_APN);
			
			// The card list and page total are re-read from MyCardFragment on every response, so
			// later dropdown paging follows their current values.
			mCardList = MyCardFragment.cardList;
			totalPages = MyCardFragment.total_page;
			
			//CLEAR LIST DATA AND BIND TO ADAPTER
			if(resetList) {
				receiptList.clear();
				if (M_INQ_CD.equals("0")) {
					receiptAdapter.notifyDataSetChanged();
				} else if (M_INQ_CD.equals("1")) {
					receiptListAdapter.notifyDataSetChanged();
				} else if (M_INQ_CD.equals("2")) {
					cancelledReceiptAdapter.notifyDataSetChanged();
				} else if (M_INQ_CD.equals("3")) {
					completedReceiptAdapter.notifyDataSetChanged();
				}
				 

			}
			
			// The detail list works as a cursor: move(i) selects row i, and the getters then
			// return that row's fields.
			InquiryItemDetail iid = ri.getINQ_ITRN_SUB_LIST();
			for(int i=0;i<iid.getLength();i++){
				iid.move(i);
					PaymentRecord pr = new PaymentRecord();
					pr.setALNC_CD_NM(iid.getALNC_CD_NM());
					pr.setCCAL_CD(iid.getCCAL_CD());
					pr.setCRNC_AMT(iid.getCRNC_AMT());
					pr.setAPLC_DCD(iid.getAPLC_DCD());
					pr.setCDN(iid.getCDN());
					pr.setSTSD_YMD(iid.getSTSD_YMD());
					pr.setAFST_NO(iid.getAFST_NO());
					pr.setNIIN_YN(iid.getNIIN_YN());
					pr.setPDCD_DCD(iid.getPDCD_DCD());
					pr.setATHZ_HMS(iid.getATHZ_HMS());
					pr.setAFST_BZN(iid.getAFST_BZN());
					pr.setINSL_TRM(iid.getINSL_TRM());
					pr.setAFST_NM(iid.getAFST_NM());
					pr.setATHZ_AMT(iid.getATHZ_AMT());
					pr.setAMSL_DSCN_AMT(iid.getAMSL_DSCN_AMT());
					pr.setCNCL_AMT(iid.getCNCL_AMT());
					pr.setBNG_YMD(iid.getBNG_YMD());
					pr.setATHZ_YMD(iid.getATHZ_YMD());
					pr.setCNCL_YMD(iid.getCNCL_YMD());
					pr.setAPN(iid.getAPN());
					receiptList.add(pr);
			}
			
			// IF NO DATA, SHOW NO DATA IMAGE AND MAKE LAYOUT UNSELECTABLE
			if(receiptList.size() == 0){
				noReceiptLayout.setVisibility(View.VISIBLE);
				receiptLayout.setVisibility(View.GONE);
				cardTypeLayout.setVisibility(View.GONE);
				swipeRefreshLayout.setEnabled(false);
				lineBelow.setVisibility(View.GONE);
				
			} else {
				swipeRefreshLayout.setEnabled(true);
				if (M_INQ_CD.equals("1") || M_INQ_CD.equals("2") || M_INQ_CD.equals("3"))
					cardTypeLayout.setVisibility(View.VISIBLE);

				receiptLayout.setVisibility(View.VISIBLE);
				noReceiptLayout.setVisibility(View.GONE);
				lineBelow.setVisibility(View.VISIBLE);
				
				//SHOW HAND-TUTORIAL IF IT HAS NOT BEEN HIDDEN YET
				if (PreferenceDelegator.getInstance(getContext()).get(UiFlags.HIDE_HAND_TUTORIAL).equals("")) {
					imgView.setVisibility(View.VISIBLE);
					this.frameAnimation = (AnimationDrawable) imgView.getBackground();
					frameAnimation.start();  
				}			
			}
						
			//HANDLE DISPLAY FOR SELECTED CARD VALUE
			//IF USER ONLY HAS 1 CARD, HIDE THE CARD LAYOUT
			if (mCardList.size() > 1) {
				cardLayout.setVisibility(View.VISIBLE);
				if (selected_card_name.equals("null")) {
					cardNameText.setText("");
				} else {
					cardNameText.setText(selected_card_name);
				}
				
				String s1 = selected_card_number.substring(0,4);
				String s2 = selected_card_number.substring(12,selected_card_number.length());
				cardNumberText.setText(s1+" - **** - **** - "+s2);

			} else {
				cardLayout.setVisibility(View.GONE);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)cardTypeLayout.getLayoutParams();
				layoutParams.topMargin = 0;
				cardTypeLayout.setLayoutParams(layoutParams);
				
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)listContainer.getLayoutParams();
				params.topMargin = 0;
				listContainer.setLayoutParams(params);
				cardLayout.setVisibility(View.GONE);
			}
			devLog("demoz","All Receipt List : "+receiptList.size());
	
			if (M_INQ_CD.equals("0")) {
				receiptAdapter.notifyDataSetChanged();
			} else if (M_INQ_CD.equals("1")) {
				receiptListAdapter.notifyDataSetChanged();
			} else if (M_INQ_CD.equals("2")) {
				cancelledReceiptAdapter.notifyDataSetChanged();
			} else if (M_INQ_CD.equals("3")) {
				completedReceiptAdapter.notifyDataSetChanged();
			}
			// setSelectionAfterHeaderView moves the list to its first row once, then the flag is
			// lowered.
			if (scrollToTop) {
				listView.setSelectionAfterHeaderView();
				scrollToTop = false;
			
			}
			Intent intent1 = new Intent("NOTI_CHANGE");
			intent1.putExtra("alrim_count", ri.getNOTI_CNT());
			getActivity().getApplicationContext().sendBroadcast(intent1);
			
			swipeRefreshLayout.setRefreshing(false);
			showProgress = true;
			UiFlags.WILL_RELOAD = false;
			
			// Each snackbar flag is shown on the next successful response and then lowered, so its
			// message appears once.
			if (UiFlags.SHOW_SEND_SUCCESS_SNACKBAR) {
				showSnackBar();
				UiFlags.SHOW_SEND_SUCCESS_SNACKBAR = false;
			}
			
			if (UiFlags.SHOW_UPDATE_SNACKBAR) {
				showUpdatedSnackBar();
				UiFlags.SHOW_UPDATE_SNACKBAR = false;
			}
			
			if (UiFlags.SHOW_MOVE_SUCCESS_SNACKBAR) {
				showMoveSuccess();
				UiFlags.SHOW_MOVE_SUCCESS_SNACKBAR = false;
			}
			
			if (UiFlags.SHOW_CANCEL_SUCCESS_SNACKBAR) {
				showCancelSuccess();
				UiFlags.SHOW_CANCEL_SUCCESS_SNACKBAR = false;
			}
			// resetList is lowered only here, so after an error the next response still replaces
			// the rows.
			resetList = false;
			// For code "0" the list container is pushed below the card header. For codes "1" to
			// "3" the card-type strip and the empty-state layout take that offset, and the list
			// container sits at 0. Users with a single card were handled above, so nothing moves
			// here for them.
			if (M_INQ_CD.equals("0") && mCardList.size() > 1) {
				
			      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)listContainer.getLayoutParams();
		            layoutParams.topMargin = cardLayout.getHeight();
		            devLog("demoz","Heigh 0 : "+cardLayout.getHeight());
		            listContainer.setLayoutParams(layoutParams);
		            
		            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams)cardTypeLayout.getLayoutParams();
		            layoutParams2.topMargin = 0;
		            cardTypeLayout.setLayoutParams(layoutParams2);
		           
		            ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams)noReceiptLayout.getLayoutParams();
		            layoutParams3.topMargin = 0;
		            devLog("demoz","Heigh 0 : "+cardLayout.getHeight());
		            noReceiptLayout.setLayoutParams(layoutParams3);

			} else if ((M_INQ_CD.equals("1") || M_INQ_CD.equals("2") || M_INQ_CD.equals("3")) && mCardList.size() > 1){
			      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)cardTypeLayout.getLayoutParams();
		            layoutParams.topMargin = cardLayout.getHeight();
		            devLog("demoz","Heigh 1,2,3 :"+cardLayout.getHeight());
		            cardTypeLayout.setLayoutParams(layoutParams);
		            
		            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams)listContainer.getLayoutParams();
		            layoutParams2.topMargin = 0;
		            listContainer.setLayoutParams(layoutParams2);
		            
		          
		              ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams)noReceiptLayout.getLayoutParams();
			            layoutParams3.topMargin = cardLayout.getHeight();
			            devLog("demoz","Heigh 0 : "+cardLayout.getHeight());
			            noReceiptLayout.setLayoutParams(layoutParams3);
			}

			// A push-triggered load raises CardFlags.RELOAD_CARD once and lowers
			// AppState.PUSH_GCM.
			if (AppState.PUSH_GCM) {
				CardFlags.RELOAD_CARD = true;
				AppState.PUSH_GCM = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the tab for the current card. With UiFlags.WILL_RELOAD it restores the selected card
	 * from preferences, applies any card named in the push bundle and restarts with resetList.
	 * Without that flag it applies the push bundle, rewrites the header text and restarts after
	 * emptying the list itself. When MyCardFragment has no cards, the no-card layout replaces the
	 * receipt area and pull-to-refresh is disabled.
	 */
	@Override
	public void reloadPage() {
		try {
			imgView.setVisibility(View.GONE);
			
			if (cardListLayout.getVisibility() == View.VISIBLE) {
				cardListLayout.setVisibility(View.GONE);
				topToggle.setImageResource(R.drawable.listbox_darr_icon);
				bottomToggle.setVisibility(View.GONE);
			}
			
			if (UiFlags.WILL_RELOAD) {
				if(MyCardFragment.cardList.size() != 0) {
					// The name is found by matching the stored number in the card list; if no card
					// matches, the previous name is kept.
					selected_card_number = PreferenceDelegator.getInstance(getActivity()).get(AppState.APP_SELECTED_CARD_NUMBER);
					
					for (int i=0; i<MyCardFragment.cardList.size(); i++) {
						if (MyCardFragment.cardList.get(i).getCARD_NO().equals(selected_card_number)) {
							selected_card_name = MyCardFragment.cardList.get(i).getCARD_BYNM();
							break;
						}
					}
					
					AppState.selected_card_number = selected_card_number;
					AppState.selected_card_name = selected_card_name;
					
					// A push payload with a "_c" entry is parsed as CardCodeInfo. Unless its type
					// is "03", its card becomes the selection, but AppState and preferences change
					// only if that card exists in mCardList.
					final BizApplication app = (BizApplication)this.getActivity().getApplication();
					if (app.getGCMBundle() != null) 
						pushBundle = app.getGCMBundle();
					
					if (pushBundle != null) {
						if (pushBundle.getString("_c") != null) {
							CardCodeInfo cci = new CardCodeInfo(pushBundle.getString("_c")); 
							if (!cci.getCd_Type().equals("03")) {
								selected_card_number = cci.getCd_CardNO();
								boolean cardExist = false;
								for (int i=0; i<mCardList.size(); i++) {
									if (mCardList.get(i).getCARD_NO().equals(cci.getCd_CardNO())) {
										selected_card_name = mCardList.get(i).getCARD_BYNM();
										cardExist = true;
										break;
									}
								}
								
								if (cardExist) {
									AppState.selected_card_number = cci.getCd_CardNO();
									AppState.selected_card_name = selected_card_name;
									PreferenceDelegator.getInstance(getContext()).put(AppState.APP_SELECTED_CARD_NUMBER,cci.getCd_CardNO());
									
								}
								
							}
							// Clearing the application's bundle keeps the same push from being
							// applied on a later reload.
							app.getGCMBundle().clear();
						}
					}
					
					// The local selection is taken back from AppState, so a pushed card not found
					// in mCardList is dropped here.
					selected_card_number = AppState.selected_card_number;
					selected_card_name = AppState.selected_card_name;

					mCardList = MyCardFragment.cardList;
					totalPages = MyCardFragment.total_page;
					INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
					INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
					INQ_ITRN_SUB_NEXTKEY_CDN = "";
					INQ_ITRN_SUB_NEXTKEY_APN = "";
					
					resetList = true;
					requestReceipt(M_INQ_CD);					
					UiFlags.WILL_RELOAD = false;
					noCardLayout.setVisibility(View.GONE);
					swipeRefreshLayout.setEnabled(true);
				} else {
					noCardLayout.setVisibility(View.VISIBLE);
					receiptLayout.setVisibility(View.GONE);
					swipeRefreshLayout.setEnabled(false);
				}
			} else {
				if(MyCardFragment.cardList.size() != 0) {
					final BizApplication app = (BizApplication)this.getActivity().getApplication();
					if (app.getGCMBundle() != null) 
						pushBundle = app.getGCMBundle();
					
					if (pushBundle != null) {
						if (pushBundle.getString("_c") != null) {
							CardCodeInfo cci = new CardCodeInfo(pushBundle.getString("_c")); 
							if (!cci.getCd_Type().equals("03")) {
								selected_card_number = cci.getCd_CardNO();
								boolean cardExist = false;
								for (int i=0; i<mCardList.size(); i++) {
									if (mCardList.get(i).getCARD_NO().equals(cci.getCd_CardNO())) {
										selected_card_name = mCardList.get(i).getCARD_BYNM();
										cardExist = true;
										break;
									}
								}
								
								if (cardExist) {
									AppState.selected_card_number = cci.getCd_CardNO();
									AppState.selected_card_name = selected_card_name;
									PreferenceDelegator.getInstance(getContext()).put(AppState.APP_SELECTED_CARD_NUMBER,cci.getCd_CardNO());
									
								}
								
							} 
							app.getGCMBundle().clear();
						}
					}
					// Jumps back to the first row before reloading.
					listView.setSelectionAfterHeaderView();
					
					selected_card_number = AppState.selected_card_number;
					selected_card_name = AppState.selected_card_name;
					if(selected_card_name.equals("null")){
						cardNameText.setText("");
					} else {
						cardNameText.setText(selected_card_name);
					}
					
					String s1 = selected_card_number.substring(0,4);
					String s2 = selected_card_number.substring(12,selected_card_number.length());
					cardNumberText.setText(s1+" - **** - **** - "+s2);
					
					mCardList = MyCardFragment.cardList;
					totalPages = MyCardFragment.total_page;
					INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD = "";
					INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS = "";
					INQ_ITRN_SUB_NEXTKEY_CDN = "";
					INQ_ITRN_SUB_NEXTKEY_APN = "";
				
					// The list is emptied here rather than through resetList, so the response
					// simply appends to an empty list.
					receiptList.clear();
					requestReceipt(M_INQ_CD);
					noCardLayout.setVisibility(View.GONE);
				} else {
					noCardLayout.setVisibility(View.VISIBLE);
					receiptLayout.setVisibility(View.GONE);
					swipeRefreshLayout.setEnabled(false);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each snackbar helper shows one fixed string resource in the static container; onTranResponse
	 * calls them when the matching UiFlags flag is set.
	 */
	public void showCancelSuccess() {
		SnackbarHelper.show(getActivity(), container, getResources().getString(R.string.A007_1P_2));

	}
	
	public void showMoveSuccess() {
		SnackbarHelper.show(getActivity(), container, getResources().getString(R.string.A007_1P_3));
	}
	
	public void showSnackBar() {
		SnackbarHelper.show(getActivity(), container, getResources().getString(R.string.A007_1P_1));
	}

	public void showUpdatedSnackBar() {
		SnackbarHelper.show(getActivity(), container, getResources().getString(R.string.A007_1P_4));
	}
	
	/**
	 * Sends the inquiry for the given code and the selected card with the four stored keys. Empty
	 * keys ask for the first page, and stored keys ask for the page after the last response. The
	 * request goes out under IBK_MBL_L101, the only id onTranResponse accepts, with showProgress
	 * as the progress argument. A failure while building the message is only printed.
	 */
	public final void requestReceipt(String param){
		try {
			InquiryItemRequest mRequest = new InquiryItemRequest();
			mRequest.setINQ_CD(param);
			mRequest.setCDN(selected_card_number);
			mRequest.setINQ_ITRN_SUB_NEXTKEY_ATHZ_YMD(INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD);
			mRequest.setINQ_ITRN_SUB_NEXTKEY_ATHZ_HMS(INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS);
			mRequest.setINQ_ITRN_SUB_NEXTKEY_CDN(INQ_ITRN_SUB_NEXTKEY_CDN);
			mRequest.setINQ_ITRN_SUB_NEXTKEY_APN(INQ_ITRN_SUB_NEXTKEY_APN);
			
			devLog("demoz","request ===============");
			devLog("demoz","req : "+ INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD);
			devLog("demoz","req : "+ INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS);
			devLog("demoz","req : "+ INQ_ITRN_SUB_NEXTKEY_CDN);
			devLog("demoz","req : "+ INQ_ITRN_SUB_NEXTKEY_APN);
			
			requestSender.requestData("IBK_MBL_L101",mRequest.getSendMessage(),showProgress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
