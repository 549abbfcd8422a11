/*
 * Hosts the music library screen: a header with a back button, a title and a search box that can
 * be toggled, above a tab strip and a pager. The pager pages between three child fragments titled
 * Songs, Albums and Artists. The pager adapter is built in onAttach, before any view exists, and
 * onViewCreated later connects it to the pager and the tabs. Search text is not filtered here:
 * each keystroke is passed to the hosting HomeActivity through filterLibrary. Header and tab
 * colours and the bottom spacer come from static state on HomeActivity.
 */
package impulses.audio.player.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import impulses.audio.player.R;
import impulses.audio.player.activities.BundleFactory;
import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.media.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends Fragment {

    private FirebaseAnalytics analytics;

    ViewPager viewPager;
    TabLayout tabLayout;
    SectionsPagerAdapter pagerAdapter;
    public TextView titleText;
    public ImageView searchIcon;
    RelativeLayout headerWrapper;
    public EditText searchBox;
    /**
     * Records whether the search box is open. The search icon's click handler flips it after each
     * toggle, and onViewCreated resets it to false so the first tap on a new view opens the box.
     */
    public boolean searchVisible = false;
    ImageView backButton;
    /**
     * Being public and static, this refers to the spacer from the most recent onViewCreated call
     * rather than to a spacer owned by each instance.
     */
    public static View bottomMarginLayout;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_local_music, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((HomeActivity) getActivity()).filterLibrary("") ;

        searchVisible = false;

        bottomMarginLayout = view.findViewById(R.id.bottom_margin_layout_library);

        // When HomeActivity.hideBottomMargin is set, the spacer is hidden and collapses to zero
        // height. Otherwise it is shown at 65 dp, converted to pixels for the screen density.
        if (HomeActivity.hideBottomMargin) {
            bottomMarginLayout.setVisibility(View.GONE);
            bottomMarginLayout.getLayoutParams().height = 0;
        } else {
            bottomMarginLayout.setVisibility(View.VISIBLE);
            bottomMarginLayout.getLayoutParams().height = DimensionUtils.dpToPx(65, getContext());
        }

        this.analytics = FirebaseAnalytics.getInstance(getActivity());
        // Any exception thrown while building or logging the analytics event is caught and
        // printed, so it does not stop the rest of the view setup.
        try {
            Bundle bundle = BundleFactory.createItemBundle("2","MUSIC_LIBRARY","MUSIC_LIBRARY_ACTIVITY");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            analytics.setAnalyticsCollectionEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }

        backButton = view.findViewById(R.id.local_fragment_back_btn);
        headerWrapper = view.findViewById(R.id.local_header_wrapper);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        titleText = view.findViewById(R.id.local_fragment_title);
        searchIcon = view.findViewById(R.id.local_fragment_search_icon);
        headerWrapper.setBackgroundColor(HomeActivity.themeColor);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        searchBox = view.findViewById(R.id.local_fragment_search_box);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each change sends the full current text to filterLibrary. This includes the
            // setText("") that runs when search closes, so closing the box also clears the library
            // filter.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ((HomeActivity) getActivity()).filterLibrary(charSequence.toString());
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing clears the text, which resets the filter through the watcher, hides the
                // box and shows the title again. Opening shows and focuses the box and hides the
                // title. Both branches call toggleSoftInput, which flips the keyboard instead of
                // setting a definite state, so the keyboard follows searchVisible only while the
                // two stay in step.
                if (searchVisible){
                    searchBox.setText("");
                    searchBox.setVisibility(View.INVISIBLE);
                    InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    searchIcon.setImageResource(R.drawable.ic_search_action);
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    searchBox.setVisibility(View.VISIBLE);
                    searchBox.requestFocus();
                    InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    searchIcon.setImageResource(R.drawable.ic_close_action);
                    titleText.setVisibility(View.INVISIBLE);
                }
                searchVisible = !searchVisible;
            }
        });

        tabLayout.setBackgroundColor(HomeActivity.themeColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // pagerAdapter is created in onAttach, which runs before onViewCreated, so it is already
        // filled with its three pages here.
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's getCount and getPageTitle, so the
        // tab labels are the titles passed to addFragment.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Uses the child fragment manager so the pages belong to this fragment. Each attach
        // creates a new adapter and new page fragments.
        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new SongsFragment(), "Songs");
        pagerAdapter.addFragment(new AlbumsFragment(), "Albums");
        pagerAdapter.addFragment(new ArtistsFragment(), "Artists");
    }

    /**
     * Returns the stored page at index, or null before onAttach has run. An index outside 0 to 2
     * makes the list throw IndexOutOfBoundsException.
     */
    public Fragment getFragment(int index) {
        if (pagerAdapter != null) {
            return pagerAdapter.getItem(index);
        }
        return null;
    }

    /**
     * Keeps pages and titles in two parallel lists that addFragment appends to together, so index
     * i in one matches index i in the other. getItem returns the stored instance and does not
     * create a new fragment.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
