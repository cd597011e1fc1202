/*
 * Checks that the host app contains what each SDK task in a JSON description needs: classes
 * loadable by name, manifest components, meta-data keys, asset files and res resources. check()
 * first caches the app's declared components and meta-data. checkSync then walks the checkTask
 * array, and checkTask files each task under every ad type it lists, in the pass or fail map, with
 * one line per missing item. formatResponse turns both maps into a readable report. The maps live
 * on the instance and check never clears them, so reusing an instance adds to earlier results.
 */
package com.valretix.commom.utils;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageChecker {

    private static final int MSG_WHAT_SUCCESS = 0;
    private static final int MSG_WHAT_FAILED = 1;


    /**
     * 成功或者失败返回消息队列携带的key
     */
    private static final String MSG_KEY_ERROR = "MSG_KEY_ERROR";

    /**
     * The root holds a checkTask array. Each task has taskName, adType (an array of strings) and
     * checkConfig, and all five checkConfig arrays are required.
     */
    private static final String KEY_CHECK_TASK = "checkTask";
    private static final String KEY_AD_TYPE = "adType";
    private static final String KEY_TASK_NAME = "taskName";
    private static final String KEY_CHECK_CONFIG = "checkConfig";
    private static final String KEY_CLASS_CHECK = "classCheck";
    private static final String KEY_MANIFEST_CHECK = "manifestCheck";
    private static final String KEY_METADATA_CHECK = "metaDataCheck";
    private static final String KEY_ASSET_CHECK = "assetsCheck";
    private static final String KEY_RESOURCE_CHECK = "resourceCheck";
    private static final String KEY_RESOURCE_NAME = "resourceName";
    private static final String KEY_TYPE = "type";

    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private boolean isStart = false;
    private Bundle mMetaDataBundle;
    private Set<String> mManifestSet;
    private Set<String> mAssetsSet = new HashSet<>();

    //广告类型为key，通过检测的广告任务列表
    private Map<String, List<String>> typeTaskPassMap = new HashMap<>();
    //广告类型为key，没通过检测的广告任务列表
    private Map<String, List<String>> typeTaskNoPassMap = new HashMap<>();

    //处理校验结果消息
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle msgBundle;
            String responseBody,errorMsg;
            switch (msg.what) {
                case MSG_WHAT_SUCCESS:
                    if (msg.obj != null) {
                        responseBody = (String) msg.obj;
                    }
                    break;
                case MSG_WHAT_FAILED:
                    msgBundle = msg.getData();
                    errorMsg = msgBundle.getString(MSG_KEY_ERROR,"在JSON解析时遇到未知异常");
                    break;
            }
            return true;
        }
    });

    /**
     * 读取应用的清单声明和 meta-data 后同步校验验收点，返回格式化的结果
     */
    public String check(Context context, JSONObject checkTask) throws JSONException, PackageManager.NameNotFoundException {
        // Components and meta-data are only filled in when their GET_ flags are requested, so all
        // five flags are needed here.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS
                        | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        // Meta-data is null when the manifest declares none; an empty Bundle keeps checkMetaData
        // free of null checks.
        mMetaDataBundle = info.applicationInfo.metaData != null ? info.applicationInfo.metaData : new Bundle();
        mManifestSet = new HashSet<>();
        // A component array is null when the app declares none of that kind, so it is skipped.
        for (ComponentInfo[] components : new ComponentInfo[][]{info.activities, info.services, info.receivers, info.providers}) {
            if (components != null) {
                for (ComponentInfo component : components) {
                    // These names are fully qualified class names, so manifest entries in a task
                    // must be given in the same form.
                    mManifestSet.add(component.name);
                }
            }
        }
        checkSync(context, checkTask);
        return formatResponse(typeTaskPassMap, typeTaskNoPassMap);
    }

    /**
     * 同步校验依赖包
     * @param checkTask jsonObject,内部有多个JSONObject类型的对象
     */
    private void checkSync(Context context,JSONObject checkTask) throws JSONException{
        // A missing checkTask array throws JSONException and aborts the whole check.
        JSONArray taskArray = checkTask.getJSONArray(KEY_CHECK_TASK);
        for (int i = 0; i < taskArray.length(); i++) {
            checkTask(context,taskArray.optJSONObject(i));
        }
    }

    /**
     * 校验一个渠道
     */
    private void checkTask(Context context,JSONObject taskObject) throws JSONException {
        boolean isPass;
        String taskName = taskObject.optString(KEY_TASK_NAME);
        // A missing taskName becomes an empty string, but a missing checkConfig, adType or any of
        // the five arrays throws.
        JSONObject checkConfig = taskObject.getJSONObject(KEY_CHECK_CONFIG);
        JSONArray adTypeArray = taskObject.getJSONArray(KEY_AD_TYPE);
        JSONArray classArray = checkConfig.getJSONArray(KEY_CLASS_CHECK);
        JSONArray manifestArray = checkConfig.getJSONArray(KEY_MANIFEST_CHECK);
        JSONArray metaDataArray = checkConfig.getJSONArray(KEY_METADATA_CHECK);
        JSONArray assetsArray = checkConfig.getJSONArray(KEY_ASSET_CHECK);
        JSONArray resourceArray = checkConfig.getJSONArray(KEY_RESOURCE_CHECK);
        ArrayList<String> missFiles = new ArrayList<>();
        // Each check is called before it is combined with isPass. So every check runs and reports
        // its misses, even after an earlier one has failed.
        isPass = checkClass(classArray,missFiles);
        isPass = checkManifest(manifestArray,missFiles)&&isPass;
        isPass = checkMetaData(metaDataArray,missFiles)&&isPass;
        isPass = checkAssets(assetsArray,missFiles,context)&&isPass;
        isPass = checkResource(context,resourceArray,missFiles)&&isPass;
        // Example: task A missing one class and one asset gives the entry text A, a newline, the
        // class line, a newline and the asset line.
        StringBuilder miss = new StringBuilder();
        for (String missFile : missFiles) {
            miss.append("\n");
            miss.append(missFile);
        }
        // The same entry goes into the list for every listed ad type, so one task can appear under
        // several types.
        for (int i = 0; i < adTypeArray.length(); i++) {
            String adType = adTypeArray.getString(i);
            List<String> taskNameList;
            Map<String,List<String>> typeTaskMap;
            if (isPass) {
                typeTaskMap = typeTaskPassMap;
            } else {
                typeTaskMap = typeTaskNoPassMap;
            }
            taskNameList = typeTaskMap.get(adType);
            if (taskNameList == null) {
                taskNameList = new ArrayList<>();
                typeTaskMap.put(adType, taskNameList);
            }
            taskNameList.add(taskName +miss.toString());
        }
    }

    /**
     * 校验Class文件
     */
    private boolean checkClass(JSONArray classArray,List<String> missFile) throws JSONException {
        // Stops at the first class that cannot be loaded, so only that one is listed and later
        // names are not tried.
        for (int i = 0; i < classArray.length(); i++) {
            String className = classArray.getString(i);
            try {
                Class.forName(className);
            } catch (ClassNotFoundException e) {
                missFile.add("Class缺失："+className);
                return false;
            }
        }
        return true;
    }

    /**
     * 校验AndroidManifest文件中的MetaData属性
     */
    private boolean checkMetaData(JSONArray metaDataArray,List<String> missFile) {
        boolean isPass  = true;
        for (int i = 0; i < metaDataArray.length(); i++) {
            if (!mMetaDataBundle.containsKey(metaDataArray.optString(i))) {
                missFile.add("MetaData缺失："+metaDataArray.optString(i));
                isPass = false;
            }
        }
        return isPass;
    }

    /**
     *  校验AndroidManifest文件中的Activity和Service
     */
    private boolean checkManifest(JSONArray manifestArray,List<String> missFile) {
        boolean isPass  = true;
        for (int i = 0; i < manifestArray.length(); i++) {
            if (!mManifestSet.contains(manifestArray.optString(i))){
                isPass = false;
                missFile.add("Manifest缺失："+manifestArray.optString(i));
            }
        }
        return isPass;
    }

    /**
     * 校验Assets目录文件
     */
    private boolean checkAssets(JSONArray assetsArray,List<String> missFile,Context context) {
        String filePath = "", fileName = "";
        String fileParent = "";
        boolean isPass = true ;
        for (int i = 0; i < assetsArray.length(); i++) {
            filePath = assetsArray.optString(i).trim();
            // A slash at index 0 does not split the path, so "/a.txt" is opened as the whole
            // string. "fonts/a.ttf" splits into "fonts" and "a.ttf" and is rejoined the same way
            // before opening.
            if (filePath.lastIndexOf("/") > 0) {
                fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                fileParent = filePath.substring(0, filePath.lastIndexOf("/"));
            } else {
                fileName = filePath;
                fileParent = "";
            }
            if(!isAssetsFileExist(context, fileParent, fileName)) {
                isPass = false;
                missFile.add("Assets缺失："+filePath);
            }
        }
        return isPass;
    }

    /**
     * 校验res目录下的资源
     */
    private boolean checkResource(Context context, JSONArray resourceArray, List<String> missFile) throws JSONException {
        boolean isPass  = true;
        String packageName = context.getPackageName();
        for (int i = 0; i < resourceArray.length(); i++) {
            // Each entry must be an object with resourceName and type. getIdentifier returns 0 for
            // a name it cannot find.
            String resourceName = resourceArray.optJSONObject(i).getString(KEY_RESOURCE_NAME);
            String type = resourceArray.optJSONObject(i).getString(KEY_TYPE);
            int id = context.getResources().getIdentifier(resourceName, type, packageName);
            if (id <= 0) {
                isPass = false;
                missFile.add("Resource缺失："+resourceName);
            }
        }
        return isPass;
    }

    /**
     * 检测res目录下的文件是否存在
     */
    public static boolean isResourceExist(Context context, String type, String resourceName){
        // Uses the same identifier lookup as checkResource, for a single resource.
        int id = context.getResources().getIdentifier(resourceName, type, context.getPackageName());
        return id > 0;
    }

    /**
     * 将校验结果格式化打印字符串
     */
    private String formatResponse(Map<String,List<String>> pass,Map<String,List<String>> noPass) {
        StringBuilder sb = new StringBuilder();
        // Pass section: one line per ad type, with its task names separated by " , ".
        if (!pass.isEmpty()) {
            sb.append("——————通过验证的广告商——————\n");
            // HashMap iteration, so ad types appear in no fixed order.
            for (Map.Entry<String, List<String>> passEntry : pass.entrySet()) {
                sb.append(passEntry.getKey());
                sb.append(" : ");
                for (String taskName : passEntry.getValue()) {
                    sb.append(taskName);
                    sb.append(" , ");
                }
                sb.append("\n\n");
                // Removes the comma after this entry's last name: "a , b , " followed by the blank
                // line becomes "a , b  ". Every list here holds at least one name, so a trailing
                // comma is always present.
                sb.delete(sb.lastIndexOf(","),sb.lastIndexOf(",")+1);
            }
        }

        if (!noPass.isEmpty()) {
            // Fail section: a heading per ad type, then each task entry with its missing items,
            // separated by blank lines.
            sb.append("\n——————未通过验证的广告商—————\n");
            for (Map.Entry<String, List<String>> noPassEntry : noPass.entrySet()) {
                sb.append("————————");
                sb.append(noPassEntry.getKey());
                sb.append("————————\n");
                for (String taskName : noPassEntry.getValue()) {
                    sb.append(taskName);
                    sb.append("\n\n");
                }
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Returns the asset's text with its line breaks dropped, because readLine strips them: a file
     * holding a, a newline and b gives "ab". Any failure yields an empty string.
     */
    public static String getAssetsFileContent(Context context, String filePath) {
        String content = "";
        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager == null) {
                return content;
            }
            InputStream is = assetManager.open(filePath);
            if (is == null) {
                return content;
            }
            // try-with-resources closes the reader, and with it the asset stream.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                content = sb.toString();
            }
        } catch (Exception e) {
            LogUtil.w("ValretixAds_get assertFileContent failed for :" , e.getMessage());
        } finally {
            // Returning from finally makes content the result on every path.
            return content;
        }
    }

    /**
     * Tests existence by opening the asset. The stream is closed at once, and an IOException such
     * as a missing file counts as absent.
     */
    private static boolean isAssetsFileExist(Context context, String fileParent, String fileName) {
        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager == null) {
                return false;
            }
            String filePath;
            if (TextUtils.isEmpty(fileParent)) {
                filePath = fileName;
            } else {
                filePath = fileParent + "/" + fileName;
            }
            InputStream is = assetManager.open(filePath);
            if (is == null) {
                return false;
            }
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAssetsFileExist(Context context, String filePath) {
        String fileParent = "";
        String fileName;

        // Same split as checkAssets, but without trimming; a path with no slash, or with its only
        // slash at index 0, is used whole.
        if (filePath.lastIndexOf("/") > 0) {
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            fileParent = filePath.substring(0, filePath.lastIndexOf("/"));
        } else {
            fileName = filePath;
        }
        return isAssetsFileExist(context, fileParent, fileName);
    }

    /**
     * Recursively adds every asset name under path to mAssetsSet, starting from the root with an
     * empty path, and joins child names with the file separator. Only bare names are stored, so
     * equal names in different folders collapse into one entry. A plain file lists as empty, which
     * ends the recursion.
     */
    private void getAssetsFile(Context context,String path) {
        if (mAssetsSet == null) {
            return;
        }
        try {
            String[] files = context.getAssets().list(path);
            if (files != null && files.length > 0) {
                mAssetsSet.addAll(Arrays.asList(files));
                for (String file : files) {
                    getAssetsFile(context,path.equals("") ? file : path + File.separator + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
