/*
 * Passes a list of photo identifiers and a current position through a Bundle. Its getters bypass
 * getValue, so each has its own empty case.
 */
package app.params;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class PhotoParams extends ParamsBase {
    public PhotoParams(Context ctx) {
        super(ctx);
    }

    public PhotoParams(Context ctx, Intent intent) {
        super(ctx, intent);
    }

    public PhotoParams(Context ctx, Bundle bundle) {
        super(ctx, bundle);
    }

    public PhotoAccessor Param = new PhotoAccessor();

    public class PhotoAccessor {
        public ArrayList<String> getPHOTOUUIDLIST() {
            if(!bundle.containsKey("PHOTOUUIDLIST")) {
                // An absent list yields null, not an empty list, so callers must check before
                // iterating.
                return null;
            } else {
                return bundle.getStringArrayList("PHOTOUUIDLIST");
            }
        }

        public void setPHOTOUUIDLIST(ArrayList<String> photoList) {
            bundle.putStringArrayList("PHOTOUUIDLIST", photoList);
        }

        public int getPHOTO_CURRENTITEM() {
            // Bundle.getInt returns 0 when the key is absent, so an unset position reads as the
            // first item.
            return bundle.getInt("PHOTO_CURRENTITEM");
        }

        public void setPHOTO_CURRENTITEM(int current) {
            bundle.putInt("PHOTO_CURRENTITEM", current);
        }
    }
}
