/*
 * Runs the opening screen: it asks for storage write permission, checks connectivity, and fetches
 * a catalog of other apps to show as a grid of icons that link to their store pages. onCreate
 * seeds appList from GridItem.getItems() when online, or reveals the no-internet view when
 * offline, and then starts AppLoadTask. The task calls fetchAppList on a worker thread, which
 * appends parsed entries to appList. Back on the main thread, showAppGrid builds the grid from
 * that same list.
 */
package evvetix.pipcallerscreen;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.GridAdapter;
import unnamed.GridItem;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;

@SuppressWarnings("deprecation")
public class StartActivity extends BaseActivity {

    private static final String TAG = StartActivity.class.getSimpleName();
    GridView adGrid;
    Context context;
    private LayoutInflater inflater;
    private DisplayMetrics displayMetrics;

    boolean dataLoaded = false;
    /**
     * Shared between the worker thread, which appends fetched items, and the main thread, which
     * reads the list to build the grid once the task ends.
     */
    ArrayList<GridItem> appList = new ArrayList<GridItem>();
    boolean permissionRequested = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        context = this;
        displayMetrics = new DisplayMetrics();

        // If write access is missing, a request goes out under code 112, the same code that
        // onRequestPermissionsResult matches.
        boolean writePermissionGranted = PermissionChecker.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!writePermissionGranted) {
            PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        }


        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // When online, the list starts from the items GridItem.getItems() returns; when offline,
        // it stays empty and the no-internet view is shown, though the load task still starts.
        if (isNetworkConnected()) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            appList = GridItem.getItems();
        }
        else{
            findViewById(R.id.nointernet).setVisibility(View.VISIBLE);
        }

        // The task checks connectivity again on its own thread before fetching, so fetched entries
        // are added only when a network is up at that moment.
        new AppLoadTask().execute("http://apps-catalog.example/www/app_list.php");
    }


    /**
     * Click handler: opens the main screen.
     */
    public void goNext(View view) {
        Intent openMain = new Intent(this, MainActivity.class);
        startActivity(openMain);
    }

    /**
     * Click handler: opens the privacy policy in a browser.
     */
    public void privacy_policy(View view){

        Intent open_policy = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy.example/privacy-policy.html"));
        startActivity(open_policy);
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole process rather than returning to an earlier screen.
        System.exit(0);
        finish();
    }

    /**
     * doInBackground runs loadApps on a worker thread, and onPostExecute then runs showAppGrid on
     * the main thread, where the view work belongs. loadApps always returns null, so the grid
     * reads appList directly rather than the result.
     */
    class AppLoadTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... str) {
            return loadApps(str);
        }

        protected String loadApps(String... str) {
            if(isNetworkConnected()) {
                fetchAppList();
            }


            return null;
        }

        protected void onPostExecute(String result) {
            showAppGrid(result);
        }

        protected void showAppGrid(String result) {
            // With an empty list no adapter is attached, so the grid shows nothing.
            if(appList.size() > 0) {
                final GridAdapter gridAdapter = new GridAdapter(StartActivity.this, appList, 0);

                adGrid = (GridView) findViewById(R.id.adGrid);
                adGrid.setAdapter(gridAdapter);
                adGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // A click opens a store page only when the list holds two or more items;
                        // with one or none it does nothing.
                        if(appList.size() > 1) {
                            try {
                                // The store app is tried first, with the web store page as the
                                // fallback.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appList.get(position).getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(position).getPackageName())));
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Runs on the background thread. Each entry in "app_list" becomes a GridItem: app_name goes to
     * title, package_name to packageName and app_icon to iconUrl.
     */
    public void fetchAppList(){
        HttpClient httpclient = new DefaultHttpClient();


        try {
            HttpPost httppost = new HttpPost("http://apps-catalog.example/www/app_list.php");

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(3);

            // The request body is a single form field, pid, set to this app's package name and
            // URL-encoded as pid=<package>.
            nameValuePairs.add(new BasicNameValuePair("pid", getPackageName()));
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Execute HTTP Post Request
            HttpResponse response = null;
            try {
                response = httpclient.execute(httppost);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If execute failed above, response is still null and this line throws; the broad
            // catch at the end absorbs it, so the method returns without adding anything.
            String json_string = EntityUtils.toString(response.getEntity());
            Log.w("msg", json_string);

            JSONObject obj = null;
            try {
                obj = new JSONObject(json_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply must be an object with an "app_list" array; a missing key throws
            // JSONException, which the outer catch logs.
            JSONArray app_array = obj.getJSONArray("app_list");


            // Entries are appended in array order after any seeded items. If one entry lacks a
            // field, parsing stops there and the entries already added stay: in an array of three
            // where the second lacks app_icon, only the first is added.
            for (int i = 0; i < app_array.length(); i++) {

                JSONObject app = app_array.getJSONObject(i);
                String app_name = app.getString("app_name");
                String package_name = app.getString("package_name");
                String app_icon = app.getString("app_icon");
                GridItem app_item = new GridItem();
                app_item.setTitle(app_name);
                app_item.setPackageName(package_name);
                app_item.setIconUrl(app_icon);
                appList.add(app_item);
            }
        }
        catch (ClientProtocolException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112: {
                // Any reply to code 112 re-checks the permission and asks again while it is still
                // denied, so the prompt repeats until it is granted; other codes are ignored.
                boolean writePermissionGranted = PermissionChecker.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!writePermissionGranted) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                }
                return;
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network the result is false.
     */
    protected boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();

    }

}
