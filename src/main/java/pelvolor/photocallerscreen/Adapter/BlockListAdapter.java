/*
 * Shows the blocked numbers in a RecyclerView, with one row per Black_list entry. Each row shows
 * the contact name that Common_Methods.getContactName finds for the number, or the raw number if
 * no name is found. A long press on a row stores its position in selectedRecordPosition and opens
 * a confirm dialog. That field is the only state passed from the row listener to the dialog
 * callback. Choosing Delete removes the entry through Blacklist_DAO, then from the list, and then
 * tells the RecyclerView which rows moved.
 */
package pelvolor.photocallerscreen.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pelvolor.photocallerscreen.Helper.Black_list;
import pelvolor.photocallerscreen.Helper.Blacklist_DAO;
import pelvolor.photocallerscreen.Helper.Common_Methods;
import pelvolor.photocallerscreen.Helper.DBHelper;
import pelvolor.photocallerscreen.R;

public class BlockListAdapter extends RecyclerView.Adapter<BlockListAdapter.MyViewHolder> {

    DBHelper dbHelper;
    private Context mContext;
    private Blacklist_DAO blackListDao;
    private LayoutInflater inflater;
    private List<Black_list> mBlacklist;
    /**
     * -1 means no row is chosen. A long press sets it, and a successful delete resets it to -1.
     */
    private int selectedRecordPosition = -1;

    /**
     * Only the reference to the given list is stored, so removals made by the dialog also change
     * the caller's list. The list is raw-typed, so its elements are assumed to be Black_list when
     * read.
     */
    public BlockListAdapter(Context context, List list) {
        mContext = context;
        blackListDao = new Blacklist_DAO(mContext);
        inflater = LayoutInflater.from(context);
        mBlacklist = list;

        dbHelper = new DBHelper(mContext);
        dbHelper.open();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_blocklist_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Black_list blackList = mBlacklist.get(position);
        // The contact lookup runs on every bind. A null result falls back to showing the stored
        // number.
        String contactname = Common_Methods.getContactName(blackList.phoneNumber,mContext);

        if (contactname!=null) {
            Log.d("NAME--->>>", contactname);
            holder.number.setText(contactname);
        }

        else {
            holder.number.setText(blackList.phoneNumber);
        }

    }

    @Override
    public int getItemCount() {
        return mBlacklist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView number;


        public MyViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getLayoutPosition returns RecyclerView.NO_POSITION, which is negative, while
                    // the row is not laid out. The check skips the dialog in that case.
                    int editPos = getLayoutPosition();
                    if (editPos >= 0) {
                        selectedRecordPosition = editPos;
                        showDialog();
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    private void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Do you really want to remove this contact from blocklist ?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The database delete runs before the list removal. If the DAO throws, the
                    // catch leaves the list and the screen unchanged. notifyItemRangeChanged
                    // rebinds the rows that moved up one position.
                    blackListDao.delete(mBlacklist.get(selectedRecordPosition));
                    mBlacklist.remove(selectedRecordPosition);
                    notifyItemRemoved(selectedRecordPosition);
                    notifyItemRangeChanged(selectedRecordPosition, mBlacklist.size());
                    selectedRecordPosition = -1;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Cancel does nothing. selectedRecordPosition keeps its value until the next long press
        // overwrites it.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
