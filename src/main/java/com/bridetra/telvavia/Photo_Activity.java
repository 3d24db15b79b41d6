/*
 * Lets the user attach up to three photos with a memo and hands them back to the calling screen.
 * onCreate reads the memo, four ids and any earlier photo list from the intent into photoItems,
 * the list every other method reads and edits. Gallery, camera and permission screens report back
 * through onActivityResult, which appends items and calls refreshPhotoViews to rebuild the
 * thumbnails. The title button runs uploadImages, which sends each photo lacking an image URL, or
 * returns the list at once through finishWithResult when none does. onStart measures the container
 * once after layout so a single photo has a size to be scaled to.
 */
package com.bridetra.telvavia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.telvavia.listener.PhotoUploadCallbackImpl;
import app.text.format.BitmapScaler;
import c.g.a.permission.PermissionHolder;
import app.tran.ImageUploadParams;
import app.tran.ImageUploader;
import app.tran.ProgressDialogHelper;
import com.common.base.camera.CameraHelper;
import app.log.DevLog;
import app.ui.AlertHelper;

import com.bridetra.telvavia.adapter.item.Photo_Item;
import com.bridetra.telvavia.common.util.NewEditText;
import com.bridetra.telvavia.permission.PermissionCheck;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves as click listener for its own buttons and layouts, so every click goes through the
 * view-id switch in onClick.
 */
public class Photo_Activity extends SuperActivity implements View.OnClickListener{

    public EditText memoEdit;
    public LinearLayout multiPhotoLayout;
    public LinearLayout singlePhotoLayout;
    /**
     * Photos shown on screen and used on upload; changes made after onCreate, by delete buttons,
     * result handlers or restore, are followed by a call to refreshPhotoViews.
     */
    public ArrayList<Photo_Item> photoItems = new ArrayList<>();
    /**
     * List passed in by the caller under RCPT_IMG_REC; onCreate copies its items into photoItems.
     */
    public ArrayList<Photo_Item> pendingItems = new ArrayList<>();

    /**
     * Set by uploadImages to the number of photos that already had an image URL.
     */
    public int uploadCount = 0;

    public String ptlId, useInttId, chnlId, userId;
    public InputMethodManager inputMethodManager;

    public String summary;

    /**
     * Tracks the state toggled by btn_hide; it starts false, so the performClick at the end of
     * onCreate opens the keyboard.
     */
    public boolean keyboardVisible;
    /**
     * Set when any upload starts; if still false after the loop, uploadImages returns the list
     * without waiting.
     */
    public boolean uploadStarted;

    /**
     * Size of the container view, read after layout in onStart; both stay 0 until then.
     */
    public int containerHeight, containerWidth;
    public ProgressDialogHelper progressHelper;
    public boolean pendingFlag;

    /**
     * Lets onStart measure the container only on its first run.
     */
    public boolean layoutPending = true;

    public static final int REQUEST_CODE_ATTACHMENT = 9996;

    /**
     * Photos that already have an image URL go straight into uploadResults and their count goes to
     * uploadCount. Each photo without a URL is sent through one shared ImageUploader, whose
     * callback receives this activity and uploadResults. For example three photos, two with URLs
     * and one new, give uploadCount 2 and one upload with the progress dialog shown. The upload
     * loop walks the photoItems field; onClick passes that same list as the parameter.
     */
    public final void uploadImages(ArrayList<Photo_Item> pendingItems) {
        ArrayList<Photo_Item> uploadResults = new ArrayList<Photo_Item>();
        for (Photo_Item item : pendingItems) {
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                uploadResults.add(item);
            }
        }
        DevLog.devLog("Size",uploadResults.size()+"Pii");

