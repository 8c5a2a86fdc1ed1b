/*
 * Lists the rows of the blacklist table in a vertical RecyclerView and lets a chosen row be
 * deleted after a confirmation dialog. onCreateView reads every row through Blacklist_DAO into the
 * static blockList and hands that list to a new BlockListAdapter. showDialog later removes the
 * entry at selectedRecordPosition from both the table and that same list. The DAO field is set
 * only in onCreateView, so showDialog needs the view to have been created first.
 */
package pelvolor.photocallerscreen.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pelvolor.photocallerscreen.Adapter.BlockListAdapter;
import pelvolor.photocallerscreen.Helper.Black_list;
import pelvolor.photocallerscreen.Helper.Blacklist_DAO;
import pelvolor.photocallerscreen.R;

public class ListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    private BlockListAdapter mBlockListAdapter;
    /**
     * Index into blockList of the row chosen for deletion; -1 means no row is chosen.
     */
    private int selectedRecordPosition = -1;



    private Blacklist_DAO blackListDao;
    /**
     * Static, so every instance shares it; each onCreateView replaces it with a freshly read list.
     */
    public static List<Black_list> blockList;



    @Override
    public void onResume()
    {
        super.onResume();


    }


    private void populateNoRecordMsg()
    {
        TextView textView=null;

        // A label is built only for an empty list. Padding is 5 pixels on each side, and
        // setTextSize reads 15 as scaled pixels.
        if(blockList.size()==0)
        {
            textView=new TextView(getActivity());
            textView.setPadding(5,5,5,5);
            textView.setTextSize(15);
            textView.setText("No Record Found !!");

        }
    }



    public void showDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you Really want to delete the selected record ?");

        builder.setPositiveButton(
                "Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The row leaves the table first, matched by phone number, and then the
                        // in-memory list, so a failing database call leaves the list as it was.
                        // While the index is still -1, get throws and the catch only prints the
                        // trace.
                        try {

                            blackListDao.delete(blockList.get(selectedRecordPosition));

                            blockList.remove(selectedRecordPosition);
                            // Clearing the selection means a later delete needs a new choice.
                            selectedRecordPosition = -1;

                        }catch (Exception e){e.printStackTrace();}
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //do nothing
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_list, container, false);

        mRecyclerView=view.findViewById(R.id.recyclerview);
        layoutManager=new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        blackListDao = new Blacklist_DAO(getContext());
        blockList = blackListDao.getAllBlacklist();

        // A new adapter for each new view, so it holds this blockList, the one that
        // BlockCallReceiver reads, and not the list of an earlier view.
        mBlockListAdapter = new BlockListAdapter(getContext(), blockList);
        mRecyclerView.setAdapter(mBlockListAdapter);

        return view;
    }
}
