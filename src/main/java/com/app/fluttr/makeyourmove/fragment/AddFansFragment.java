/*
 * Lists phone contacts who are not users of the app, adding 10 more each time the scroll view
 * reaches its bottom. Device contacts are read in a background task, serialised to JSON, cached in
 * Prefs under "CONTACTS", and sent to the contact-list API, which returns the non-existing users.
 * With no cache, a mode-0 read is followed by the API call. With a cache, the API is called at
 * once with the cached string while a mode-1 read refreshes the cache. nonExistingUsers holds the
 * whole server list, nonExistingUsersLocalList the adapter's page, and countNonExisting the next
 * index to append from.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.NonExistingUserAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentAddFansBinding;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.ContactModel;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts.NonExistingUser;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts.PojoContacts;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFansFragment extends BaseFragment {

    private FragmentAddFansBinding binding;
    /**
     * Filled by ReadContactsTask off the main thread and serialised into contacts in
     * onPostExecute.
     */
    private ArrayList<ContactModel> phoneContacts = new ArrayList<>();
    /**
     * JSON of the phone contacts, taken from the cache or the latest read. An empty string means
     * nothing has been read yet.
     */
    private String contacts;
    private List<NonExistingUser> nonExistingUsers = new ArrayList<>(), nonExistingUsersLocalList = new ArrayList<>();

    private String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    private NonExistingUserAdapter nonExistingUserAdapter;
    /**
     * Counts the entries already given to the adapter. It starts at 10 to match the first page and
     * is reset before each load.
     */
    private int countNonExisting = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_fans, container, false);

        GeneralFunctions.setupUI(binding.rvAddfans, getContext());

        // Returns "" when contacts have never been cached, which selects the mode-0 path below.
        contacts = Prefs.with(getContext()).getString("CONTACTS", "");

        setUpNestedScrollListener();

        // With no cache, the contacts must be read before the API can be called, so mode 0 chains
        // the call. Permission is requested first with request code 1, which
        // onRequestPermissionsResult matches.
        if (contacts.isEmpty()) {
            if (!GeneralFunctions.hasPermissions(getActivity(), PERMISSIONS)) {
                requestPermissions(PERMISSIONS, 1);
            } else {
                new ReadContactsTask(0).execute("");
            }
        } else {
            // With a cache, a mode-1 read only refreshes the stored string.
            if (!GeneralFunctions.hasPermissions(getActivity(), PERMISSIONS)) {
                requestPermissions(PERMISSIONS, 1);
            } else {
                new ReadContactsTask(1).execute("");
            }

            // The API call uses the cached string straight away and does not wait for the
            // permission or the refresh.
            if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                new DialogAll(getActivity()).showNoInternetDialog();
            } else {
                apiGetContactList();
            }
        }

        return binding.getRoot();
    }

    private void apiGetContactList() {
        // Without any contacts no request is sent, and only a toast is shown.
        if (contacts.isEmpty()) {
            Toast.makeText(getContext(), R.string.contacts_error, Toast.LENGTH_SHORT).show();
        } else {
            // Both lists are cleared and the page counter reset, so a reload starts again from the
            // first page.
            nonExistingUsers.clear();
            nonExistingUsersLocalList.clear();
            countNonExisting = 10;

            // The loading box is closed in both the response and failure callbacks.
            LoadingBox.showLoadingDialog(getActivity());
            HashMap<String, String> hashMap = new HashMap<>();
            // The whole contact list goes as one JSON string in the "contacts" field.
            hashMap.put("contacts", "" + contacts);

            Call<PojoContacts> call = RestClient.getModalApiService(getActivity()).
                    getContactList(hashMap);

            call.enqueue(new Callback<PojoContacts>() {
                @Override
                public void onResponse(Call<PojoContacts> call, Response<PojoContacts> response) {
                    PojoContacts body = response.body();

                    Gson gson = new Gson();
                    String value = gson.toJson(body);
                    Log.e("value", "" + value);

                    LoadingBox.dismissLoadingDialog();

                    // On 200 or 201 the server's non-existing users are appended to the
                    // just-cleared list, and the list view is rebuilt.
                    if (response.code() == 200 || response.code() == 201) {
                        nonExistingUsers.addAll(body.contacts.nonExistingUsers);
                        setUpRVNonExisting();
                    } else {
                        // Any other status is passed to ErrorCodes, and the list stays empty.
                        ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<PojoContacts> call, Throwable t) {
                    Log.e("response error", "" + t.getMessage());
                    LoadingBox.dismissLoadingDialog();
                }
            });
        }
    }

    private void setUpRVNonExisting() {
        // An empty result shows the no-results text. The adapter below is still built over the
        // empty page list.
        if (nonExistingUsers.isEmpty()) {
            binding.tvNoResults2.setVisibility(View.VISIBLE);
        } else {
            // The first page is capped at 10: with 23 users, entries 0 to 9 are shown. The page is
            // a copy, so the next load can clear both lists.
            if (nonExistingUsers.size() < 10) {
                nonExistingUsersLocalList = new ArrayList<>(nonExistingUsers.subList(0, nonExistingUsers.size()));
            } else {
                nonExistingUsersLocalList = new ArrayList<>(nonExistingUsers.subList(0, 10));
            }
        }

        // A new adapter and layout manager are set on every load. The adapter holds the page list,
        // which the scroll listener grows.
        nonExistingUserAdapter = new NonExistingUserAdapter(nonExistingUsersLocalList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        binding.rvNonExistingUsers.setLayoutManager(mLayoutManager);
        binding.rvNonExistingUsers.setItemAnimator(new DefaultItemAnimator());
        binding.rvNonExistingUsers.setAdapter(nonExistingUserAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The result arrays are empty when the request is interrupted, and then nothing
                // happens.
                if (grantResults.length > 0) {
                    ArrayList<Integer> notGrantedList = new ArrayList<>();
                    // Collects the indexes of denied permissions. Only READ_CONTACTS is requested,
                    // so at most one index is added.
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            notGrantedList.add(i);
                        }
                    }
                    // Once granted, the read mode follows the same rule as onCreateView: 0 without
                    // a cache, 1 with one.
                    if (notGrantedList.isEmpty()) {
                        if (contacts.isEmpty()) {
                            new ReadContactsTask(0).execute("");
                        } else {
                            new ReadContactsTask(1).execute("");
                        }
                    } else {
                        // The denied indexes and the permission names go to the shared handler.
                        GeneralFunctions.handleDeniedPermissions(notGrantedList, permissions, getActivity());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setUpNestedScrollListener() {
        if (binding.nestedScroll != null) {
            binding.nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The bottom is reached when scrollY equals the child's height minus the
                    // viewport height. Only an exact match triggers loading.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        Log.e("reached" + scrollX, "reached" + scrollY);
                        // With 23 users and a count of 10, entries 10 to 19 are added and the
                        // count becomes 20. Next, 23 < 30, so entries 20 to 22 are added and the
                        // count becomes 30. After that 23 > 30 fails and no more pages are added.
                        if (nonExistingUsers.size() > countNonExisting) {
                            try {
                                if (nonExistingUsers.size() < (countNonExisting + 10)) {
                                    nonExistingUserAdapter.add(nonExistingUsers.subList(countNonExisting, nonExistingUsers.size()));
                                } else {
                                    nonExistingUserAdapter.add(nonExistingUsers.subList(countNonExisting, countNonExisting + 10));
                                }
                                // The counter advances only after add succeeds, so an exception
                                // leaves it where it was.
                                countNonExisting = countNonExisting + 10;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Mode 0 shows the loading box and calls the API after reading contacts. 1 only refreshes the
     * cached string.
     */
    private class ReadContactsTask extends AsyncTask<String, Void, String> {
        private final int mode;

        ReadContactsTask(int mode) {
            this.mode = mode;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The read runs off the main thread. If it throws, phoneContacts keeps its
                // previous contents, which are still serialised and cached.
                phoneContacts = GeneralFunctions.getPhoneContacts(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned string is not used by onPostExecute.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. contacts is updated even if the fragment is detached, but
            // the Prefs write needs a context and is skipped without one.
            contacts = new Gson().toJson(phoneContacts);
            if (getContext() != null) {
                Prefs.with(getContext()).save("CONTACTS", contacts);
            }
            // Mode 1 ends after caching. Mode 0 goes on to the API call or the no-internet dialog.
            if (mode != 1) {
                if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                    // The loading box from onPreExecute closes before the no-internet dialog.
                    LoadingBox.dismissLoadingDialog();
                    new DialogAll(getActivity()).showNoInternetDialog();
                } else {
                    apiGetContactList();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Only mode 0 shows the loading box, because only mode 0 leads to an API call that
            // will close it.
            if (mode == 0) {
                LoadingBox.showLoadingDialog(getActivity());
            }
        }

        /**
         * No progress is ever published, so this is never given work.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