        ImageUploader uploader = new ImageUploader(this);
        progressHelper = new ProgressDialogHelper(this);
        uploadCount = uploadResults.size();
        for (int i = 0; i < photoItems.size(); i++) {
            if (TextUtils.isEmpty(photoItems.get(i).getImageUrl())) {
                uploadStarted = true;
                progressHelper.showProgressDialog();
                ImageUploadParams params = new ImageUploadParams();
                params.setCHNL_ID(chnlId);
                params.setPTL_ID(ptlId);
                params.setUSE_INTT_ID(useInttId);
                params.setUSER_ID(userId);
                params.setFILE(photoItems.get(i).getBitmap());
                params.setFILE_NM(photoItems.get(i).getFileName());
                uploader.setOnCompleted(new PhotoUploadCallbackImpl(this, uploadResults));
                uploader.uploadImage(params);
            }
        }
        // With every photo already holding a URL nothing was sent, so the result is returned right
        // away.
        if (!uploadStarted) {
            finishWithResult(uploadResults);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a007_8);
        initToolbar("4",getResources().getString(R.string.A007_8_1));
        init_tv_title2_right(getResources().getString(R.string.A007_8_2));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        memoEdit = (NewEditText) findViewById(R.id.et_memo);
        multiPhotoLayout = findViewById(R.id.ll_select_photo);
        singlePhotoLayout = findViewById(R.id.ll_select_photo_one);
        Bundle extras = getIntent().getExtras();
        // Default memo when no extras arrive; with extras but no SUMMARY key, getString gives null
        // instead.
        summary = "";
        pendingItems.clear();
        if(extras != null){
            summary = extras.getString("SUMMARY");
            ptlId = extras.getString("ptl_id", "");
            useInttId = extras.getString("use_intt_id", "");
            chnlId = extras.getString("chnl_id", "");
            userId = extras.getString("user_id", "");
            memoEdit.setText(summary);
        }

        Intent intent = getIntent();
        // The caller's list replaces the empty pendingItems only when the extra is present.
        if ((intent != null) && (intent.hasExtra("RCPT_IMG_REC"))) {
            pendingItems = intent.getParcelableArrayListExtra("RCPT_IMG_REC");
        }

        for (Photo_Item item : pendingItems) {
            photoItems.add(item);
        }
        findViewById(R.id.btn_Gallery).setOnClickListener(this);
        findViewById(R.id.btn_Camera).setOnClickListener(this);
        findViewById(R.id.btn_hide).setOnClickListener(this);
        findViewById(R.id.ll_container).setOnClickListener(this);
        findViewById(R.id.et_memo).setOnClickListener(this);
        multiPhotoLayout.setOnClickListener(this);
        singlePhotoLayout.setOnClickListener(this);

