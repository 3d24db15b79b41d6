/*
 * Shows a mixed list of Photo_Item entries in two kinds of row. Image rows show an in-memory
 * bitmap or an image loaded by Glide from a URL. File rows show the name, a formatted size, and a
 * container prepared by AttachmentViewUtils.splitAttachFile. getItemViewType maps file items to 1
 * and all others to 0, so the list only recycles a view into a row of the same kind. Image rows
 * pass their position to the shared click listener through a tag on the delete button; file rows
 * remove their own item from the list and refresh.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.adapter.item.Photo_Item;

import app.text.format.AttachmentViewUtils;
import app.text.format.TextFormats;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so removals made in the
     * adapter change the caller's list too.
     */
    public ArrayList<Photo_Item> photos = new ArrayList<>();
    public Context context;
    public View.OnClickListener clickListener;


    public PhotoAdapter (Context context, View.OnClickListener clickListener,ArrayList<Photo_Item> photos) {
        this.context = context;
        this.clickListener = clickListener;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Photo_Item getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, which are 0 and 1.
        return 2; // 뷰타입 갯수
    }

    @Override
    public int getItemViewType(int position) {
        return photos.get(position).isFile() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            int itemType = getItemViewType(position);
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflation happens only for a new row. A recycled convertView already has the
                // layout for itemType, because views are recycled by type.
                if (itemType == 0)
                    v = inflater.inflate(R.layout.activity_photo_item, null);
                else if (itemType == 1)
                    v = inflater.inflate(R.layout.create_collabo_file_item, null);
            }

            Photo_Item item = photos.get(position);

            if (itemType == 0) {
                ImageView iv_photo = v.findViewById(R.id.iv_photo);
                v.findViewById(R.id.btn_Delete).setOnClickListener(this.clickListener);
                // The tag under R.id.list_index is how clickListener learns which photo to act on.
                // It is set on every bind because a recycled button may have served another
                // position.
                v.findViewById(R.id.btn_Delete).setTag(R.id.list_index, position);

                // A bitmap is preferred. Otherwise Glide shows thumbnail_img_pic_nor while loading
                // and user_empty_icon if the load fails.
                if (item.getBitmap() != null) {
                    iv_photo.setImageBitmap(item.getBitmap());
                } else {
                    Glide.with(context).load(item.getImageUrl()).placeholder(R.drawable.thumbnail_img_pic_nor).error(R.drawable.user_empty_icon).into(iv_photo);
                }
            } else if (itemType == 1) {
                RelativeLayout fileContainer = v.findViewById(R.id.layoutFileItemContainer);
                TextView fileName = (TextView) v.findViewById(R.id.tvFileItemName);
                TextView fileSize = (TextView) v.findViewById(R.id.tvFileItemSize);
                ImageButton fileRemove = (ImageButton) v.findViewById(R.id.btnFileRemove);

                fileName.setText(item.getFileName());
                fileSize.setText(TextFormats.fileSize(item.getSize()));
                AttachmentViewUtils.splitAttachFile(item.getFileName(), fileContainer);

                // The handler captures this row's item rather than its position, so remove(Object)
                // finds it by equals even after earlier rows are removed. Each bind installs a new
                // handler that replaces the old one.
                fileRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photos.remove(item);
                        notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {}
        // After a swallowed exception this may be a partly bound view, or null if inflation never
        // ran.
        return v;
    }
}
