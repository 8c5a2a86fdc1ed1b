/*
 * Loads the device call log through a CursorLoader and shows it in a RecyclerView through
 * BlockLogAdapter. onCreateView starts loader 1, which onCreateLoader maps to every column of
 * CallLog.Calls, newest first. When the cursor arrives, onLoadFinished converts it with
 * BlockLogAdapter.getData and passes the result to the adapter's setData.
 */
package pelvolor.photocallerscreen.Fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pelvolor.photocallerscreen.Activity.Block_Activity;
import pelvolor.photocallerscreen.Adapter.BlockLogAdapter;
import pelvolor.photocallerscreen.R;

public class LogFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * The only loader id onCreateLoader handles; any other id gets a null loader.
     */
    private static final int URL_LOADER = 1;
    private static final String TAG = "CallLog";

    Activity activity;

    private RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    private BlockLogAdapter mBlockLogAdapter;
    private Context mContext;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {


        Log.d(TAG, "onCreateLoader() >> loaderID : " + id);
        CursorLoader cursorLoader = null;

        Uri uri;
        String order = CallLog.Calls.DATE + " DESC";

        // create loader by given loader id
        switch (id) {
            case URL_LOADER:
                // all call log entries, newest first
                uri = CallLog.Calls.CONTENT_URI;

                // A null projection and null selection return all columns of all rows, ordered by
                // DATE descending.
                cursorLoader = new CursorLoader(getActivity(),
                        uri, null, null, null, order);
                break;

        }


        // return cursor loader
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

         // Runs for each delivered cursor, including again after the call log changes, since a
         // CursorLoader watches its URI.
         mBlockLogAdapter.setData(BlockLogAdapter.getData(cursor));

        Log.d(TAG, "onLoadFinished()");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_log, container, false);

        mRecyclerView= view.findViewById(R.id.recyclerview);

        activity = new Block_Activity();

        // initLoader reuses an existing loader with this id if there is one, so a recreated view
        // does not start a new query.
        getLoaderManager().initLoader(URL_LOADER, null, this);


        // The adapter outlives view recreation while the fragment instance lives, so it is built
        // once and attached to each new RecyclerView.
        if (mBlockLogAdapter== null){
            mBlockLogAdapter= new BlockLogAdapter(getActivity());
        }
        layoutManager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mBlockLogAdapter);

        return view;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // Only logs; nothing is cleared here.
        Log.d(TAG, "onLoaderReset()");
    }

}
