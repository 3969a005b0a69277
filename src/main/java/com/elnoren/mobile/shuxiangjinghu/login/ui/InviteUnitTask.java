/*
 * Fetches a user's invite units in the background and then finishes the login flow. doInBackground
 * downloads the JSON and parses it into a TDataList; an empty response or any exception becomes an
 * error result built by the service. onPostExecute caches invite data in shared preferences, or
 * retries the service login while the service's shared count is below 3. After success or the last
 * retry, the service's login callbacks receive onLoginSuccess, so a failed invite fetch does not
 * stop login.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.InviteUnit;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.TextChecker;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of {@link android.os.AsyncTask} for fetching invitation details in the background.
 */
class InviteUnitTask extends AsyncTask<String, Integer, TDataList<InviteUnit>> {
  final AccountService service;
  /**
   * The user and unit are kept so that a retry can repeat service.login with the same values and
   * success can be reported with them.
   */
  final UserInfo userInfo;
  final UnitInfo unitInfo;

  InviteUnitTask(AccountService service, UserInfo userInfo, UnitInfo unitInfo) {
    this.service = service;
    this.userInfo = userInfo;
    this.unitInfo = unitInfo;
  }

  @Override
  protected TDataList<InviteUnit> doInBackground(String... params) {
    return fetchUnits(params);
  }

  @Override
  protected void onPostExecute(TDataList<InviteUnit> units) {
    onUnitsLoaded(units);
  }

  protected TDataList<InviteUnit> fetchUnits(String... params) {
    TDataList<InviteUnit> units;
    try {
      // params[0] is the request URL, so callers must pass at least one argument to execute.
      String result = HttpUtils.get(params[0]);
      if (TextChecker.isEmpty(result)) {
        units = service.createErrorResult(service.context, null,
            service.context.getString(R.string.exception_data_get_error));
      } else {
        // The generic TDataList<InviteUnit> type is built by hand so the JSON helper knows the
        // list's element type, which a plain class literal cannot carry.
        ParameterizedType type = AccountService.createParameterizedType(TDataList.class, InviteUnit.class);
        units = (TDataList<InviteUnit>) JsonHelper.getInstance().fromJson(result, type);
        // A missing data object or list is replaced with empty containers, so onUnitsLoaded can
        // call getData().getList() on a parsed result without null checks.
        if (units.getData() == null) {
          units.setData(new TList<InviteUnit>());
        }
        if (units.getData().getList() == null) {
          units.getData().setList(new ArrayList<InviteUnit>());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, including a parse error, becomes an error result instead of propagating out
      // of doInBackground.
      units = service.createErrorResult(service.context, e, null);
    }
    return units;
  }

  /**
   * On result 1, this stores the list size and the first active invite in the "inviteUnit" prefs.
   * Otherwise it refetches until count reaches 3, then falls through and still reports
   * login success.
   */
  protected void onUnitsLoaded(TDataList<InviteUnit> units) {
    // The flag is cleared first so the service sees the load as finished even on the retry path,
    // which returns early.
    service.loadingInviteUnits = false;

    JSONObject jsonObj = new JSONObject();
    SharedPreferences sharedPrefs = service.context.getSharedPreferences("inviteUnit",
        Context.MODE_PRIVATE);
    try {
      if (units.getResult() == 1) {
        // Success resets the shared retry counter, so a later failure starts counting from zero
        // again.
        service.count = 0;
        List<InviteUnit> list = units.getData().getList();
        // size counts every invite, active or not; the other three keys are written only if some
        // invite has isActive 1, and they come from the first such invite.
        jsonObj.put("size", list.size());
        for (InviteUnit invite : list) {
          if (invite.getIsActive() == 1) {
            jsonObj.put("displayname", invite.getDisplayname());
            jsonObj.put("dwcode", invite.getDwcode());
            jsonObj.put("weburl", invite.getWeburl());
            break;
          }
        }
        // commit writes synchronously and replaces any json stored earlier under the same key.
        sharedPrefs.edit().putString("json", jsonObj.toString()).commit();
      } else {
        // Example: the first failure makes count 1 and retries, the second makes it 2 and retries,
        // and the third makes it 3 and falls through to success.
        service.count++;
        if (service.count < 3) {
          service.login(userInfo, unitInfo);
          return;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    service.loginCallbacks.onLoginSuccess(unitInfo, userInfo);
  }
}
