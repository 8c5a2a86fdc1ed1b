/*
 * Grid adapter for theme thumbnails. The host ThemeActivity fills each cell's image through
 * setImage, which means the context must be a ThemeActivity. An overlay marks the chosen position,
 * which starts from the "st" int preference and is changed by background.
 */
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
 * Grid adapter for theme thumbnails; the overlay is shown on the item whose position equals
 * selectedPosition.
 */
public class ImageAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		
		return mThumbIds.length;
	}

	Integer[] mThumbIds;
	private Context mContext;

	private int selectedPosition;

	/**
	 * This only stores the position and does not notify. Cells show the new overlay only when
	 * getView runs for them again.
	 */
	public void background(int value) {
		selectedPosition = value;
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;

	}

	public ImageAdapter(Context context, Integer[] thumbIds) {
		this.mContext = context;
		this.mThumbIds = thumbIds;
		this.selectedPosition = utillity.getPrefint(this.mContext, "st");
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = new View(this.mContext);
		}
		// A fresh view is inflated on every call, so any convertView is thrown away and no cell is
		// reused.
		convertView = mInflater.inflate(R.layout.theme_listitem, null);
		ImageView thumb = convertView.findViewById(R.id.theme_listitem);
		((ThemeActivity) this.mContext).setImage(position, thumb);
		ImageView overlay = convertView.findViewById(R.id.effect_thumb_overlay);
		// Example: with selectedPosition 2, only the third cell shows the overlay.
		if(this.selectedPosition == position){
			overlay.setVisibility(View.VISIBLE);
		}else{
			overlay.setVisibility(View.GONE);
		}
		return convertView;
	}

	
}
