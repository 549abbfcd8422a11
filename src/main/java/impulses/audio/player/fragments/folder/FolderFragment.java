/*
 * Lists the media library's folders in a RecyclerView, with a themed header, a back button, a
 * bottom spacer, an empty-state message and a banner ad. onAttach keeps the host as the
 * FolderListener that receives a tapped row's position. onViewCreated then wires the views and
 * requests an ad only while a network is active. It also logs an analytics event and builds the
 * adapter from HomeActivity.mediaLibrary.getFolders(). The theme colour, spacer flag and library
 * all come from static fields on HomeActivity, so they are read once when the view is built.
 * onResume relies on the layout manager created in onViewCreated.
 */
package impulses.audio.player.fragments.folder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import impulses.audio.player.R;
import impulses.audio.player.activities.AccessChecker;
import impulses.audio.player.activities.BundleFactory;
import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.listeners.RecyclerItemClickListener;
import impulses.audio.player.media.DimensionUtils;
import impulses.audio.player.utils.AppHelper;

/**
 *
 * The {@link FolderFragment} class implements all fragment logics of Folder fragment.
 *
 */

public class FolderFragment extends Fragment{

    RecyclerView folderList;
    PlaylistAdapter adapter;
    LinearLayoutManager layoutManager;
    RelativeLayout actionContainer;
    TextView titleView;
    ImageView backButton;
    View bottomMargin;
    TextView emptyView;
    FolderListener listener;
    AppHelper appHelper;
    AccessChecker accessChecker;
    public RelativeLayout adsLayout;
    AdView adView;
    private FirebaseAnalytics analytics;

    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        try{
            // appHelper is assigned before the cast, so it is set even when the cast below fails.
            appHelper = new AppHelper(context);
            appHelper.openedFragment = "folder";
            // If the host does not implement FolderListener, the ClassCastException is only
            // printed and listener stays null.
            listener = (FolderListener)context;

        }catch(ClassCastException e){
            e.printStackTrace();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adsLayout = view.findViewById(R.id.layout_adsview);


        adView = view.findViewById(R.id.adView);
        // With no active network no request is made, and the ad view is left unloaded for this
        // view's lifetime.
        if (isNetworkAvailable()){
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }

        // Both callbacks that have a body only write log lines. Load failure has no effect on the
        // layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded" );
            }

            @Override
            public void onAdFailedToLoad(int i) {

                Log.e("TAG", "onAdFailedToLoad: fail" );


            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        adsLayout.setBackgroundColor(HomeActivity.themeColor);


        accessChecker = new AccessChecker(getActivity());
        backButton = view.findViewById(R.id.all_folder_back_btn);
        emptyView = view.findViewById(R.id.txt_nofound_folder_fragment);



        actionContainer = view.findViewById(R.id.all_folder_action_container);
        titleView = view.findViewById(R.id.all_folder_fragment_title);
        bottomMargin = view.findViewById(R.id.bottom_margin_layout);
        folderList = view.findViewById(R.id.all_folders_recycler);

        actionContainer.setBackgroundColor(HomeActivity.themeColor);



        analytics = FirebaseAnalytics.getInstance(getActivity());
        try {
            // Any exception from building or logging the event is printed, so the rest of the view
            // setup still runs.
            Bundle bundle = BundleFactory.createItemBundle("3", "FOLDERS", "FOLDERS_ACTIVITY");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            analytics.setAnalyticsCollectionEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The spacer's height is set directly on its existing layout params, either 0 or 65 dp
        // converted to pixels by DimensionUtils.
        if(HomeActivity.hideBottomMargin){
            bottomMargin.getLayoutParams().height = 0;
        }else{
            bottomMargin.getLayoutParams().height = DimensionUtils.dpToPx(65, getContext());
        }

        // The adapter keeps the list returned here, whose elements are Artist objects. Its row
        // count follows that list's size.
        adapter = new PlaylistAdapter(HomeActivity.mediaLibrary.getFolders(),getContext());
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        folderList.setLayoutManager(layoutManager);
        folderList.setItemAnimator(new DefaultItemAnimator());
        folderList.setAdapter(adapter);

        // getFolders() is called again here. The empty check sees the same size as the adapter
        // only if both calls return the same contents.
        if(HomeActivity.mediaLibrary.getFolders().size()==0){
            folderList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            folderList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }


        // A tap forwards the adapter position straight to the listener. A long press is handled
        // with no action.
        folderList.addOnItemTouchListener(new RecyclerItemClickListener(folderList) {
            @Override
            public boolean onItemClick(RecyclerView rv, View child, int position, long id) {

                listener.onItemSelected(position);

                return true;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

            @Override
            public boolean onItemLongClick(RecyclerView rv, View child, int position, long id) {

                return true;
            }
        });

    }


    public interface FolderListener {
        void onItemSelected(int position);
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. It needs the
     * fragment to be attached, because getActivity() supplies the system service.
     */
    public boolean isNetworkAvailable() {


        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();


    }

    @Override
    public void onResume(){
        super.onResume();
        // Each time the fragment resumes, the list jumps back to the first row with no offset.
        // layoutManager is set in onViewCreated, which runs before onResume.
        layoutManager.scrollToPositionWithOffset(0,0);
    }


}