        // keyboardVisible is still false here, so this click shows the keyboard and focuses the
        // memo field.
        findViewById(R.id.btn_hide).performClick();
    }

    /**
     * Counts the items whose isFile() is false, the count the three-photo limit is checked
     * against. For example two items, one with isFile() true, give 1; an empty list gives 0.
     */
    public static int countItemArrayList(ArrayList<Photo_Item> al) {
        int cnt = 0;
        if (al.size() > 0) {
            for (Photo_Item item : al) {
                if (!item.isFile()) {
                    cnt++;
                }
            }
        }
        return cnt;
    }

    /**
     * Returns the edited memo and the given list with RESULT_OK under the same SUMMARY and
     * RCPT_IMG_REC keys that onCreate reads.
     */
    public final void finishWithResult(ArrayList<Photo_Item> uploadResults) {
        Intent intent = new Intent();
        intent.putExtra("SUMMARY", memoEdit.getText().toString());
        intent.putParcelableArrayListExtra("RCPT_IMG_REC", uploadResults);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Rebuilds every thumbnail from photoItems. A lone photo goes into singlePhotoLayout scaled to
     * the container along its longer side; with several, each goes unscaled into multiPhotoLayout
     * with a 5 dp right margin. Items with a bitmap show it directly, others load their image URL
     * through Glide and show the delete button only once that load succeeds. Exceptions thrown
     * inside are caught and dropped.
     */
    public final void refreshPhotoViews() {
        try {
            singlePhotoLayout.removeAllViews();
            multiPhotoLayout.removeAllViews();
            final ArrayList<View> photoViews = new ArrayList<>();
            for (int position = 0; position < photoItems.size(); position++) {
                final Photo_Item item = photoItems.get(position);
                photoViews.add(LayoutInflater.from(this).inflate(R.layout.activity_photo_item, null));
                final RelativeLayout photoLayout = (RelativeLayout) photoViews.get(position).findViewById(R.id.rl_photo);
                ImageView imageView = (ImageView) photoViews.get(position).findViewById(R.id.iv_photo);
                final ImageView deleteButton = (ImageView) photoViews.get(position).findViewById(R.id.btn_Delete);
                // The position tag tells the delete handler which entry to remove.
                deleteButton.setTag(position);
                if (item.getBitmap() != null) {
                    deleteButton.setVisibility(View.VISIBLE);
                    Bitmap b;
                    // Example: a 600x800 bitmap is taller than wide, so it is scaled to the
                    // container height.
                    if (photoItems.size() == 1) {
                        if (item.getBitmap().getHeight() > item.getBitmap().getWidth()) {
                            b = BitmapScaler.scaleToFitHeight(item.getBitmap(), containerHeight);
                        } else {
                            b = BitmapScaler.scaleToFitWidth(item.getBitmap(), containerWidth);
                        }
                    } else {
                        b = item.getBitmap();
                    }
                    imageView.setImageBitmap(b);
                } else {
                    RequestListener rl = new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide still set the image on the view itself.
                            deleteButton.setVisibility(View.VISIBLE);
                            return false;
                        }
                    };
                    if (photoItems.size() == 1) {
                        // override and fitCenter size the lone image to the measured container.
                        Glide.with(this).load(item.getImageUrl()).listener(rl).override(containerWidth, containerHeight).fitCenter().error(R.drawable.user_empty_icon).into(imageView);
                    } else {
                        Glide.with(this).load(item.getImageUrl()).listener(rl).error(R.drawable.user_empty_icon).into(imageView);
                    }
                }
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing by index shifts later entries down, so the views are rebuilt at
                        // once to renumber every tag.
                        int index = (int) v.getTag();
                        photoItems.remove(index);
                        refreshPhotoViews();
                    }
                });

                // photoItems.size() is the same on every pass, so all views of one rebuild go to
                // the same layout.
                if (photoItems.size() == 1) {
                    singlePhotoLayout.setVisibility(View.VISIBLE);
                    singlePhotoLayout.addView(photoViews.get(position));
                    singlePhotoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    multiPhotoLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.iv_photo)).setMaxWidth(containerWidth);
                    ((ImageView) findViewById(R.id.iv_photo)).setMaxHeight(containerHeight);
                } else {
                    singlePhotoLayout.setVisibility(View.GONE);
                    multiPhotoLayout.addView(photoViews.get(position));
                    multiPhotoLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) photoLayout.getLayoutParams();
                    // Margins are in pixels, so 5 dp is converted for the screen density.
                    param.setMargins(0, 0, dpToPx(5), 0);
                }
            }

        } catch (Exception e) {
        }

    }


    /**
     * Converts dp to pixels using the display density; for example 5 dp at density 2.0 gives 10,
     * and the cast drops any fraction.
     */
    public final int dpToPx(float dp) {
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DevLog.devLog("onActivityResult", "result: " + resultCode);
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    // Multi-picker from btn_Gallery: each returned path is decoded, with 1024
                    // passed to the helper, and its path kept so onRestoreInstanceState can decode
                    // it again.
                    case 9998:
                        String[] all_path = data.getStringArrayExtra("all_path");
                        for (String path : all_path) {
                            Bitmap bitmap = CameraHelper.getBitmapByGalleryAtFragment(this, CameraHelper.getUriFromPath(this, path), 1024);
                            // Keeps the text after the last slash, e.g. /x/y/z.jpg gives z.jpg.
                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                            Photo_Item item = new Photo_Item();
                            item.setBitmap(bitmap);
                            item.setFileName(fileName);
                            item.setFileUrl(path);
                            photoItems.add(item);
                        }
                        break;
                    case 3000:
                        // finish() only marks the activity to close, so the steps below still run.
                        finish();
                        // 종료 후 카메라 촬영 처리로 이어짐
                    case 1:
                        // Return from the permission screen that btn_Camera opens with code 1: the
                        // limit is checked again before the camera opens.
                        if (countItemArrayList(photoItems) >= 3) {
                            AlertHelper.showAlert(this, "한 번에 최대 3장까지만 등록이 가능합니다.", true);
                            return;
                        }
                        // The camera is launched 300 ms later rather than inside this callback.
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        CameraHelper.doTakePhotoAction(Photo_Activity.this);
                                    }
                                }, 300
                        );
                        // Returns without a refresh because no photo has been added yet.
                        return;
                    // Request code 2 is read as a camera capture. The permission screen opened in
                    // the REQUEST_CAMERA case also uses 2, so a successful return from it reads the capture
                    // too.
                    case 2:
                        Bitmap bitmap = CameraHelper.getBitmapByCameraAtActivity();
                        Uri uri = CameraHelper.getCameraCaptureUri(Photo_Activity.this);
                        // Only the file name is set here, not setFileUrl as for gallery items, so
                        // onRestoreInstanceState does not decode this bitmap again.
                        String fileName = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
                        Photo_Item item = new Photo_Item();
                        item.setFileName(fileName);
                        item.setBitmap(bitmap);
                        photoItems.add(item);
                        break;
                    // Camera capture result: storage permission is checked first; without it
                    // PermissionCheck opens with code 2 and case 2 reads the capture on return.
                    case CameraHelper.REQUEST_CAMERA:

                        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (!PermissionHolder.hasPermissions(this, PERMISSIONS)) {
                            DevLog.devLog("onActivityResult", "has no permission");
                            Intent intent = new Intent(this, PermissionCheck.class);
                            intent.putExtra("PERMISSION", new PermissionHolder(new ArrayList<String>(Arrays.asList(PERMISSIONS))));
                            intent.putExtra("SMS", "이미지 첨부를 할 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
                            startActivityForResult(intent, 2);
                            return;
                        } else {
                            DevLog.devLog("onActivityResult", "has permission");
                            Bitmap bitmap2 = CameraHelper.getBitmapByCameraAtActivity();
                            Uri uri2 = CameraHelper.getCameraCaptureUri(Photo_Activity.this);
                            String fileName2 = uri2.getPath().substring(uri2.getPath().lastIndexOf("/") + 1);
                            Photo_Item item2 = new Photo_Item();
                            item2.setFileName(fileName2);
                            item2.setBitmap(bitmap2);
                            photoItems.add(item2);
                        }
                        break;
                    // Other codes add nothing, so the refresh is skipped.
                    default:
                        return;
                }
                // Redraws after any branch that added a photo.
                refreshPhotoViews();

            } catch (Exception e) {
            }
        }
    }

    /**
     * Routes clicks by view id; the gallery and camera branches check the three-item limit from
     * countItemArrayList before adding.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {

                case R.id.btn_hide://키보드 표시/내림 전환
                    if (!(keyboardVisible)) {
                        inputMethodManager.showSoftInput(memoEdit, 0);
                        findViewById(R.id.iv_show_key).setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_hide_btn));
                        memoEdit.requestFocus();
                        keyboardVisible = true;
                    } else {
                        // Hiding needs a window token, taken from whichever view holds focus.
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        findViewById(R.id.iv_show_key).setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_show_btn));
                        keyboardVisible = false;
                    }
                    break;

                case R.id.btn_Gallery:
                    if (countItemArrayList(photoItems) >= 3) {
                        AlertHelper.showAlert(this, "한 번에 최대 3장까지만 등록이 가능합니다.", true);
                        return;
                    }
                    // Asks the picker for at most the remaining slots; one existing photo leaves
                    // 2.
                    Intent pickIntent = new Intent("bizplay.ibkbizcard.ACTION_MULTIPLE_PICK_WC");
                    pickIntent.putExtra("cnt", 3 - countItemArrayList(photoItems));
                    startActivityForResult(pickIntent, 9998);
                    return;

                // Tapping the multi-photo row toggles the keyboard only while it holds no
                // thumbnails.
                case R.id.ll_select_photo:
                    if (multiPhotoLayout.getChildCount() > 0) {
                        break;
                    }
                    findViewById(R.id.btn_hide).performClick();
                    break;
                // With no child this falls through to the keyboard toggle below.
                case R.id.ll_select_photo_one:
                    if (singlePhotoLayout.getChildCount() > 0) {
                        break;
                    }
                case R.id.et_memo:
                case R.id.ll_container:
                    findViewById(R.id.btn_hide).performClick();
                    break;

                // Without both permissions PermissionCheck opens with code 1 and onActivityResult
                // continues to the camera; with them, the limit is checked and the camera opens
                // after 300 ms.
                case R.id.btn_Camera:
                    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (!PermissionHolder.hasPermissions(this, PERMISSIONS)) {
                        Intent intent = new Intent(this, PermissionCheck.class);
                        intent.putExtra("PERMISSION", new PermissionHolder(new ArrayList<String>(Arrays.asList(PERMISSIONS))));
                        intent.putExtra("SMS", "사진을 찍을 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
                        startActivityForResult(intent, 1);
                    } else {
                        if (countItemArrayList(photoItems) >= 3) {
                            AlertHelper.showAlert(this, "한 번에 최대 3장까지만 등록이 가능합니다.", true);
                            return;
                        }
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        CameraHelper.doTakePhotoAction(Photo_Activity.this);
                                    }
                                }, 300
                        );
                    }
                    break;
                // The toolbar's right title sends the photos or returns them.
                case R.id.tv_title2_right:
                    uploadImages(photoItems);
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        // Closes an open keyboard through the btn_hide toggle so keyboardVisible stays in step.
        if (keyboardVisible) {
            findViewById(R.id.btn_hide).performClick();
        }
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<Photo_Item> storedPhotoItems = savedInstanceState.getParcelableArrayList("photoitemlist");
        if (storedPhotoItems != null) {
            photoItems = savedInstanceState.getParcelableArrayList("photoitemlist");
            // Bitmaps are not parceled: picked images are decoded again from their files.
            for (Photo_Item item : photoItems) {
                if (!TextUtils.isEmpty(item.getFileUrl())) {
                    item.setBitmap(CameraHelper.getBitmapByGalleryAtFragment(this, CameraHelper.getUriFromPath(this, item.getFileUrl()), 1024));
                }
            }
            refreshPhotoViews();
        }
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current list so onRestoreInstanceState can rebuild it after recreation.
        outState.putParcelableArrayList("photoitemlist", photoItems);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (layoutPending) {
            // Posting to the container runs after its layout, when width and height are known; the
            // single-photo layout takes that height before the redraw.
            findViewById(R.id.container).post(new Runnable() {
                @Override
                public void run() {
                    containerWidth = findViewById(R.id.container).getWidth();
                    containerHeight = findViewById(R.id.container).getHeight();
                    singlePhotoLayout.getLayoutParams().height = containerHeight;
                    refreshPhotoViews();
                }
            });
            // Cleared at once, so later onStart calls skip measuring even before the posted task
            // runs.
            layoutPending = false;
        }
    }

}
