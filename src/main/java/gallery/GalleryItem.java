/*
 * Mutable holder with no logic; GalleryAdapter flips isSelected in place on this shared instance.
 */
package gallery;

/**
 * One image of the picker grid: its file path in the media store and whether it is picked.
 */
public class GalleryItem {
    public String sdcardPath;
    public boolean isSelected;
}
