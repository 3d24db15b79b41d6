/*
 * A ViewPager adapter that shows one page per advertisement item, each page holding a single image
 * loaded from the item's Android image URL through Glide. instantiateItem builds each page in code
 * as a vertical LinearLayout wrapping an ImageView and adds it to the pager. destroyItem removes
 * that same view, and isViewFromObject matches pages by identity. The constructor also registers
 * this adapter as a TransactionManager listener, but both listener callbacks are empty.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.tran.TransactionManager;
import app.tran.TransactionManager.TransactionListener;

import com.bridetra.telvavia.adapter.item.Ads_Item;
import com.bumptech.glide.Glide;

import java.util.List;

public class AdsPagerAdapter extends PagerAdapter implements TransactionListener {

	public Context context;
	public List<Ads_Item> adsList;
	
	public AdsPagerAdapter(Context context, List<Ads_Item> adsList) {
		this.context = context;
		this.adsList = adsList;
		// The TransactionManager is created with this adapter as its listener and is not stored in
		// any field.
		new TransactionManager(context, this);
	}

	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

	@Override
	public int getCount() {
		return adsList.size();
	}

	@Override
    public Object instantiateItem(ViewGroup container, int position) {
		// The position comes from the pager and must be within adsList, which getCount sizes from
		// the same list.
		Ads_Item item = adsList.get(position);
		
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setLayoutParams(new LinearLayout.LayoutParams(

				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		ImageView imageview = new ImageView(context);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.
			with(context).
			load(item.getP_ADS_AOS_URL()).
			fitCenter().
			into(imageview);
		imageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		linearlayout.addView(imageview);

		((ViewPager) container).addView(linearlayout);

		// The returned layout is the page's key object, which isViewFromObject compares by
		// identity and destroyItem removes from the pager.
		return linearlayout;
	}
	
	  @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }

	@Override
	public void onTranResponse(String tranId, Object params) {

	}

	@Override
	public void onTranError(String tranId, Object params) {
		
	}

}
