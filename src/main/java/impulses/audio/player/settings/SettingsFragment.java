/*
 * Builds the settings screen inside the hosting HomeActivity: it shows a banner ad, logs an
 * analytics event, and offers outbound links, a back button and a theme card that toggles a bottom
 * color-picker sheet. The picker is a grid fed by ColorAdapter from the ColorPalette list, and
 * tapping a swatch calls applyThemeColor. That method saves the color, writes it into
 * HomeActivity's themeColor and themed views, recolors this screen, notifies the ThemeListener and
 * tints the status bar. onAttach supplies homeActivity and themeListener, and onViewCreated looks
 * up every view, so onClick and applyThemeColor rely on both having run.
 */
package impulses.audio.player.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import impulses.audio.player.R;
import impulses.audio.player.activities.AccessChecker;
import impulses.audio.player.activities.AppConstants;
import impulses.audio.player.activities.BundleFactory;
import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.activities.PrefsUtils;
import impulses.audio.player.data.ColorPalette;
import impulses.audio.player.media.DimensionUtils;

import java.util.ArrayList;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    AdView adView;
    RelativeLayout themeCard, privacyPolicyLayout, moreAppsLayout, rateUsLayout;
    ImageView backButton, closeButton, themeColorImage;
    LinearLayout colorPickerLayout;
    RelativeLayout actionContainer;
    /**
     * Painted with the theme color both when the view is created and again in applyThemeColor.
     */
    public RelativeLayout adContainer;
    View bottomMarginView;
    Animation fadeInAnimation, fadeOutAnimation;
    GridView colorGrid;
    AccessChecker accessChecker;
    /**
     * Stays null when the host does not implement ThemeListener, because onAttach swallows the
     * failed cast.
     */
    ThemeListener themeListener;
    HomeActivity homeActivity;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the listener cast below, this cast is not caught, so the fragment can only attach
        // to a HomeActivity.
        homeActivity = (HomeActivity) context;
        try {
            themeListener = (ThemeListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        adContainer = v.findViewById(R.id.layout_adsview);

        adView = v.findViewById(R.id.adView);
        // The ad is requested only when a network is active or connecting. Offline, the AdView
        // stays empty, although the listener is still attached.
        if (isNetworkAvailable()) {
            AdRequest adrequest = new AdRequest.Builder().build();
            adView.loadAd(adrequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: fail");
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        // HomeActivity.themeColor is read through the class here and through the instance below.
        // applyThemeColor assigns it, so a later settings screen opens with the last chosen color.
        adContainer.setBackgroundColor(HomeActivity.themeColor);
        accessChecker = new AccessChecker(getActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());


        // Analytics failures are printed and ignored, so they never stop the screen from being set
        // up.
        try {
            Bundle bundle = BundleFactory.createItemBundle("11", "SETTINGS", "SETTINGS_ACTIVITY");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        colorGrid = v.findViewById(R.id.gridview_cp);
        colorPickerLayout = v.findViewById(R.id.layout_bottomsheet_colorpicker);
        backButton = v.findViewById(R.id.settings_back_btn);
        closeButton = v.findViewById(R.id.btn_close_cp);
        bottomMarginView = v.findViewById(R.id.bottom_margin_layout);
        themeCard = v.findViewById(R.id.theme_card);
        themeColorImage = v.findViewById(R.id.theme_color_img);
        actionContainer = v.findViewById(R.id.settings_action_container);
        privacyPolicyLayout = v.findViewById(R.id.layout_privacypolicy_st);
        moreAppsLayout = v.findViewById(R.id.layout_moreapps_st);
        rateUsLayout = v.findViewById(R.id.layout_rateus_st);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        themeCard.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);

        // With an empty palette the grid gets no adapter and the picker sheet opens blank.
        if (ColorPalette.getColors().size() != 0) {
            ColorAdapter adapter = new ColorAdapter(getActivity(), ColorPalette.getColors());
            colorGrid.setAdapter(adapter);
        }

        // The spacer is either collapsed to 0 or set to 65 dp, converted to pixels for the current
        // screen density.
        if (HomeActivity.hideBottomMargin) {
            bottomMarginView.getLayoutParams().height = 0;
        } else {
            bottomMarginView.getLayoutParams().height = DimensionUtils.dpToPx(65, getContext());
        }

        themeColorImage.setBackgroundColor(homeActivity.themeColor);
        actionContainer.setBackgroundColor(homeActivity.themeColor);
    }

    /**
     * Needs the fragment to be attached, since it reaches the system service through
     * getActivity(). It returns false when there is no active network (null info).
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.layout_moreapps_st:
                // Each outbound link opens only when accessChecker allows it. Otherwise the tap is
                // ignored.
                if (accessChecker.isAllowed()) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.moreAppsUrl)));
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                break;
            // The store app link is tried first. If no app handles that scheme,
            // ActivityNotFoundException is caught and the web page for the same package id is
            // opened instead.
            case R.id.layout_rateus_st:

                if (accessChecker.isAllowed()) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=impulses.audio.player")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=impulses.audio.player"
                        )));
                    }
                }

                break;
            case R.id.layout_privacypolicy_st:
                // Unlike the other two links, the privacy page is opened without a try block.
                if (accessChecker.isAllowed()) {
                    String url = getString(R.string.privacy_url);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                break;
            case R.id.settings_back_btn:
                // The picker sheet is hidden after the back press, so it is closed if this
                // fragment's view is shown again.
                getActivity().onBackPressed();
                colorPickerLayout.setVisibility(View.GONE);
                break;
            case R.id.theme_card:
                // The theme card toggles the sheet. GONE becomes VISIBLE, and any other state
                // (VISIBLE or INVISIBLE) becomes GONE.
                if (colorPickerLayout.getVisibility() == View.GONE) {
                    colorPickerLayout.setVisibility(View.VISIBLE);
                } else {
                    colorPickerLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_close_cp:
                colorPickerLayout.setVisibility(View.GONE);
                break;

        }

    }


    /**
     * Lowers each RGB channel by 25, clamped at 0, and returns an opaque color, so the source
     * alpha is dropped. For example 0x3F51B5 (63, 81, 181) becomes (38, 56, 156), and a channel of
     * 10 becomes 0.
     */
    public int darkenColor(int color) {

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.rgb(Math.max(red - 25, 0), Math.max(green - 25, 0), Math.max(blue - 25, 0));
    }

    /**
     * Color.parseColor runs first, so an unparseable string throws before anything is saved or
     * recolored. The catch then leaves the whole theme unchanged.
     */
    private void applyThemeColor(String color) {

        try {
            int colorCode = Color.parseColor(color);

            // The color is persisted before the views are updated, so it is kept even if a later
            // step throws.
            PrefsUtils.putInt("pref_theme_color", colorCode, getActivity());

            homeActivity.themeChanger.setColor(colorCode);
            homeActivity.themedHeader.setBackgroundColor(colorCode);
            homeActivity.themeColor = colorCode;

            adContainer.setBackgroundColor(colorCode);
            themeColorImage.setBackgroundColor(colorCode);
            actionContainer.setBackgroundColor(colorCode);
            homeActivity.themedPanel.setBackgroundColor(colorCode);
            // SRC_ATOP paints the color over the icon's opaque pixels and leaves transparent areas
            // clear, so each icon keeps its shape.
            homeActivity.themedIcon1.getDrawable().setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);
            homeActivity.themedIcon2.getDrawable().setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);
            homeActivity.themedIcon3.getDrawable().setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);
            homeActivity.themedIcon4.getDrawable().setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);


            // The listener is told after this screen and the host views are recolored. If
            // themeListener is null this throws, and the catch skips the status-bar tint and the
            // closing of the sheet.
            themeListener.onThemeApplied();

            // Window.setStatusBarColor exists only from API 21. The translucent-status flag must
            // be cleared and the system-bar drawing flag added for the color to show.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = ((Activity) getContext()).getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(darkenColor(colorCode));
            }

            colorPickerLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host receives onThemeApplied from applyThemeColor once the new color is in place.
     */
    public interface ThemeListener {
        void onColorSelected(int color);

        void onThemeApplied();
    }

    /**
     * Inner (non-static) class, so each swatch tap can call the enclosing fragment's
     * applyThemeColor.
     */
    public class ColorAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> colors;

        public ColorAdapter(Context context, ArrayList<String> colors) {
            this.colors = colors;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object getItem(int i) {
            return colors.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, which is stable only while the list it was given stays
            // unchanged.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // Recycled row views are reused. The image, tint and click listener below are reset on
            // every call, so a reused cell never keeps an earlier position's color.
            if (view == null) {
                view = inflater.inflate(R.layout.row_grid_color, null);
            }

            final ImageView colorSelection = view.findViewById(R.id.img_colorselection_row);
            colorSelection.setImageResource(R.drawable.img_color);

            Log.e("=======", "=========" + colors.get(position));
            // Each palette string must be accepted by Color.parseColor, such as "#RRGGBB", because
            // an exception here is not caught. MULTIPLY tints the base swatch image by the palette
            // color.
            colorSelection.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colors.get(position)), PorterDuff.Mode.MULTIPLY));


            colorSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures the final position, so a tap applies the color this
                    // cell was last bound to.
                    applyThemeColor(colors.get(position));
                }
            });

            return view;
        }
    }
}
