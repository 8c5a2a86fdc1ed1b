/*
 * Builds and shows the list of blocked calls taken from the device call log. getData walks a
 * call-log cursor and keeps a row only if its number is in Block_Activity.blockList and the call
 * came after the time Blacklist_DAO.getDate gives for that number. The row must also be either
 * incoming with zero duration, or of the rejected type or type value 10. Each kept row becomes a
 * BlockLogmodel. setData puts the result into the static data list shared by every instance and
 * redraws. getData reads the static mContext, so an adapter must be built before getData is
 * called.
 */
package pelvolor.photocallerscreen.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pelvolor.photocallerscreen.Activity.Block_Activity;
import pelvolor.photocallerscreen.Helper.Black_list;
import pelvolor.photocallerscreen.Helper.Blacklist_DAO;
import pelvolor.photocallerscreen.Helper.Common_Methods;
import pelvolor.photocallerscreen.Model.BlockLogmodel;
import pelvolor.photocallerscreen.R;

public class BlockLogAdapter extends RecyclerView.Adapter<BlockLogAdapter.MyViewHolder> {

    /**
     * Static and shared by every instance; setData replaces it and redraws.
     */
    public static List<BlockLogmodel> data = new ArrayList<>();
    /**
     * This is static so that the static getData can use it. It holds whichever context the most
     * recent constructor call supplied.
     */
    private static Context mContext;
    private LayoutInflater inflater;


