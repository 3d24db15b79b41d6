/*
 * A shared singleton that turns advertisement records cached in ValueStore into Ads_Item lists and
 * opens the popup ad screen or a landing link. It also posts ad-exposure reports and stores a
 * weekly schedule in preferences. Every instance(context) call replaces the static context, so all
 * methods use the context from the most recent call. openPopup and isNewUrl rebuild the popup list
 * through fetchPopupAds on each use. The first popup's image URL is saved under SAVE_URL, and
 * isNewUrl compares against that saved value.
 */
package app.advertise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import card.manage.ValidityChecker;
import app.card.message.AdsExposureRequest;
import app.card.message.BannerAdsResponse;
import app.card.message.PopupAdsResponse;
import app.log.DevLog;
import app.net.request.PostTask;
import app.params.AdParams;
import app.store.ValueStore;
import app.text.format.TextFormats;

import com.bridetra.telvavia.adapter.item.Ads_Item;
import com.bridetra.telvavia.advertise.AdvertisePopup;
import com.webcash.sws.pref.PreferenceDelegator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;

public class AdvertiseManager {

	@SuppressLint("StaticFieldLeak")
	public static AdvertiseManager instance;
	@SuppressLint("StaticFieldLeak")
	public static Context context;
	public static final String mSaveUrl = "SAVE_URL";

	/**
	 * The instance is created lazily without synchronisation, and the context is overwritten on
	 * every call, even when the instance already exists.
	 */
	public static AdvertiseManager instance(Context context) {
		AdvertiseManager.context = context;
		if (instance == null) {
			instance = new AdvertiseManager();
		}
		return instance;
	}

