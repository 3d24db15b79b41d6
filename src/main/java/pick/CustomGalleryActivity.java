/*
 * Lets the user pick images from the external image media store, in single or multiple mode chosen
 * by the launching intent's action, and returns the picked file paths as an activity result.
 * onCreate configures the shared image loader, then either asks for storage-write permission
 * through a separate activity or builds the grid at once; onActivityResult resumes with
 * initGallery after a grant. initGallery queries the media store, fills the adapter with the
 * highest ids first and shows a no-media image when nothing is found. In single mode a tap ends
 * the picker; in multiple mode taps toggle selection up to maxCount, and the done button returns
 * all selected paths.
 */
package pick;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.SuperActivity;
import com.bridetra.telvavia.permission.PermissionCheck;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import gallery.GalleryAdapter;
import gallery.GalleryItem;
import c.g.a.permission.PermissionHolder;
import app.ui.AlertHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class CustomGalleryActivity extends SuperActivity {

    /**
     * The launching intent's action; it selects the pick mode in initGallery, and when it is null
     * onCreate finishes at once.
     */
    public String			action;
    public ImageLoader imageLoader;
    public GridView		gridView;
    public ImageView		noMediaImage;
    /**
     * Created in initGallery on the main thread; the background thread posts the media query
     * through it.
     */
    public Handler			handler;
    public GalleryAdapter adapter;
    /**
     * Upper bound on selections in multiple mode, read from the cnt extra, with 10 when the extra
     * is absent.
     */
    public int				maxCount;

    /**
     * Collects each selected item's sdcardPath, in the order getSelected returns them, into the
     * all_path string array and finishes with RESULT_OK; an empty selection returns an empty
     * array.
     */
    public View.OnClickListener onDoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ArrayList<GalleryItem> selectedImages = adapter.getSelected();

                int count = selectedImages.size();
                String[] allPath = new String[count];
                for (int i = 0; i < allPath.length; i++) {
                    allPath[i] = selectedImages.get(i).sdcardPath;
                }
                Intent data = new Intent().putExtra("all_path", allPath);

                setResult(Activity.RESULT_OK, data);
                finish();
            } catch (Exception e) {

            }
        }
    };

    public AdapterView.OnItemClickListener multiPickItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GalleryItem item = adapter.getItem(position);
            // A tap on a selected item always deselects it, with no count check. An unselected
            // item is selected only while fewer than maxCount are selected: with maxCount 3 and
            // two selected, a third is added (2 < 3), but a fourth shows the alert (3 >= 3).
            if (item.isSelected)
            {
                adapter.changeSelection(view, position);
            } else {
                int cnt = adapter.getSelected().size();

                if ( cnt >= maxCount )
                {
                    AlertHelper.showAlert(CustomGalleryActivity.this, "한 번에 최대 3장까지만 등록이 가능합니다.", true);
                }
                else
                {
                    adapter.changeSelection(view, position);
                }
            }
        }
    };

    /**
     * Single mode: the first tap returns that item's path in the single_path extra with RESULT_OK
     * and closes the picker, with no selection state involved.
     */
    public AdapterView.OnItemClickListener singlePickItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GalleryItem item = adapter.getItem(position);
            Intent data = new Intent().putExtra("single_path", item.sdcardPath);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 타이틀바 없애기
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery);
        initToolbar("4", "이전");
        initLeftBtnBG(R.drawable.main_back_icon);
        init_tv_title2_right("완료");
        // The left toolbar button closes the picker without setting a result.
        findViewById(R.id.iv_left_btn).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right toolbar button returns the current multiple selection.
        findViewById(R.id.tv_title2_right).setOnClickListener( onDoneClick );

        action = getIntent().getAction();
        // Without an action there is no pick mode, so the activity closes before any loader or
        // permission work.
        if (action == null) {
            finish();
            return;
        }

        maxCount = getIntent().getIntExtra("cnt", 10);

        try {
            // The image cache directory sits under external storage; mkdirs creates it when it is
            // missing, and the loader's disc cache is then pointed there.
            String tmpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
            new File(tmpPath).mkdirs();

            File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(), tmpPath);
            // Images are decoded as RGB_565, scaled exactly to their target views and cached on
            // disc; the loader uses five threads, a weak-reference memory cache and one in-memory
            // size per image, and stores disc copies as PNG within 480 by 320.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .denyCacheImageMultipleSizesInMemory()
                    .threadPoolSize(5)
                    .discCacheExtraOptions(480, 320, Bitmap.CompressFormat.PNG, 0, null)
                    .memoryCache(new WeakMemoryCache())
                    .build();
            // The loader is the library's shared instance; it is configured here before
            // initGallery hands it to the adapter and the scroll listener.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {}

        // Without storage-write permission the grid is not built yet: PermissionCheck is started
        // with request code 0, the permission list and a message, and onActivityResult continues
        // from its result.
        if(!PermissionHolder.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}) ){
            Intent intent = new Intent(this, PermissionCheck.class );
            intent.putExtra("PERMISSION", new PermissionHolder( new ArrayList<>(Arrays.asList( new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} )) ));
            intent.putExtra("SMS","이미지 첨부를 할 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
            startActivityForResult(intent, 0);
        } else {
            initGallery();
        }
    }

    public final void initGallery()
    {
        // This handler belongs to the main thread, so the query posted below runs there. The new
        // thread only posts it, and its loop quits once the query has run.
        handler = new Handler();
        gridView = findViewById(R.id.gridGallery);
        // An empty StateListDrawable as selector removes the grid's default pressed highlight.
        gridView.setSelector(new StateListDrawable());
        gridView.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
        // With both flags true, the listener pauses image loading while the grid scrolls and while
        // it flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridView.setOnScrollListener(listener);

        // Only the multiple-pick and single-pick actions set an item click listener; any other
        // action leaves taps on items unhandled.
        if (action.equalsIgnoreCase("bizplay.ibkbizcard.ACTION_MULTIPLE_PICK_WC")) {
            gridView.setOnItemClickListener(multiPickItemClickListener);
            adapter.setMultiplePick(true);
        } else if (action.equalsIgnoreCase("bizplay.ibkbizcard.ACTION_PICK")) {
            gridView.setOnItemClickListener(singlePickItemClickListener);
            adapter.setMultiplePick(false);
        }
        gridView.setAdapter(adapter);
        noMediaImage = findViewById(R.id.imgNoMedia);

        new Thread() {
            @Override
            public void run() {
                // prepare gives this thread a looper, so myLooper returns the looper that the
                // posted task quits later.
                Looper.prepare();
                final Looper looper = Looper.myLooper();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread through handler, including the managedQuery
                        // call, which leaves the cursor's lifecycle to the activity.
                        ArrayList<GalleryItem> galleryList = new ArrayList<>();
                        try {
                            // Asks only for each image's file path and id, sorted ascending by id,
                            // with no filter.
                            String[] columns = {"_data", "_id"};
                            Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                                    null, null, "_id");
                            if (cursor != null && cursor.getCount() > 0) {
                                while (cursor.moveToNext()) {
                                    GalleryItem item = new GalleryItem();
                                    // sdcardPath holds the _data column, the file path later
                                    // returned in the result extras.
                                    item.sdcardPath = cursor.getString(cursor.getColumnIndex("_data"));
                                    galleryList.add(item);
                                }
                            }
                        } catch (Exception e) {
                            // On a query error, the items read so far are still reversed and
                            // shown.
                            e.printStackTrace();
                        }
                        // most recently added images first
                        Collections.reverse(galleryList);
                        // After the reverse, ids 1, 2 and 5 from the query reach the adapter as 5,
                        // 2 and 1.
                        adapter.addAll(galleryList);
                        boolean isEmpty = adapter.isEmpty();
                        // The no-media image shows only when the adapter reports empty, for
                        // example after a null or empty cursor.
                        noMediaImage.setVisibility( isEmpty ? View.VISIBLE : View.GONE );
                        looper.quit();
                    }
                });
                // Blocks this thread until the posted task calls quit; run then returns and the
                // thread ends.
                Looper.loop();
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request codes other than 0 are handled only by the superclass.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the permission request. Any result other than RESULT_OK closes the
        // picker.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                initGallery();
            } else {
                finish();
            }
        }

    }
}
