/*
 * Searches contacts for a keyword and delivers the merged results to a
 * MineSearchFragment.ResultCallback on the thread that built the helper. setKeyword starts a
 * SearchTask on a new thread. That task fills remoteContacts from ContactManager.searchContacts
 * and posts a SearchResultPoster through handler, which joins remoteContacts and localContacts and
 * clears searching. The searching flag keeps to one search at a time. localContacts comes from the
 * loader path: a successful response goes through updateContacts, which dedupes it and starts
 * another search so the merged list includes it.
 */
package com.elnoren.mobile.shuxiangjinghu.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.data.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.main.ui.MineSearchFragment;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.to.TDataList;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchHelper {
    /**
     * Caps both the loader page size and the number of distinct contacts kept in localContacts.
     */
    private static final int MAX_RESULTS = 4;
    /**
     * Id under which the search loader is destroyed and re-created; onCreateLoader builds a loader
     * only for this id.
     */
    private static final int LOADER_ID = 69;
    MineSearchFragment.ResultCallback<ContactPersonInfo> callback;
    List<ContactPersonInfo> mergedContacts = new ArrayList<>();
    List<ContactPersonInfo> remoteContacts = new ArrayList<>();
    List<ContactPersonInfo> localContacts = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the helper, and results are delivered there.
     */
    Handler handler = new Handler();
    /**
     * True from setKeyword until SearchResultPoster runs.
     */
    boolean searching = false;
    private String keyword = "";
    private Context appContext;
    private LoaderManager loaderManager;
    ContactManager contactManager;

    public ContactSearchHelper(Context context, MineSearchFragment.ResultCallback callback, LoaderManager lm) {
        appContext = context.getApplicationContext();
        this.callback = callback;
        contactManager = ContactManager.getInstance(context);
        loaderManager = lm;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // A keyword that arrives mid-search only replaces the field and is not searched by this
        // call; updateContacts later searches whatever keyword is stored then.
        if (!searching) {
            searching = true;
            // Drops contacts from an earlier loader response so they are not merged into this
            // keyword's results.
            localContacts.clear();
            startSearchThread(keyword);
        }
    }

    private void startSearchThread(String keyword) {
        Thread thread = new Thread(new SearchTask(this, keyword));
        thread.start();
    }

    private void startLoader(String keyword) {
        // Destroys the old loader first, because initLoader would otherwise reuse an existing
        // loader with this id instead of using the new URL.
        loaderManager.destroyLoader(LOADER_ID);
        // Asks for page 1 with MAX_RESULTS entries.
        String url = ApiUrls.getContactSearchUrl(keyword, 1, MAX_RESULTS);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        loaderManager.initLoader(LOADER_ID, bundle, new ContactLoaderCallbacks());
    }

    private void updateContacts(List<ContactPersonInfo> contacts) {
        localContacts.clear();
        // keep contacts with distinct uids, at most MAX_RESULTS of them
        for (ContactPersonInfo contact : contacts) {
            boolean isrc = false;
            for (ContactPersonInfo ec : localContacts) {
                // Duplicates are matched with equals on getUid, so an incoming contact's uid must
                // not be null.
                if (contact.getUid().equals(ec.getUid())) {
                    isrc = true;
                    break;
                }
            }
            if (!isrc) {
                localContacts.add(contact);
                // Example: uids a, a, b, c, d, e keep a, b, c, d; the second a is skipped and the
                // loop stops at the fourth.
                if (localContacts.size() >= MAX_RESULTS) {
                    break;
                }
            }
        }
        // Re-runs the search with the current keyword so SearchResultPoster lists these loader
        // contacts after the search results; searching is not set here.
        startSearchThread(keyword);
    }

    private final class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object o) {
            // The cast relies on onCreateLoader producing TDataList<ContactPersonInfo>.
            onDataLoaded(loader, (TDataList<ContactPersonInfo>) o);
        }

        @Override
        public Loader<TDataList<ContactPersonInfo>> onCreateLoader(int id, Bundle bundle) {
            if (id == LOADER_ID) {
                return new DataListLoader<>(appContext, bundle, ContactPersonInfo.class, false);
            }
            return null;
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void onDataLoaded(Loader<TDataList<ContactPersonInfo>> loader, TDataList<ContactPersonInfo> data) {
            // Destroys the loader before handling the data; startLoader re-creates it for the next
            // request.
            loaderManager.destroyLoader(LOADER_ID);
            // Only a result of 1 updates localContacts; any other result leaves them and starts no
            // search.
            if (data.getResult() == 1) {
                updateContacts(data.getData().getList());
            }
        }
    }
}