    public BlockLogAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * This swaps the list used by every instance, but only this instance is told to redraw.
     */
    public void setData(List<BlockLogmodel> data) {
        Log.d("***********", String.valueOf(data));
        BlockLogAdapter.data = data;
        notifyDataSetChanged();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mBlockName, mBlockednumber, mDate, mTime;
        View row;
        private ImageView mType;

        public MyViewHolder(View row) {
            super(row);
            mBlockName = row.findViewById(R.id.phone_name);
            mBlockednumber = row.findViewById(R.id.phone_number);
            mDate = row.findViewById(R.id.phone_date);
            mTime = row.findViewById(R.id.phone_time);
            mType = row.findViewById(R.id.phone_type);
            this.row = row;
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("LAYOUT", "create view");
        View view = inflater.inflate(R.layout.call_log_item_picker, parent, false);


        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        BlockLogmodel current = data.get(position);

        String call_name = current.getBlockedName();
        String call_number = current.getBlockedNumber();
        String call_type = current.getCallType();
        String call_time = current.getTime();
        String call_date = current.getDate();




            Log.d("====>",call_name);
            Log.d("====>",call_number);
        // When the number is null the views are left untouched, so a recycled holder keeps
        // whatever it showed before.
        if(call_number!=null) {
            Log.d("====>",call_number);
            holder.mBlockName.setText(call_name);
            holder.mBlockednumber.setText(call_number);
            holder.mDate.setText(call_date);
            holder.mTime.setText(call_time);
            // The missed-call icon is used for every row, whatever call_type holds.
            holder.mType.setImageResource(R.drawable.ic_call_missed_black_24dp);
        }
    }

    @Override
    public int getItemCount() {

        Log.d("Item Count", String.valueOf(data.size()));
        return data.size();

    }

    /**
     * The column indexes are looked up once, before the loop. moveToNext reads from the cursor's
     * current position, so a fresh cursor starts at its first row. The cursor is neither reset nor
     * closed here.
     */
    public static List<BlockLogmodel> getData(Cursor cursor) {
        List<BlockLogmodel> data = new ArrayList<>();
        int blockName = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int blockNumber = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        int blockType = cursor.getColumnIndex(CallLog.Calls.TYPE);
        int blockDate = cursor.getColumnIndex(CallLog.Calls.DATE);
        int blockDuration = cursor.getColumnIndex(CallLog.Calls.DURATION);


        Log.d("MyTag", "Block Call Data");
        // Each row has its own try, so an exception on one row skips only that row and the loop
        // goes on to the next.
        while (cursor.moveToNext()) {

            try {
                String callBlockNumber = cursor.getString(blockNumber);
                String callType = cursor.getString(blockType);
                String callDuration = cursor.getString(blockDuration);
                long dateMills = cursor.getLong(blockDate);

                // The date is shown as month/day plus the short weekday name, and the time in
                // 12-hour form with an AM/PM marker.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd, E");
                String callDate = dateFormat.format(new Date(dateMills));

                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                String callTime = timeFormat.format(new Date(dateMills));

                SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd/M/yyyy hh:mm:ss a");
                String callTimeFull = fullDateFormat.format(new Date(dateMills));

                // A new DAO is created for every row read.
                Blacklist_DAO blacklist_dao = new Blacklist_DAO(mContext);

                Log.d("----->",callBlockNumber);
                Log.d("----->",callType);

                BlockLogmodel current = null;
                // Membership is tested with a new Black_list built from the number, so the result
                // depends on how Black_list defines equality.
                if (Block_Activity.blockList.contains(new Black_list(callBlockNumber))) {



                    Date callTimeDate = null;
                    Date blockTimeDate = null;
                    // diff stays 0 if parsing fails, and both branches below need diff > 0, so
                    // such a row is dropped. If getDate returns null, getTime throws a
                    // NullPointerException instead, which the outer catch turns into a skipped
                    // row.
                    long diff = 0;

                    try {


                        callTimeDate = fullDateFormat.parse(callTimeFull);
                        Log.d(">>>> call time", String.valueOf(callTimeDate));

                        blockTimeDate = blacklist_dao.getDate(new Black_list(callBlockNumber));
                        Log.d(">>>> block time", String.valueOf(blockTimeDate));

                        // Example: blocked at 10:00:00 and called at 10:00:30 gives diff = 30000,
                        // so the row can be kept. A call made before blocking gives a negative
                        // diff and is dropped.
                        diff = callTimeDate.getTime() - blockTimeDate.getTime();

                        Log.d(">>>>Difference", String.valueOf(diff));

                    } catch (ParseException ex) {

                        Log.d(">>>>EXCEPTION", ex.toString());
                    }




                    // storing blocked log to variable
                    if (Integer.parseInt(callType) == CallLog.Calls.INCOMING_TYPE && Block_Activity.blockList.contains(new Black_list(callBlockNumber)) && callDuration.equalsIgnoreCase("0") && diff > 0) {
                        //code to fetch callBlockName of the contact
                        String callBlockName = Common_Methods.getLogName(callBlockNumber, mContext);


                        // With no name found, the number goes into the name slot and "Unknown"
                        // into the number slot. onBind then shows the number as the name and
                        // "Unknown" as the number.
                        if (callBlockName == null) {
                            current = new BlockLogmodel(callBlockNumber, "Unknown", callType, callDate, callTime);
                        } else {
                            current = new BlockLogmodel(callBlockName, callBlockNumber, callType, callDate, callTime);

                        }

                        Log.d("----number----", callBlockNumber);
                        Log.d("----type----", callType);
                        Log.d("----date----", callDate);
                        Log.d("----time----", callTime);
                        Log.d("----duration----", callDuration);

                        data.add(current);

                    } else if ((Integer.parseInt(callType) == CallLog.Calls.REJECTED_TYPE) || (Integer.parseInt(callType)==10)) {

                        //if rejected or type 10 then add to list
                        Log.d("inside else if part", "rejected or 10");
                        // This branch repeats the blocklist and diff > 0 checks but does not look
                        // at the duration. A rejected or type-10 call is therefore kept even if it
                        // has a non-zero duration.
                        if (Block_Activity.blockList.contains(new Black_list(callBlockNumber))) {
                            if (diff > 0) {

                                Log.d("nested if", "condition true");

                                String callBlockName = Common_Methods.getLogName(callBlockNumber, mContext);
                                if (callBlockName == null) {
                                    current = new BlockLogmodel(callBlockNumber, "Unknown", callType, callDate, callTime);
                                } else {

                                    current = new BlockLogmodel(callBlockName, callBlockNumber, callType, callDate, callTime);

                                }

                                Log.d("----Number----", callBlockNumber);
                                Log.d("----Type----", callType);
                                Log.d("----Date----", callDate);
                                Log.d("----Time----", callTime);
                                Log.d("----Duration----", callDuration);

                                data.add(current);

                            }

                        }

                    }


                }

            } catch (Exception ex) {
                // rows that cannot be read are skipped
            }


        }
        // The rows come out in cursor order. The list is empty if no row qualified.
        return data;

    }
}
