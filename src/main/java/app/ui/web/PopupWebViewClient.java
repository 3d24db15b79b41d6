/*
 * Routes navigation inside the popup web view. Ordinary URLs load in the same view, intent URLs
 * launch another app or fall back to its store page, and market URLs go straight to the store.
 * When a page finishes loading, its title is copied into the activity's title bar.
 */
package app.ui.web;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridetra.telvavia.common.ui.NewPopupWebviewActivity;

public class PopupWebViewClient extends WebViewClient {
    public final NewPopupWebviewActivity activity;

    public PopupWebViewClient(NewPopupWebviewActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.titleBar.setTitle(view.getTitle());
        activity.titleBar.setTitleBarType("1");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Clearing the component and selector and adding BROWSABLE makes the intent resolve by its
        // category and data rather than by a named component.
        Intent intent = NewPopupWebviewActivity.parseIntentUri(activity, url);
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        }

        if (url.matches("^intent:?\\w*://\\S+$")) {
            boolean packageInstalled;
            try {
                packageInstalled = intent != null
                        && activity.getPackageManager().getPackageInfo(intent.getPackage(), PackageManager.GET_ACTIVITIES) != null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInstalled = false;
            }

            // Both getPackageInfo and getLaunchIntentForPackage are checked before falling back to
            // the store page.
            if (packageInstalled) {
                activity.startActivity(intent);
            } else {
                boolean appInstalled = intent != null
                        && activity.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null;
                if (appInstalled) {
                    activity.startActivity(intent);
                } else if (intent != null) {
                    // target app is missing: open its store page instead
                    Uri uri = Uri.parse("market://details?id=" + intent.getPackage());
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
            return true;
        } else if (url.matches("^market://\\S+$")) {
            activity.startActivity(intent);
            return true;
        } else {
            // Every branch returns true, so the WebView never performs a navigation by itself;
            // plain URLs are reloaded here through loadUrl.
            view.loadUrl(url);
            return true;
        }
    }
}
