/*
 * Shows the "more" tab. Four option views open profile, card list, contact and settings screens. A
 * grid built from the MENU_INFO JSON held in ValueStore lists menu entries. Tapping an entry with
 * an app id either launches the installed app with that package name or opens its Play Store page.
 * onTranResponse stores the notification and limit settings from an IBK_MBL_R007 reply in
 * preferences, then opens the settings screen.
 */
package app.card.home;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.adapter.SettingAdapter;
import app.card.message.MenuResponse;
import app.card.message.NotiSettingRecord;
import app.model.AppStatus;
import app.log.DevLog;
import app.store.ValueStore;
import app.tran.TransactionManager;

import com.bridetra.telvavia.A010_1_Activity;
import com.bridetra.telvavia.A010_2_Activity;
import com.bridetra.telvavia.A010_9_Activity;
import com.bridetra.telvavia.R;
import com.webcash.sws.pref.PreferenceDelegator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MoreMenuFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, TransactionManager.TransactionListener {
    /**
     * Static cache returned by newInstance, so the menu state below is shared by every caller.
     */
    public static MoreMenuFragment sharedInstance;

    public int[] menuIcons;
    public ArrayList<AppStatus> menuList;
    public SettingAdapter menuAdapter;
    public GridView menuView;

    /**
     * Scratch flags for onItemClick; isWeb stays true until an installed package matches.
     */
    public boolean isWeb = true;
    public boolean hasAppId = false;

    public static MoreMenuFragment newInstance() {
        try {
            if (sharedInstance == null) {
                sharedInstance = new MoreMenuFragment();
                Bundle args = new Bundle();
                sharedInstance.setArguments(args);
            }
            return sharedInstance;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.view_more_main_tab, container, false);
            menuView = (GridView)view.findViewById(R.id.grid_setting);

            TransactionManager transaction = new TransactionManager(getActivity(),this);

            view.findViewById(R.id.option_profile).setOnClickListener(this);
            view.findViewById(R.id.option_cardlist).setOnClickListener(this);
            view.findViewById(R.id.option_contact).setOnClickListener(this);

            view.findViewById(R.id.option_setting).setOnClickListener(this);

            // Builds the grid while the view is created, so menuView must already be assigned
            // above.
            loadMenu();

            return view;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onClick(View v) {

        try {
            Intent intent = null;
            // Each case only prepares an intent; the default case returns so startActivity never
            // receives null.
            switch(v.getId()) {

                case R.id.option_cardlist:
                    intent = new Intent(getActivity(), A010_2_Activity.class);
                    break;

                case R.id.option_contact:

                    // An empty QNA_URL leaves the contact option without an action; a non-empty
                    // value is opened with ACTION_VIEW.
                    if (ValueStore.getInstance().get("QNA_URL").equals("")) {
                        return;
                    }
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ValueStore.getInstance().get("QNA_URL")));
                    break;

                case R.id.option_profile:
                    intent = new Intent(getActivity(), A010_1_Activity.class);
                    break;

                case R.id.option_setting:
                    intent = new Intent(getActivity(), A010_9_Activity.class);
                    break;

                default:
                    return;
            }

            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    @Override
    public void onTranResponse(String tranID, Object object) {

        try {
            // Each setting is copied into preferences under the name of its field, for example
            // LIMIT_STRT_TM, before the settings screen opens.
            if (tranID.equals("IBK_MBL_R007")) {

                DevLog.devLog("msg", "object >>> " + object.toString());
                NotiSettingRecord response = new NotiSettingRecord(object);

                PreferenceDelegator.getInstance(getContext()).put("NOTI_STS", response.getNOTI_STS());
                PreferenceDelegator.getInstance(getContext()).put("HANDO_STS", response.getHANDO_STS());
                PreferenceDelegator.getInstance(getContext()).put("LIMIT_STS", response.getLIMIT_STS());
                PreferenceDelegator.getInstance(getContext()).put("LIMIT_STRT_AMPM", response.getLIMIT_STRT_AMPM());
                PreferenceDelegator.getInstance(getContext()).put("LIMIT_STRT_TM", response.getLIMIT_STRT_TM());
                PreferenceDelegator.getInstance(getContext()).put("LIMIT_END_GB", response.getLIMIT_END_GB());
                PreferenceDelegator.getInstance(getContext()).put("LIMIT_END_AMPM", response.getLIMIT_END_AMPM());
                PreferenceDelegator.getInstance(getContext()).put("LIMIT_END_TM", response.getLIMIT_END_TM());

                Intent intent = new Intent(getActivity(), A010_9_Activity.class);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onTranError(String tranID, Object object) {

    }

    /**
     * Builds the menu grid. menuIcons holds a single icon, and SettingAdapter receives it together
     * with the whole menu list.
     */
    public final void loadMenu(){
        // Runs in its own try block, so the menu list below is built even if this step fails.
        try {
            // 메뉴별 아이콘 정보
            menuIcons = new int[]{
                    R.drawable.ai_payment_icon

            };
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // MENU_INFO must hold a JSON array; a missing or malformed value throws here and the
            // grid gets no adapter.
            MenuResponse response = new MenuResponse(new JSONArray(ValueStore.getInstance().get("MENU_INFO")));


            menuList = new ArrayList<>();

            // Reads the response as a cursor, one menu per moveNext, getLength times.
            response.moveFirst();

            for (int i = 0; i < response.getLength(); i++) {

                AppStatus statusItem = new AppStatus();

                statusItem.setApp_id(response.getMenuID());
                statusItem.setApp_name(response.getMenuName());
                // Availability is stored as the text "true" or "false".
                statusItem.setC_available(String.valueOf(response.isMenuAvailable()));
                statusItem.setC_reason(response.getMenuAvailableReason());

                menuList.add(statusItem);

                response.moveNext();
            }

            menuAdapter = new SettingAdapter(getContext(),menuList,menuIcons);

            menuView.setAdapter(menuAdapter);
            menuView.setOnItemClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {

            // An empty app id sets hasAppId false, and the tap then does nothing.
            if (!"".equals(menuList.get(position).getApp_id())) {

                hasAppId = true;

            } else {
                hasAppId = false;
            }

            // Lists every installed application so the menu's app id can be matched against
            // package names.
            PackageManager pm = getContext().getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);

            if (hasAppId) {

                for (int i = 0; i < apps.size(); i++) {

                    // A matching package clears isWeb even when it has no launch intent, so no
                    // Play Store page opens for it.
                    if (menuList.get(position).getApp_id().equals(apps.get(i).packageName)) {
                        isWeb = false;
                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(apps.get(i).packageName);
                        if (intent != null) startActivity(intent);   //해당 App 실행!!
                    }

                }
                // 설치되지 않은 경우 Google Play로 이동
                if (isWeb) {

                    Uri uri = Uri.parse("market://details?id=" + menuList.get(position).getApp_id());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);

                }

                // Both flags are reset so the next tap starts again from isWeb true and hasAppId
                // false.
                isWeb = true;

                hasAppId = false;

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
