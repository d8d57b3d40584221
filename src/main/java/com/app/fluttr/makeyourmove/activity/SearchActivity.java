/*
 * Zone search screen with two pager tabs, Name and Location, each a SearchFragment. With an empty
 * search box it shows zones sorted by the latitude and longitude passed in the intent, fetched
 * once and cached in two lists. Typing sends a name search on each change and shows its results
 * instead. Both tabs are filled from one reply: nameWise goes to the first tab and locationWise to
 * the second. While the screen lives, two broadcast receivers open the request or congratulations
 * dialog on top.
 */
package com.app.fluttr.makeyourmove.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.Manifest;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.CommonPagerAdapter;
import com.app.fluttr.makeyourmove.databinding.ActivitySearchBinding;
import com.app.fluttr.makeyourmove.dialogfragment.CongratulationsFragment;
import com.app.fluttr.makeyourmove.dialogfragment.RequestFragment;
import com.app.fluttr.makeyourmove.dialogfragment.UserProfileDialogFragment;
import com.app.fluttr.makeyourmove.fragment.SearchFragment;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;
import com.app.fluttr.makeyourmove.webservices.model.pojosearchzone.PojoSearchZone;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {

    private ActivitySearchBinding binding;
    private CommonPagerAdapter adapter;
    /**
     * Set in onCreate from the pager's adapter; the network replies that use them are delivered
     * after onCreate has finished.
     */
    private SearchFragment nameSearchFragment, locationSearchFragment;
    /**
     * Cache of the sorted-zone reply; while both lists are non-empty, clearing the search box
     * reuses them without a request.
     */
    private List<Zone> nameWiseList = new ArrayList<>();
    private List<Zone> locationWiseList = new ArrayList<>();

    // Created a Broadcast for congratulations dialog
    private BroadcastReceiver brCongratulations = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The payload travels under the "bundle" extra and is handed unchanged to the
                // dialog; the catch prints any error, e.g. from showing a dialog after state is
                // saved, instead of crashing.
                Bundle bundle = intent.getBundleExtra("bundle");
                openCongratulationsFragment(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // Created a Broadcast for request dialog
    private BroadcastReceiver brRequest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Same "bundle" extra as the congratulations receiver, opened as the request
                // dialog instead.
                Bundle bundle = intent.getBundleExtra("bundle");
                openRequestDialog(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);

        // setupViewPager runs before the listeners so the adapter exists; apiGetSortedZones then
        // starts the first load, whose reply lands after the fragments below are assigned.
        setUpToolBar();
        setupViewPager();
        setUpTextWatcher();
        setSearch();
        apiGetSortedZones();
        registerReceivers();

        // The pager's own fragments, which are the restored ones after a recreation.
        adapter.startUpdate(binding.viewpager);
        nameSearchFragment = (SearchFragment) adapter.instantiateItem(binding.viewpager, 0);
        locationSearchFragment = (SearchFragment) adapter.instantiateItem(binding.viewpager, 1);
        adapter.finishUpdate(binding.viewpager);
    }

    // Register all the broad casts
    private void registerReceivers() {
        // The permission restricts delivery to senders that hold it; both receivers are removed in
        // onDestroy.
        registerReceiver(brCongratulations, new IntentFilter("congratulations"), Manifest.permission.C2D_MESSAGE, null);
        registerReceiver(brRequest, new IntentFilter("request"), Manifest.permission.C2D_MESSAGE, null);
    }

    // Use search listener for search zone in keyboard
    private void setSearch() {
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is consumed, returning true even when the box is
                // blank (then no request is sent); other actions return false and keep their
                // default handling.
                boolean action = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!binding.etSearch.getText().toString().trim().isEmpty())
                        apiZoneSearch();
                    action = true;
                }
                return action;
            }
        });
    }

    // Set Up Text Watcher
    private void setUpTextWatcher() {
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change triggers a request: non-blank text searches by name, and clearing
                // the box returns to the sorted list, taken from the cache when it is filled.
                if (!s.toString().trim().isEmpty())
                    apiZoneSearch();
                else
                    apiGetSortedZones();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    // Api search zones
    private void apiZoneSearch() {
        HashMap<String, String> hm = new HashMap<>();
        // The "name" entry is later compared with the box. Typing "ab" then "abc" sends two
        // requests, and a reply for "ab" that lands after the box reads "abc" is ignored.
        hm.put("name", "" + binding.etSearch.getText().toString().trim());
        Call<PojoSearchZone> call = RestClient.getModalApiService(SearchActivity.this).searchZone(hm);
        call.enqueue(new Callback<PojoSearchZone>() {
            @Override
            public void onResponse(@NonNull Call<PojoSearchZone> call, @NonNull Response<PojoSearchZone> response) {
                // The body is turned back into JSON only for the log; a null body logs as "null".
                PojoSearchZone data = response.body();
                Gson gson = new Gson();
                String value = gson.toJson(data);
                Log.e("value", "" + value);
                // A reply for text that has changed since is dropped, so it can't replace newer
                // results. Both 200 and 201 count as success. Any other code goes to ErrorCodes.
                if (!hm.get("name").equals(binding.etSearch.getText().toString().trim())) {
                    return;
                } else if (response.code() == 200 || response.code() == 201) {
                    // The third argument selects the tab: 0 for the name list and 1 for the
                    // location list.
                    nameSearchFragment.setUpRecyclerView(data.data.nameWise, 1, 0);
                    locationSearchFragment.setUpRecyclerView(data.data.locationWise, 1, 1);
                } else {
                    ErrorCodes.checkCode(SearchActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<PojoSearchZone> call, @NonNull Throwable t) {
                // A failed request is only logged, leaving the tabs as they were.
                Log.e("response error", "" + t.getMessage());
            }
        });
    }


    // Api Call for get Sorted zone from api
    // And set the recycler view with fragment
    private void apiGetSortedZones() {
        // The cache counts only when both lists are non-empty; if either is empty, a fresh request
        // is made.
        if (!nameWiseList.isEmpty() && !locationWiseList.isEmpty()) {
            nameSearchFragment.setUpRecyclerView(nameWiseList, 2, 0);
            locationSearchFragment.setUpRecyclerView(locationWiseList, 2, 1);
        } else {
            // Without a connection only a dialog is shown and nothing is fetched.
            if (!GeneralFunctions.isConnectingToInternet(SearchActivity.this)) {
                DialogAll dialogAll = new DialogAll(SearchActivity.this);
                dialogAll.showNoInternetDialog();
            } else {
                // Missing extras default to 0, and a zero in either coordinate skips the request,
                // e.g. lat 12.5 with lng 0 loads nothing.
                double lat = getIntent().getDoubleExtra("lat", 0);
                double lng = getIntent().getDoubleExtra("long", 0);
                if (lat != 0 && lng != 0) {
                    HashMap<String, String> hm = new HashMap<>();
                    // Coordinates are sent as decimal strings, e.g. 12.5 becomes "12.5".
                    hm.put("lat", "" + lat);
                    hm.put("long", "" + lng);
                    Call<PojoSearchZone> call = RestClient.getModalApiService(SearchActivity.this).getSortedZoneData(hm);
                    call.enqueue(new Callback<PojoSearchZone>() {
                        @Override
                        public void onResponse(@NonNull Call<PojoSearchZone> call, @NonNull Response<PojoSearchZone> response) {
                            PojoSearchZone data = response.body();
                            Gson gson = new Gson();
                            String value = gson.toJson(data);
                            Log.e("value", "" + value);
                            if (response.code() == 200 || response.code() == 201) {
                                // The cache is filled even when the box now has text, so clearing
                                // it later shows these lists without another request.
                                nameWiseList = data.data.nameWise;
                                locationWiseList = data.data.locationWise;
                                // The second argument 2 marks the location-sorted list, as opposed
                                // to 1 for search results. It is shown only while the box is empty.
                                if (isSearchTextEmpty()) {
                                    nameSearchFragment.setUpRecyclerView(data.data.nameWise, 2, 0);
                                    locationSearchFragment.setUpRecyclerView(data.data.locationWise, 2, 1);
                                }
                            } else {
                                ErrorCodes.checkCode(SearchActivity.this, response.code(), response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<PojoSearchZone> call, @NonNull Throwable t) {
                            Log.e("response error", "" + t.getMessage());
                        }
                    });
                }
            }
        }
    }

    // Setup Fragment list with Name and location fragment in viewpager
    // And Seting the Offscreen Limit to 2 for Fragments
    private void setupViewPager() {
        // The order of this list must match the titles. Index 0 is nameSearchFragment (Name) and
        // index 1 is locationSearchFragment (Location).
        ArrayList<Fragment> fragmentsList = new ArrayList<>();
        fragmentsList.add(new SearchFragment());
        fragmentsList.add(new SearchFragment());
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Name");
        titles.add("Location");
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), fragmentsList, titles);
        binding.viewpager.setAdapter(adapter);
        // A limit of 2 covers both pages, so the other page is kept rather than torn down when the
        // user swaps tabs.
        binding.viewpager.setOffscreenPageLimit(2);
        binding.tabs.setupWithViewPager(binding.viewpager);
        // Must follow setupWithViewPager, which creates the tab views whose text this restyles.
        changeTabsFont();
    }

    private void setUpToolBar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
            binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }


    private void changeTabsFont() {
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Medium.otf");
        // The first child of the tab layout holds one view per tab; each TextView directly inside
        // a tab gets the Gotham font, and other child views are skipped.
        ViewGroup vg = (ViewGroup) binding.tabs.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(custom_font);
                }
            }
        }
    }

    /**
     * Trimmed like the search text, so a box holding only spaces counts as empty.
     */
    public boolean isSearchTextEmpty() {
        return binding.etSearch.getText().toString().trim().isEmpty();
    }

    /**
     * Closes any request, congratulations or profile dialog already showing, then shows the new
     * request dialog under the "RequestFragment" tag so the next call can find it.
     */
    private void openRequestDialog(Bundle bundle) {
        RequestFragment dialogFragment = RequestFragment.newInstance(bundle);
        if (getSupportFragmentManager().findFragmentByTag("RequestFragment") != null)
            ((RequestFragment) getSupportFragmentManager().findFragmentByTag("RequestFragment")).dismiss();

        CongratulationsFragment congratulationsFragment = (CongratulationsFragment) getSupportFragmentManager().findFragmentByTag("CongratulationsFragment");
        if (congratulationsFragment != null) congratulationsFragment.dismiss();

        UserProfileDialogFragment userProfileDialogFragment = (UserProfileDialogFragment) getSupportFragmentManager().findFragmentByTag("userProfileDialog");
        if (userProfileDialogFragment != null)  userProfileDialogFragment.dismiss();

        dialogFragment.show(getSupportFragmentManager(), "RequestFragment");
    }

    /**
     * Mirror of openRequestDialog: the same three tagged dialogs are closed, then the new one is
     * shown under "CongratulationsFragment".
     */
    private void openCongratulationsFragment(Bundle bundle) {

        CongratulationsFragment dialogFragment = CongratulationsFragment.newInstance(bundle);
        if (getSupportFragmentManager().findFragmentByTag("CongratulationsFragment") != null)
            ((CongratulationsFragment) getSupportFragmentManager().findFragmentByTag("CongratulationsFragment")).dismiss();

        UserProfileDialogFragment userProfileDialogFragment = (UserProfileDialogFragment) getSupportFragmentManager().findFragmentByTag("userProfileDialog");
        if (userProfileDialogFragment != null) userProfileDialogFragment.dismiss();

        RequestFragment requestFragment = (RequestFragment) getSupportFragmentManager().findFragmentByTag("RequestFragment");
        if (requestFragment != null) requestFragment.dismiss();

        dialogFragment.show(getSupportFragmentManager(), "CongratulationsFragment");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceivers; both receivers are removed as the activity is destroyed.
        unregisterReceiver(brCongratulations);
        unregisterReceiver(brRequest);
    }
}
