/*
 * Loader callbacks that fetch one page of people for UserContactsFragment and fold it into the
 * fragment's list. onCreateLoader builds a DataListLoader from the args bundle, which carries the
 * page URL. onLoadFinished passes the result to handleLoadResult, which tears down the loader,
 * hides progress, merges the new people, updates the count label and shows or hides the empty tip.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class ContactsLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final UserContactsFragment fragment;

    ContactsLoaderCallbacks(UserContactsFragment userContactsFragment) {
        this.fragment = userContactsFragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        handleLoadResult(loader, (TDataList<ContactPersonInfo>) result);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public Loader<TDataList<ContactPersonInfo>> onCreateLoader(int id, Bundle args) {
        return new DataListLoader<>(fragment.activity, args, ContactPersonInfo.class, false);
    }

    /**
     * 处理人员列表加载结果
     */
    public void handleLoadResult(Loader<TDataList<ContactPersonInfo>> loader, TDataList<ContactPersonInfo> resultData) {
        // The loader is destroyed on every result so that getSpecialFocusCount can start it again
        // under the same id with the next page's URL.
        fragment.loaderManager2.destroyLoader(UserContactsFragment.LOADER_ID);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.personList.completeLoading();
        if(resultData.getResult() == 1){
            // Only the first page, when nothing is held yet, sets the total count and attaches the
            // adapter.
            if(fragment.persons.isEmpty()) {
                fragment.personCount = resultData.getData().getAllCount();
                fragment.personList.setAdapter(fragment.adapter);
            }
            // People already held are dropped from the page before the rest are appended to
            // fragment.persons.
            UserContactsFragment.mergePersons(fragment, resultData.getData().getList());
            fragment.personList.setListPerson(fragment.persons);
            fragment.loadFlowerData(fragment.persons);
            if(fragment.personCount == 0){
                fragment.countText.setVisibility(View.GONE);
            }else{
                fragment.countText.setText("人员数量(" + fragment.personCount + ")");
            }
        }else{
            String errorMsg = resultData.getErrorMsg();
            if(StringUtils.isEmpty(errorMsg))
                errorMsg = "加载失败";
            ToastUtils.showText(fragment.activity, errorMsg);
        }
        fragment.loadFlowerData(fragment.persons);
        // The empty tip depends on the whole accumulated list, so a failed later page still keeps
        // earlier people shown.
        if(fragment.persons.isEmpty()){
            fragment.noDataTip.setVisibility(View.VISIBLE);
        }else{
            fragment.noDataTip.setVisibility(View.GONE);
        }
    }
}
