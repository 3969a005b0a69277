/*
 * Requests flower counts for contact uids in batches of at most 500, and merges the returned
 * FriendFlowerData into ContactPersonInfo objects. collectUids or setUids must run before
 * fetchFlowers. fetchFlowers splits the uid list and starts one RequestTask per batch on a shared
 * thread pool, and each task gets a FlowerCallback. All batches from one call share a single
 * FlowerBatchCounter. filterWithoutFlower and mergeFlowerData iterate copies of the person list
 * but change or return the same person objects.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.fanzhou.task.RequestTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FriendFlowerManager {

    private Context context;
    private List<String> uids;
    /**
     * The pool is static, so every instance shares it. A cached pool makes threads as needed,
     * which lets the batches run at the same time.
     */
    private static Executor executor = Executors.newCachedThreadPool();

    public FriendFlowerManager(Context context) {
        this.context = context;
    }

    /**
     * A new counter is made for each fetchFlowers call and handed to every FlowerCallback of that
     * call. Here only requestCount is changed, once per batch.
     */
    class FlowerBatchCounter {
        int requestCount = 0;

        int responseCount = 0;

        List<FriendFlowerData> flowers = new ArrayList<FriendFlowerData>();

        private FlowerBatchCounter() {
        }
    }

    public void setUids(List<String> uids) {
        this.uids = uids;

    }

    public void collectUids(List<ContactPersonInfo> persons) {
        // A null list returns early and keeps any earlier uids. A non-null list replaces them,
        // skipping empty uids and keeping duplicates.
        if (persons != null) {
            uids = new ArrayList<>();
        } else {
            return;
        }
        for (ContactPersonInfo person : persons) {
            if (!StringUtils.isEmpty(person.getUid()))
                uids.add(person.getUid());
        }
    }

    public void fetchFlowers(TaskCallback taskCallback) {
        if (uids == null || uids.isEmpty())
            return;

        FlowerBatchCounter counter = new FlowerBatchCounter();
        int size = uids.size();
        // Worked example: 1203 uids give batches 2 and left 203. The sublists are [0,500),
        // [500,1000) and [1000,1203). Exactly 500 uids take the else branch as one batch.
        if (size > 500) {
            int batches = size / 500;
            int left = size % 500;

            // 添加批次网络任务
            for (int i = 0; i < batches; i++) {
                // subList gives a view of uids. It is read into a string at once inside
                // fetchFlowerBatch.
                List<String> uidList = uids.subList(i * 500, (i + 1) * 500);
                fetchFlowerBatch(taskCallback, uidList, counter);
            }
            if (left > 0) {
                List<String> uidList = uids.subList(batches * 500, batches * 500 + left);
                fetchFlowerBatch(taskCallback, uidList, counter);
            }
        } else {
            fetchFlowerBatch(taskCallback, uids, counter);
        }
    }

    private void fetchFlowerBatch(TaskCallback taskCallback, List<String> uidList, final FlowerBatchCounter counter) {
        // The count rises before the checks below, so a batch with no network or an empty uid
        // string is still counted even though no request starts.
        counter.requestCount++;
        List<FriendFlowerData> flowerData = new ArrayList<>();

        //调用接口，获取每个用户的鲜花数,遍历list形成uids的字符串
        StringBuffer uidBuffer = new StringBuffer();
        for (String uid : uidList) {
            uidBuffer.append(uid).append(",");
        }
        String uidString = null;
        if (uidBuffer != null) {
            uidString = uidBuffer.toString();
            if (uidString.length() >= 1) {
                // Drops the trailing comma, so ["a","b"] becomes "a,b".
                uidString = uidString.substring(0, uidString.length() - 1);
            }
        }
        if (!StringUtils.isEmpty(uidString)) {

            // The joined uids are sent as one parameter named "uids".
            ArrayList params = ApiUrls.buildParams(new String[]{"uids"}, (Object[]) new String[]{uidString});
            if (HttpUtils.isNetworkAvailable(context)) {

                // The URL comes from the logged-in user's id, so a current user must exist.
                String flowerUrl = ApiUrls.getFlowerUrl(LoginManager.getInstance(context).getCurrentUser().getId());
                RequestTask<FriendFlowerData> flowerTask = new RequestTask<>(context, flowerUrl, params,
                        FriendFlowerData.class, new FlowerCallback(this, taskCallback, counter));
                flowerTask.executeOnExecutor(executor);
            } else {
                // Without a network, each batch shows its own toast.
                ToastUtils.show(context, "亲，请检查你的网络连接…");
            }
        }
    }

    /**
     * 取出实际没有对应信息的用户
     */
    public List<ContactPersonInfo> filterWithoutFlower(List<ContactPersonInfo> persons) {
        List<ContactPersonInfo> infoList = new ArrayList<>();
        // The loop runs over a copy. The returned list holds the same person objects whose flower
        // data is still null.
        List<ContactPersonInfo> tempList = new ArrayList<>(persons);
        for (ContactPersonInfo info : tempList) {
            // 取出其中还没有鲜花数据的用户
            if (info.getUserFlowerData() == null) {
                infoList.add(info);
            }
        }
        return infoList;
    }

    /**
     * For each flower entry, the first person with an equal uid gets the count. puid is filled
     * only when blank, and the inner loop stops at that first match. Entries with no matching
     * person are ignored. Every person must have a non-null uid, because equals is called on it.
     */
    public void mergeFlowerData(List<ContactPersonInfo> persons, List<FriendFlowerData> list) {
        List<ContactPersonInfo> tempList = new ArrayList<>(persons);
        for (FriendFlowerData data : list) {
            for (ContactPersonInfo info : tempList) {
                if (info.getUid().equals(data.getUid())) {
                    if (StringUtils.isBlank(info.getPuid())) {
                        info.setPuid(data.getPuid());
                    }
                    info.setUserFlowerData(data.getCount());
                    break;
                }
            }
        }
        return;
    }
}
