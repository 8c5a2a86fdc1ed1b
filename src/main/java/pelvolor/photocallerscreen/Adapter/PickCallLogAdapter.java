/*
 * Backs a list of recent calls in a picker, filling it in as the system call log is read rather
 * than all at once. The constructor opens DBHelper and starts loadAdapter, whose background thread
 * reads the log newest first. For each row it builds a CallRecord holding display strings, a photo
 * source and a call-direction icon, and posts it as a Message. handleMessage, running on the
 * Handler's thread, appends each record to mValues and tells the list to redraw; getView binds a
 * record to a row. The Handler is built when the adapter is, so the adapter must be created on a
 * thread with a Looper, normally the UI thread.
 */
package pelvolor.photocallerscreen.Adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pelvolor.photocallerscreen.Helper.DBHelper;
import pelvolor.photocallerscreen.R;

public class PickCallLogAdapter extends BaseAdapter implements Handler.Callback {
    private Context mContext;
    DBHelper mDB;
    /**
     * Built as this object is constructed, so it is bound to the constructing thread's Looper;
     * messages from the loader thread are handled there, which keeps every change to mValues on
     * that one thread.
     */
    private Handler handler = new Handler(this);
    private List<CallRecord> mValues;

    /**
     * Returns with an empty list; rows arrive later, one message each, while the loader thread
     * runs.
     */
    public PickCallLogAdapter(Context context) {
        mContext = context;
        mDB = new DBHelper(mContext);
        mDB.open();

        loadAdapter(mContext);
    }

    @Override
    public int getCount() {
        // Gives 0 until the first record is posted, and stays 0 if call-log permission is missing.
        return mValues.size();
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mValues.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views get every field set again, so a recycled row shows nothing left over from
        // its last record.
        CallRecord callRecord = mValues.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.call_log_item_picker, parent, false);
        }

        // Picasso loads phone_image as a path or URI string, showing the default picture until the
        // load completes.
        Picasso.with(mContext).load(callRecord.phone_image).placeholder(R.drawable.default_contactpic).into((CircleImageView) convertView.findViewById(R.id.profile_pic));
        ((TextView) convertView.findViewById(R.id.phone_number)).setText(callRecord.numberOfPhone);

        ((TextView) convertView.findViewById(R.id.phone_name)).setText(callRecord.phone_name);
        ((TextView) convertView.findViewById(R.id.phone_date)).setText(callRecord.phone_date);
        ((TextView) convertView.findViewById(R.id.phone_time)).setText(callRecord.phone_time);
        ((ImageView) convertView.findViewById(R.id.phone_type)).setImageDrawable(callRecord.phone_type);

        return convertView;
    }

    /**
     * Each message carries one CallRecord; because records are added in cursor order, the list
     * ends newest first.
     */
    @Override public boolean handleMessage(Message msg) {
        if (msg.obj != null) {
            mValues.add(((CallRecord) msg.obj));
            notifyDataSetChanged();
        }
        // Returning false lets the Handler's own handleMessage run as well; for a Handler built as
        // this one is, that step does nothing.
        return false;
    }

    private void loadAdapter(final Context context) {
        mValues = new ArrayList<>();
        // Reads the call log on a background thread and posts each record to the handler
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without READ_CALL_LOG the thread ends at once, the list stays empty and no
                // permission is asked for here.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                    // Any exception thrown inside the try ends the reading with no message;
                    // records posted before it stay in the list.
                    try {
                        Cursor cursor =
                                context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, null, null, null,
                                        android.provider.CallLog.Calls.DATE + " DESC");

                        int name_index = cursor.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME);
                        int type_index = cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE);
                        int date_index = cursor.getColumnIndex(android.provider.CallLog.Calls.DATE);
                        int number_index = cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER);

                        while (cursor.moveToNext()) {

                            if ( cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER ) > 0) {
                                CallRecord callRecord = new CallRecord();
                                // With no cached contact name, the raw number goes in the name
                                // field and the text "Unknown" in the number field, so the number
                                // is what shows as the row's title.
                                if(cursor.getString(name_index)==null){
                                    callRecord.phone_name = cursor.getString(number_index);
                                    callRecord.numberOfPhone = "Unknown";
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        callRecord.phone_image = String.valueOf(context.getResources().getDrawable(R.drawable.default_contactpic, null));
                                    } else {
                                        callRecord.phone_image = String.valueOf(context.getResources().getDrawable(R.drawable.default_contactpic));
                                    }
                                } else {
                                    callRecord.phone_name = cursor.getString(name_index);
                                    callRecord.numberOfPhone = cursor.getString(number_index);
                                    // The photo is looked up by the cached contact name; a null
                                    // answer falls back to the default picture.
                                    String uri=mDB.getContactPhotoUri(callRecord.phone_name);
                                    if(uri == null) {
                                        callRecord.phone_image = String.valueOf(context.getResources().getDrawable(R.drawable.default_contactpic));
                                    } else {

                                        callRecord.phone_image = uri;
                                    }
                                }
                                callRecord.phone_number = cursor.getString(number_index);

                                long date = cursor.getLong(date_index);
                                // Both formats use the default locale; with "hh:mm a" a call at
                                // 19:30 shows as "07:30 PM".
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd, E");
                                callRecord.phone_date = dateFormat.format(new Date(date));

                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                                callRecord.phone_time = timeFormat.format(new Date(date));

                                // A type that does not parse as a number throws, which the outer
                                // catch turns into the end of loading.
                                int type = Integer.parseInt(cursor.getString(type_index));
                                // The two version branches choose the same icons; only the
                                // getDrawable overload differs, the theme-taking one being used
                                // from Lollipop on. A type other than incoming, outgoing or missed
                                // leaves phone_type null, and getView then sets no image.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    switch (type) {
                                        case android.provider.CallLog.Calls.INCOMING_TYPE:
                                            callRecord.phone_type = context.getResources().getDrawable(R.drawable.ic_call_received_black_24dp);
                                            break;
                                        case android.provider.CallLog.Calls.OUTGOING_TYPE:
                                            callRecord.phone_type = context.getResources().getDrawable(R.drawable.ic_call_made_black_24dp);
                                            break;
                                        case android.provider.CallLog.Calls.MISSED_TYPE:
                                            callRecord.phone_type = context.getResources().getDrawable(R.drawable.ic_call_missed_black_24dp);
                                            break;
                                    }
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    switch (type) {
                                        case android.provider.CallLog.Calls.INCOMING_TYPE:
                                            callRecord.phone_type = context.getResources().getDrawable(R.drawable.ic_call_received_black_24dp, null);
                                            break;
                                        case android.provider.CallLog.Calls.OUTGOING_TYPE:
                                            callRecord.phone_type = context.getResources().getDrawable(R.drawable.ic_call_made_black_24dp, null);
                                            break;
                                        case android.provider.CallLog.Calls.MISSED_TYPE:
                                            callRecord.phone_type = context.getResources().getDrawable(R.drawable.ic_call_missed_black_24dp, null);
                                            break;
                                    }
                                }
                                // Message.obtain takes a message from the system pool; sendMessage
                                // queues it for the handler's thread instead of touching mValues
                                // from this one.
                                Message msg = Message.obtain();
                                msg.obj = callRecord;
                                handler.sendMessage(msg);
                            }
                        }
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Plain holder filled on the loader thread and read only by getView after being posted.
     */
    public class CallRecord {
        public String phone_number;
        String phone_name;
        String phone_image;
        Drawable phone_type;
        String phone_date;
        String phone_time;
        String numberOfPhone;
    }

}
