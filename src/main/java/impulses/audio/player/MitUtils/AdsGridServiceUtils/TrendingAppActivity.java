/*
 * Full-screen view of the promoted-app grid. Creating an AdsLoader starts the request. When places
 * arrive, onAdsLoaded builds an adapter over AdsLoader.sevenPlaceAds and sets clicks to open each
 * app's store page, with this app's id as referrer. The no-internet panel is shown or hidden once,
 * at creation.
 */
package impulses.audio.player.MitUtils.AdsGridServiceUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import impulses.audio.player.BuildConfig;
import impulses.audio.player.MitUtils.PrivacyLauncher;
import impulses.audio.player.MitUtils.UnderlineTextView;
import impulses.audio.player.R;

public class TrendingAppActivity extends AppCompatActivity implements AdsLoader.AdsListener {

    RelativeLayout adsTextLayout;
    UnderlineTextView privacyText;
    private GridView adsGrid;
    AdsLoader adsLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_trendind_app);
        // Created before the views are looked up; this works because the reply is posted to the
        // main thread and cannot run until onCreate returns.
        adsLoader=new AdsLoader(this);
        final ImageView btnBack = findViewById(R.id.btn_Adsback);
        RelativeLayout noInternetLayout=findViewById(R.id.no_internet_layout);
        adsTextLayout=findViewById(R.id.layout_adstext);
        adsGrid=findViewById(R.id.ads_gridview);
        // Connectivity is checked only here; the panel does not change if the network comes or
        // goes later.
        if(ConnectivityReceiver.isConnected()){
            noInternetLayout.setVisibility(View.GONE);
        }else{
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        privacyText=findViewById(R.id.privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyLauncher.open(TrendingAppActivity.this);
            }
        });

    }


    @Override
    public void onAdsLoaded() {

        // Can run twice per load, once for place 7 and once for place 4; each call builds a new
        // adapter over the same list.
        if(AdsLoader.sevenPlaceAds!=null){
            adsGrid.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);
            final AdsAdapter adapter = new AdsAdapter(this,R.layout.ads_griditem,AdsLoader.sevenPlaceAds);
            adsGrid.setAdapter(adapter);

            adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    // The position indexes the static list directly; for package com.example.app
                    // the URI is details?id=com.example.app&&referrer=impulses.audio.player.
                    String packageName=AdsLoader.sevenPlaceAds.get(position).getPackageName();
                    startActivity(new Intent(
                            android.content.Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName+"&&referrer="+ BuildConfig.APPLICATION_ID)));
                }
            });
        }
    }
}