	// Open the popup, getting the advertisement information.
	public void openPopup() {

		try {

			// Each fetchPopupAds call parses the stored JSON again, so this method parses it
			// several times per call.
			if(fetchPopupAds().size() > 0) {
				if(fetchPopupAds().get(0).getP_ADS_AOS_URL().isEmpty()) return;
				if(fetchPopupAds().get(0).getP_ADS_AOS_URL() == null) return;


				// The URL is saved before the launch, so afterwards isNewUrl returns false for
				// this same first popup.
				PreferenceDelegator.getInstance(context).put(mSaveUrl, fetchPopupAds().get(0).getP_ADS_AOS_URL());
				Intent intent = new Intent(context, AdvertisePopup.class);
				// Only the first matching popup item is shown, passed as the extras bundle built
				// by buildPopupParam.
				intent.putExtras(buildPopupParam(fetchPopupAds().get(0)).getBundle());
				context.startActivity(intent);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isNewUrl(){
		// With no popup item the current URL is "", so the result is true whenever the saved URL
		// differs from the first popup's URL or from "".
		String curUrl = fetchPopupAds().size() > 0 ? fetchPopupAds().get(0).getP_ADS_AOS_URL() : "";
		String saveUrl = PreferenceDelegator.getInstance(context).get(mSaveUrl);
		if(curUrl.equals(saveUrl))	return false;
		else	return true;
	}
	
	// Open a link in the app that views it.
	public boolean openUrl(String url) {

		try {
			// Any exception from parsing the URI or starting the activity, such as no app handling
			// it, is caught, and the method then returns false.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			context.startActivity(intent);

			DevLog.devLog(">>>>> loaded url: " + url);

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// Report the advertisement exposure to the server.
	public void requestAdvertise(Ads_Item item, int index){

		try {

			Calendar calendar = Calendar.getInstance(Locale.getDefault());

			// The index becomes ADS_GB, the user id comes from preferences, and the exposure date
			// and time come from the current default-locale calendar.
			AdsExposureRequest ar = new AdsExposureRequest();
			ar.setUSER_ID(PreferenceDelegator.getInstance(context).get(
					"USER_ID"));
			ar.setADS_GB(String.valueOf(index));
			ar.setEXPS_CD(item.getP_EXPS_CD());
			ar.setADS_SEQ(item.getP_ADS_SEQ());
			ar.setADS_EXPS_DT(TextFormats.formatDate(calendar));
			ar.setADS_EXPS_TM(TextFormats.formatTime(calendar));

			// The report is posted through PostTask, and this method never reads the response.
			new PostTask("IBK_MBL_P009", ar.getSendMessage()).execute();

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Ads_Item> getAdsBannerRec(){
		ArrayList<Ads_Item> list = new ArrayList<>();
		try {
			// A parse failure is caught, and the method returns the items collected so far, which
			// may be none.
			BannerAdsResponse body = new BannerAdsResponse(new JSONArray(ValueStore.getInstance().get("BANNER_REC")));
			if (body.getLength() > 0) {

				// The response is read like a cursor: moveFirst, then moveNext after each row,
				// with the getters reading the current row.
				body.moveFirst();

				for (int i = 0; i < body.getLength(); i++) {
					Ads_Item item = new Ads_Item();
					item.setP_ADS_AOS_URL(body.getB_ADS_AOS_URL());
					item.setP_ADS_IOS_URL(body.getB_ADS_IOS_URL());
					item.setP_ADS_LANDING_URL(body.getB_ADS_LANDING_URL());
					item.setP_ADS_SEQ(body.getB_ADS_SEQ());
					item.setP_EXPS_CD(body.getB_EXPS_CD());

					// Banners with a null or empty Android image URL are skipped.
					if (body.getB_ADS_AOS_URL() != null && !body.getB_ADS_AOS_URL().isEmpty()) {
						list.add(item);
					}

					body.moveNext();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public final ArrayList<Ads_Item> fetchPopupAds() {

		// ADS_GB is parsed outside the try, so a missing or non-numeric value throws
		// NumberFormatException out of this method.
		int datacode = Integer.parseInt(ValueStore.getInstance().get("ADS_GB"));

		ArrayList<Ads_Item> list = new ArrayList<Ads_Item>();

		try {
			PopupAdsResponse body = new PopupAdsResponse(new JSONArray(ValueStore.getInstance().get("POPUP_REC")));
			if (body.getLength() > 0) {

				body.moveFirst();

				for (int i = 0; i < body.getLength(); i++) {
					Ads_Item item = new Ads_Item();
					item.setP_EXPS_CD(body.getP_EXPS_CD());
					item.setP_ADS_SEQ(body.getP_ADS_SEQ());
					item.setP_ADS_LANDING_URL(body.getP_ADS_LANDING_URL());
					item.setP_ADS_IOS_URL(body.getP_ADS_IOS_URL());
					item.setP_ADS_AOS_URL(body.getP_ADS_AOS_URL());

					// Only ADS_GB 1 selects code "A"; any other number, such as 2, keeps only
					// records whose exposure code is "B", compared without regard to case.
					String advGb = datacode == 1 ? "A" : "B";

					if (body.getP_EXPS_CD().equalsIgnoreCase(advGb)) {
						list.add(item);
					}

					body.moveNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	public final AdParams buildPopupParam(Ads_Item item) {

		// Only the exposure code, sequence, landing URL and Android image URL are copied into the
		// parameters that openPopup sends as extras.
		AdParams adp = new AdParams(context);

		adp.Param.setP_EXPS_CD(item.getP_EXPS_CD());
		adp.Param.setP_ADS_SEQ(item.getP_ADS_SEQ());
		adp.Param.setP_ADS_LANDING_URL(item.getP_ADS_LANDING_URL());
		adp.Param.setP_ADS_AOS_URL(item.getP_ADS_AOS_URL());

		return adp;
	}

	/**
	 * The next-week day, month and year from ValidityChecker are stored as strings under three
	 * preference keys, which cancelSchedule later blanks.
	 */
	public void setSchedule(){
		ValidityChecker vc = new ValidityChecker();
		vc.setDateOfCalendar(context, 6);
		PreferenceDelegator.getInstance(context).put("DAYS_OF_WEEK", "" + vc.getNextWeekOfDays());
		PreferenceDelegator.getInstance(context).put("MONTH_OF_WEEK", "" + vc.getNextWeekOfMonth());
		PreferenceDelegator.getInstance(context).put("YEAR_OF_WEEK", "" + vc.getNextWeekOfYear());
	}

	public void cancelSchedule(){
		PreferenceDelegator.getInstance(context).put("DAYS_OF_WEEK", "");	// Clear the stored schedule.
		PreferenceDelegator.getInstance(context).put("MONTH_OF_WEEK", "");
		PreferenceDelegator.getInstance(context).put("YEAR_OF_WEEK", "");
	}

}
