/*
 * Shows a list of GalleryItem objects whose isSelected flags are the only selection state, so
 * changeSelection, getSelected and each cell bind all read the same values; addAll swaps the list
 * and refreshes, and getView reuses cells before handing each path to the loader.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bridetra.telvavia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of media-store images for pick.CustomGalleryActivity. In multiple-pick mode each cell shows
 * a mark over the picked images.
 */
public class GalleryAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    /**
     * Starts empty rather than null, so getCount is 0 before the first addAll.
     */
    public ArrayList<GalleryItem> items = new ArrayList<>();
    public boolean multiplePick;

    public GalleryAdapter(Context context, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GalleryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after addAll swaps the list the same id names a
        // different image.
        return position;
    }

    public void setMultiplePick(boolean multiplePick) {
        this.multiplePick = multiplePick;
    }

    public void addAll(ArrayList<GalleryItem> list) {
        // Replaces rather than appends: two calls leave only the second list shown.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<GalleryItem> getSelected() {
        ArrayList<GalleryItem> selected = new ArrayList<>();
        for (GalleryItem item : items) {
            if (item.isSelected) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Flips the item at position and its mark in the given cell.
     */
    public void changeSelection(View v, int position) {
        // v must be the cell now showing this position; its mark is set directly instead of
        // redrawing the grid.
        GalleryItem item = items.get(position);
        item.isSelected = !item.isSelected;
        v.findViewById(R.id.imgQueueMultiSelected).setSelected(item.isSelected);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_item, parent, false);
        }
        GalleryItem item = items.get(position);
        View mark = convertView.findViewById(R.id.imgQueueMultiSelected);
        // Both mark properties are set on every bind because a recycled cell still carries the
        // previous item's visibility and state.
        mark.setVisibility(multiplePick ? View.VISIBLE : View.GONE);
        mark.setSelected(item.isSelected);
        ImageView image = convertView.findViewById(R.id.imgQueue);
        if (imageLoader != null) {
            imageLoader.displayImage("file://" + item.sdcardPath, image);
        }
        return convertView;
    }
}
