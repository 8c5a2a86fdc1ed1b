/*
 * Base for screens that show the server's app list; subclasses pass a layout, a server endpoint, a
 * cache key and an exit flag to the constructor. onCreate wires row taps and registers a
 * connectivity receiver. setNetworkdetail fetches the list through AppListJSONParser when a
 * network is up, and otherwise reads the cached answer through Globals. Both paths end in
 * OnAppListReceived, which installs the list only when it is not null.
 */
package pelvolor.photocallerscreen.a_splash.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import pelvolor.photocallerscreen.R;
import pelvolor.photocallerscreen.a_splash.adapter.AppList_AdapterExit;
import pelvolor.photocallerscreen.a_splash.model.AppList;
import pelvolor.photocallerscreen.a_splash.parser.AppListJSONParser;
import pelvolor.photocallerscreen.a_splash.parser.Globals;
import pelvolor.photocallerscreen.a_splash.parser.NetworkChangeReceiver;

/**
 * A screen that lists the server's apps: fetched when online, else the list last cached, again on
 * every connectivity change. Tapping an app opens its link.
 */
public abstract class AppListActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    private final int layout;
    private final String endpoint;
    private final String cacheKey;
    private final boolean isExit;
    private NetworkChangeReceiver networkChangeReceiver;
    private ListView mAppList;
    private ArrayList<AppList> appLists;

    /**
     * Package-private, so only subclasses in this package, such as the splash and exit screens,
     * can supply the settings.
     */
    AppListActivity(int layout, String endpoint, String cacheKey, boolean isExit) {
        this.layout = layout;
        this.endpoint = endpoint;
        this.cacheKey = cacheKey;
        this.isExit = isExit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        mAppList = findViewById(R.id.applist);
        mAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes appLists, the same list the adapter was given, so each row
                // opens its own app's link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(position).getAppUrl())));
            }
        });

        // A connectivity registration is answered at once with the current state.
        networkChangeReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the destroyed
        // screen.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    public void setNetworkdetail() {
        // getActiveNetworkInfo returns null when there is no network, which counts as offline.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Passes this screen as the listener, so the answer comes back through
            // OnAppListReceived.
            new AppListJSONParser().SelectAllApps(this, endpoint, isExit);
        } else {
            OnAppListReceived(Globals.getCachedAppList(this, cacheKey), isExit);
        }
    }

    /**
     * A null list, from a failed or refused request, leaves the screen's list as it was.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit) {
        if (appLists != null) {
            // Kept for the click listener, which looks up links by row position.
            this.appLists = appLists;
            mAppList.setAdapter(new AppList_AdapterExit(this, appLists, isExit));
        }
    }
}
