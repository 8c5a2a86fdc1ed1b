/*
 * Binds a list of AppList entries to list rows, showing each entry's name and an icon that Glide
 * loads from the entry's image string. The row layout is picked by the isExit flag given at
 * construction. Rows are recycled through a ViewHolder kept as the view tag, so inflating a layout
 * and looking up child views happen only when the list passes no reusable view. Each item's id is
 * its position in the list.
 */
package pelvolor.photocallerscreen.a_splash.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import pelvolor.photocallerscreen.R;
import pelvolor.photocallerscreen.a_splash.model.AppList;

public class AppList_AdapterExit extends BaseAdapter {

    private Activity activity;
    ArrayList<AppList> appLists = new ArrayList<>();
    private static LayoutInflater inflater = null;
    int width;
    /**
     * Fixed at construction, so every row from one adapter uses the same layout, and recycled
     * views always match the layout expected.
     */
    boolean isExit;

    public AppList_AdapterExit(Activity activity, ArrayList<AppList> appLists, boolean isExit) {
        this.activity = activity;
        this.appLists = appLists;
        this.isExit = isExit;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return appLists.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the icon and name views found once per inflated row, so later binds skip findViewById.
     */
    static class ViewHolder {
        ImageView imgIcon;
        TextView txtname;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;

        if (convertView == null) {

            // exit screen and splash screen use different row layouts
            if (isExit) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit, parent, false);
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_splash, parent, false);
            }

            holder = new ViewHolder();
            holder.imgIcon = convertView.findViewById(R.id.imglogo);
            holder.txtname = convertView.findViewById(R.id.txtname);

            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder set in the branch above, so this cast
            // holds as long as only this adapter fills these rows.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtname.setText(appLists.get(position).getAppName());
        // A TextView with marquee ellipsizing scrolls only while it is selected, so this lets a
        // long name scroll if the row layout enables marquee.
        holder.txtname.setSelected(true);
        // The icon is loaded as a bitmap and center-cropped, with the launcher icon shown until
        // loading finishes; Glide drops any earlier load aimed at the same recycled ImageView.
        Glide.with(activity).asBitmap().load(appLists.get(position).getAppImage()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.imgIcon);
        System.gc();
        return convertView;
    }

}
