package pelvolor.photocallerscreen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import pelvolor.photocallerscreen.Activity.ThemeActivity;
import pelvolor.photocallerscreen.Helper.utillity;
import pelvolor.photocallerscreen.R;

/**
 * Grid adapter for theme thumbnails; the overlay is shown on the item whose position equals bg.
 */
public class ImageAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		
		return mThumbIds.length;
	}

	Integer[] mThumbIds;
	private Context mContext;

	private int bg;

	public void background(int value) {
		bg = value;
	}
	public Object getItem(int arg0) {
		return null;
	}
	public long getItemId(int arg0) {
		return 0;

	}

	public ImageAdapter(Context paramContext, Integer[] pThumbs) {
		this.mContext = paramContext;
		this.mThumbIds = pThumbs;
		// The starting selection is read from the "st" int preference.
		this.bg = utillity.getPrefint(this.mContext, "st");
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = new View(this.mContext);
		}
		// A fresh view is inflated on every call, so convertView is never reused.
		convertView = mInflater.inflate(R.layout.theme_listitem, null);
		ImageView i = convertView.findViewById(R.id.theme_listitem);
		((ThemeActivity) this.mContext).setImage(position, i);
		ImageView s = convertView.findViewById(R.id.effect_thumb_overlay);
		if(this.bg == position){
			s.setVisibility(View.VISIBLE);
		}else{
			s.setVisibility(View.GONE);
		}
		return convertView;
	}

	
}
