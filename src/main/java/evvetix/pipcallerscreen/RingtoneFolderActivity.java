/*
 * Lists the device's audio albums from the media store in a scrolling list and shows ads: a banner
 * right away and an interstitial when the user leaves. onCreate starts loading the interstitial,
 * loads the banner, binds views and then queries the albums into a CursorFolderAdapter.
 * onBackPressed later shows the interstitial only if it has finished loading.
 */
package evvetix.pipcallerscreen;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.BaseActivity;
import unnamed.CursorFolderAdapter;

public class RingtoneFolderActivity extends BaseActivity
{
    RecyclerView folderList;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Loading runs in the background, which is why onBackPressed checks isLoaded before showing
     * the ad.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId( getString(R.string.inst_placement) );
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ringtone_folder);

        loadInterstitialAd();

        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(bannerAdRequest);
        initViews(this);
        setupList();

        // Asks for only the id and album name of every album on external storage, with no filter
        // and the provider's default order; the cursor is handed to the adapter and is not closed
        // here.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM}, null, null, null);
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        folderList.setAdapter(new CursorFolderAdapter(cursor));
    }

    private void setupList() {

    }

    private void initViews(RingtoneFolderActivity activity) {
        folderList = (RecyclerView) activity.findViewById(R.id.rintonefolderrecycler);

        // The on-screen back view takes the same path as the hardware back key, so the
        // interstitial logic applies to both.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (interstitialAd.isLoaded()) {
            // The listener is set before show, so closing the ad is what finishes the activity.
            interstitialAd.setAdListener(new AdListener() {
              @Override
              public void onAdClosed() {  finish();  }
            });
            interstitialAd.show();
        } else {
            finish();
        }
  }
}
