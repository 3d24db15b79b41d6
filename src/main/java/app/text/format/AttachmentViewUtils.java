/*
 * Static helpers for detail screens. The attachment list is built by clearing the target layout
 * and setting its visibility from the item count, then inflating one row per item. Each row gets
 * an icon background chosen from the file extension, a formatted size and tags for the click
 * listener. Other helpers show content either as plain text or as HTML in a WebView, find the
 * action bar container, resolve this app's launcher activity for badge-count broadcasts, and
 * toggle visibility by a count.
 */
package app.text.format;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.item.AttachFileItem;

import app.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttachmentViewUtils {

    /**
     * Passes isEdit as false, so no delete buttons are shown.
     */
    public static void displayAttachFileList(final Context context, final View.OnClickListener onClickListener,
                                             final ArrayList<AttachFileItem> attachFileList, final LinearLayout attachFileLayout) {
        displayAttachFileList(context, onClickListener, attachFileList, attachFileLayout, false);
    }

    @SuppressLint("InflateParams")
    public static void displayAttachFileList(final Context context, final View.OnClickListener onClickListener,
                                             final ArrayList<AttachFileItem> attachFileList, final LinearLayout attachFileLayout,
                                             boolean isEdit) {
        // Must run before the loop: it hides the layout when the list is empty and removes earlier
        // rows, so calling this again rebuilds the list instead of appending duplicates.
        setViewVisibleByCount(attachFileLayout, attachFileList.size());

        for(int i = 0; i < attachFileList.size(); i++) {

            // Inflated with no parent, so the row takes layout params only when addView attaches
            // it.
            View attachFileItem = View.inflate(context, R.layout.content_detail_view_attach_file_item, null);
            LinearLayout attachFileButton = (LinearLayout)attachFileItem.findViewById(R.id.ll_AttachFileItem);
            TextView tvAttachFileName = (TextView)attachFileItem.findViewById(R.id.tv_AttachFileName);
            TextView tvAttachFileSize = (TextView)attachFileItem.findViewById(R.id.tv_AttachFileSize);
            AttachFileItem attachFile = attachFileList.get(i);

            // 첨부파일 아이콘 설정 -> 확장자에 따른
            splitAttachFile(attachFile.getFILE_NAME(), attachFileButton);

            // 첨부파일 이름 세팅
            tvAttachFileName.setText(attachFile.getFILE_NAME());
            // The serial number is stored under its own tag key, so the delete button and the name
            // view carry the same key the listener reads.
            tvAttachFileName.setTag(R.id.attach_file_srno, attachFile.getATCH_SRNO());
            // 첨부파일 크기 -> 파일 크기 포맷 맞추기
            tvAttachFileSize.setText(TextFormats.fileSize(Long.parseLong(attachFile.getFILE_SIZE())));

            // 편집 모드일 때 삭제 버튼 표시
            if(isEdit && onClickListener != null) {
                // One listener serves both the delete button and the row click, so it must tell
                // them apart by view id.
                attachFileItem.findViewById(R.id.btn_FileDelete).setVisibility(View.VISIBLE);
                attachFileItem.findViewById(R.id.btn_FileDelete).setTag(R.id.attach_file_srno, attachFile.getATCH_SRNO());
                attachFileItem.findViewById(R.id.btn_FileDelete).setOnClickListener(onClickListener);
            }

            attachFileItem.findViewById(R.id.ll_AttachFileItem).setOnClickListener(onClickListener);
            // The whole AttachFileItem is the row's plain tag, so a click handler can recover it
            // through getTag().
            attachFileItem.findViewById(R.id.ll_AttachFileItem).setTag(attachFile);
            attachFileLayout.addView(attachFileItem);
        }
    }

    /**
     * isTextView decides which of the two views is shown; the other is set to GONE so it takes no
     * space.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void displayCollaboContentInView(boolean isTextView, TextView tvContentText, WebView wvContentWeb, String content) {
        if (isTextView) {
            tvContentText.setVisibility(View.VISIBLE);
            wvContentWeb.setVisibility(View.GONE);
            tvContentText.setText(content);
        } else {
            tvContentText.setVisibility(View.GONE);
            wvContentWeb.setVisibility(View.VISIBLE);
            // A null base URL and history URL load the string as UTF-8 HTML with no origin.
            wvContentWeb.loadDataWithBaseURL(null, content, "text/html", "utf-8",null);
            wvContentWeb.getSettings().setJavaScriptEnabled(true);
            // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
            wvContentWeb.getSettings().setBuiltInZoomControls(true);
            wvContentWeb.getSettings().setDisplayZoomControls(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void displayCollaboContentInView(boolean isTextView,  final TextView tvContentText, final WebView wvContentWeb, final String content, AppCompatActivity callActivity) {
        if (isTextView) {
            tvContentText.setVisibility(View.VISIBLE);
            wvContentWeb.setVisibility(View.GONE);
            tvContentText.setText(content);
        } else {
            tvContentText.setVisibility(View.GONE);
            wvContentWeb.setVisibility(View.VISIBLE);

            String str = "";

            try
            {
                // Splitting on "<" drops the delimiter, so every piece except the last gets it
                // back. For example, "a<b>c" gives ["a","b>c"], which is rebuilt as "a<" + "b>c".
                String[] split = content.split("\\<");

                for(int i=0; i<split.length; i++)
                {
                    String strTemp = "";

                    if(i<split.length-1)
                    {
                        strTemp = split[i]+"<";
                    }
                    else
                    {
                        strTemp  = split[i];
                    }

                    Pattern pattern = Pattern.compile("");
                    Matcher matcher = pattern.matcher(strTemp);
                    while(matcher.find())
                    {
                        String strFind = matcher.group();

                        Pattern pattern2 = Pattern.compile("");
                        Matcher matcher2 = pattern2.matcher(strFind);

                        while(matcher2.find())
                        {
                            strTemp = strTemp.replaceAll(matcher2.group(), "<a href='"+matcher2.group()+"' target='_blank'>"+matcher2.group()+"");
                        }
                    }

                    // Pieces are joined back in their original order.
                    str += strTemp;
                }
            }
            catch(Exception e)
            {
                // Any failure, such as a null content making split throw, falls back to loading
                // the content unchanged.
                str = content;
            }

            wvContentWeb.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
            wvContentWeb.getSettings().setJavaScriptEnabled(true);
            wvContentWeb.getSettings().setBuiltInZoomControls(true);
            wvContentWeb.getSettings().setDisplayZoomControls(false);
            wvContentWeb.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets this WebView load clicked links itself instead of
                    // passing them to another app.
                    return false;
                }
            });
        }
    }

    public static View getActionBarView(AppCompatActivity callingActivity) {
        Window window = callingActivity.getWindow();
        View v = window.getDecorView();
        // getIdentifier returns 0 when the framework has no such id, and then the decor view is
        // returned instead.
        int resId = callingActivity.getResources().getIdentifier("action_bar_container", "", "android");
        if (resId > 0) {
            return v.findViewById(resId);
        }
        else return v;
    }

    /**
     * Queries every MAIN/LAUNCHER activity visible to the package manager and returns the first
     * one whose package matches this app, ignoring case. It returns null when none matches.
     */
    public static String getLauncherClassName(Context context) {
        final PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : resolveInfos) {

            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;

            if (pkgName.equalsIgnoreCase(context.getPackageName())) {

                String className = resolveInfo.activityInfo.name;

                return className;
            }
        }
        return null;
    }

    /**
     * Without a launcher class nothing is sent. Otherwise the count, package and class go out in
     * one broadcast, and only receivers registered for this action react to it.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);

        if (launcherClassName == null) {
            return;
        }

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * A null or empty string clears the badge to 0. A non-numeric string such as "3a" is ignored
     * and the badge is left as it was.
     */
    public static void setBadge(Context context, String str) {
        if(TextUtils.isEmpty(str)) {
            setBadge(context, 0);
            return;
        }

        try {
            int count = Integer.parseInt(str);
            setBadge(context, count);
        } catch(Exception e) { }
    }

    /**
     * Uses INVISIBLE, so the icon keeps its space, unlike setViewVisibleByCount, which uses GONE.
     */
    public static void setFileIcon(ImageView iv_file_icon, int count) {
        if(count == 0)
            iv_file_icon.setVisibility(View.INVISIBLE);
        else
            iv_file_icon.setVisibility(View.VISIBLE);
    }

    public static void setViewVisibleByCount(View v, int count) {
        if(count == 0) v.setVisibility(View.GONE);
        else v.setVisibility(View.VISIBLE);

        // Children are removed whatever the count; displayAttachFileList relies on this to start
        // from an empty layout.
        if(v instanceof LinearLayout)
            ((LinearLayout)v).removeAllViews();
    }

    public static void setViewVisibleByCount(View v, String count) {
        // If count is null or getNumber returns an empty string, visibility is left unchanged.
        // parseInt still runs on the original string, not on getNumber's result.
        if(count != null && !NumberUtils.getNumber(count).equals("")) {
            int iCount = Integer.parseInt(count);
            setViewVisibleByCount(v, iCount);
        }
    }

    public static void splitAttachFile(String fileName, ViewGroup attachFileButton) {

        // The extension is the text after the last dot, so "report.v2.pdf" gives "pdf". "..."
        // splits to an empty array, the index -1 throws, and the catch picks the download icon.
        String[] splitFile = fileName.split("\\.");
        String type;

        try {
            type = splitFile[splitFile.length-1];

            // The extension is matched as a substring of the space-separated list, so "docx"
            // selects the Word icon.
            if("doc docx docm dot dotx dotm".contains(type)) { attachFileButton.setBackgroundResource(R.drawable.selector_word_btn); }
            else if("".contains(type)) { attachFileButton.setBackgroundResource(R.drawable.selector_xlsx_btn); }
            else if("".contains(type)) { attachFileButton.setBackgroundResource(R.drawable.selector_ppt_btn); }
            else if("pdf".contains(type)) { attachFileButton.setBackgroundResource(R.drawable.selector_pdf_btn); }
            else if("".contains(type)) { attachFileButton.setBackgroundResource(R.drawable.selector_hwp_btn); }
            else {
                // Any extension no branch matches gets the generic download background.
                attachFileButton.setBackgroundResource(R.drawable.selector_download_btn);
            }
        } catch (Exception e) {
            attachFileButton.setBackgroundResource(R.drawable.selector_download_btn);
        }
    }

}
