/*
 * Loads resources from the local ResourceDao2 store on a background thread. The Bundle picks the
 * mode: normally the loader returns the stored contents of the folder given under folderId. With
 * cleanMode it fetches all of the current user's resources and links them into a tree under a root
 * from ResourceUtils2.createRootFolder, filtered by the supports cataids and the supportsExpName
 * suffixes. It then prunes branches that hold no matching leaf and returns the root's children.
 * buildFolderTree must run before pruneTree, which relies on the parent links and child lists it
 * sets.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

public class ResourceLoader extends AsyncTaskLoader {

    /** Told when a load starts and whether it succeeded. */
    public interface LoadListener {
        void onLoadStart();

        void onLoadFinish(boolean success);
    }

    private Context context;
    private Bundle args;

    public ResourceLoader(Context context, Bundle args) {
        super(context);
        // The application context outlives the activity that created the loader, so a long
        // background load holds no reference to that activity.
        this.context = context.getApplicationContext();
        this.args = args;
    }

    @Override
    public List<Resource> loadInBackground() {
        return loadFolderResources();
    }

    //在内存中组装资源树
    public List<Resource> loadFolderResources(){
        long folderId = args.getLong("folderId");
        boolean cleanMode = args.getBoolean("cleanMode");
        ArrayList<String> expNames = args.getStringArrayList("supportsExpName");
        ArrayList<String> cataids = args.getStringArrayList("supports");

       List<Resource> list ;
        if(!cleanMode) {
            //加载同一个文件夹下的内容
            UserInfo userInfo = LoginManager.getInstance(context).getCurrentUser();
            list = ResourceDao2.getInstance(context)
                    .getFolderResources(userInfo.getId(),userInfo.getUnitId(), folderId);
        }else{
            //跨文件夹查询所有资源
            UserInfo userInfo = LoginManager.getInstance(context).getCurrentUser();
            List<Resource> zipResourceArr = ResourceDao2.getInstance(context)
                    .getAllResources(userInfo.getId(), userInfo.getUnitId());
            //在内存中拼接资源树
            Resource root = ResourceUtils2.createRootFolder();

            //递归构造树形结构
            buildFolderTree(root, zipResourceArr, cataids, expNames);
            //剪枝处理，去除无效分支
            pruneTree(root, expNames);
            list = root.getSubResource();
        }

        return list;
    }

    //递归建立文件夹树
    private void buildFolderTree(Resource root, List<Resource> list, List<String> cataids, List<String> expNames){

        // Children are the remaining resources whose cfid equals the cfid of
        // ResourceUtils2.getFolderInfo(root).
        long cfId = ResourceUtils2.getFolderInfo(root).getCfid();
        List<Resource> subResList = new ArrayList<>();
        Iterator<Resource> iter = list.iterator();
        while (iter.hasNext()){
            Resource res = iter.next();
            if (res.getCfid() == cfId) {
                boolean isVaild = ResourceUtils2.containsString(res.getCataid(), cataids);

                //该分类的资源再按文件后缀过滤，后缀与 expNames 相符才认为合理
                if (StringUtils.isEqual(res.getCataid(),"100000019") && isVaild){
                    isVaild = ResourceUtils2.matchesSuffixFilter(res,expNames);
                }

                //符合分类的资源才显示
                if(isVaild) {
                    res.setParent(root);
                    subResList.add(res);
                }
                // Every matching resource leaves the shared list whether or not it passed the
                // filters. Each resource is therefore attached at most once, and deeper calls scan
                // a shorter list. A rejected resource's own children stay behind and never enter
                // the tree.
                iter.remove();
            }
        }

        root.setSubResource(subResList);
        // Recursion goes one level deeper for each nesting of resources with cataid 100000017, so
        // its depth follows the nesting stored in the table.
        for (Resource res:subResList){
           if (StringUtils.isEqual(res.getCataid(), "100000017")){
                buildFolderTree(res, list, cataids, expNames);
            }
        }
    }

    //对组装好的资源树进行剪枝处理
    private void pruneTree(Resource root, List<String> expNames){

        Queue<Resource>  rQueue = new ArrayDeque<Resource>();
        rQueue.add(root);
        // Breadth-first walk. A node whose subtree holds a matching leaf keeps its place, and its
        // 100000017 children are queued. A node without one is cut from its parent, and its
        // children are never visited.
        while (rQueue.size()!=0){
            Resource item = rQueue.poll();
            //文件夹下有匹配的资源，就认为有效
            if (hasMatchingResource(item, expNames)){
                //有资源的文件夹，就加入广度遍历的队列
                List<Resource> subRes = item.getSubResource();
                if (subRes == null) continue;
                for (Resource res:subRes) {
                    if(StringUtils.isEqual(res.getCataid(), "100000017")) {
                        //只要文件夹才需要加入广度遍历的队列
                        rQueue.add(res);
                    }
                }

            }else{ //否则，从父目录的数组中删除item自己
                Resource pres = item.getParent();
                // An item with no parent keeps its place but loses all its children, so a tree
                // with no matching leaf at all yields an empty list.
                if (pres == null){
                    item.setSubResource(new ArrayList<Resource>());
                    continue;
                }
                Iterator<Resource> iter = pres.getSubResource().iterator();
                while (iter.hasNext()){
                    Resource res = iter.next();
                    // Siblings are matched by cataid and key, and only the first match is removed.
                    if (StringUtils.isEqual(res.getCataid(), item.getCataid())
                    && StringUtils.isEqual(res.getKey(), item.getKey())){
                        iter.remove();
                        break;
                    }
                }
            }
        }
    }

    //判断当前文件夹下是否有符合后缀过滤的资源
    private boolean hasMatchingResource(Resource resource, List<String> expNames){
        // Walks the whole subtree below resource, not just its direct children, and stops at the
        // first leaf that passes the suffix filter. Example: folder A holding only folder B, which
        // holds one matching file, counts as matching; an empty folder never does.
        Queue<Resource>  resQueue = new ArrayDeque<>();
        resQueue.add(resource);

        boolean hasMatching = false;
        while (resQueue.size()!=0){
            Resource item = resQueue.poll();
            if (item.getSubResource() == null || item.getSubResource().isEmpty())
                continue;
            for (Resource res:item.getSubResource()) {
                if (StringUtils.isEqual(res.getCataid(), "100000017")) {
                    //只要文件夹才需要加入广度遍历的队列
                    resQueue.add(res);
                } else {
                    // Every leaf that is not 100000017 is tested against expNames here, including
                    // leaves of categories that buildFolderTree accepted without a suffix check.
                    hasMatching = ResourceUtils2.matchesSuffixFilter(res, expNames);
                    if (hasMatching) break;
                }
            }
            
            if (hasMatching) break;
        }
        return hasMatching;
    }

    @Override
    protected void onStartLoading() {
        // Loads again on every start; no result is cached between starts.
        forceLoad();
    }
}
