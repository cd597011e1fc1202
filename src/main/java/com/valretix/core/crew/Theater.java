/*
 * Coordinates loading and showing of one ad type over a PlatformPool shared per type.
 * generatePlatform turns each advertiser of each media block into a PlatformOwner and puts it in
 * the pool. load checks a block, returns early on a cache hit, or records the block in
 * mLoadingMonitor and asks the pool to load; the pool's owners come back through preload, which
 * initialises the third-party SDK and calls the subclass hooks. Outcomes return through sitDown,
 * loadFail and monitorLoadingOnEnd, which drain mLoadingMonitor and call the deploys. show and
 * standBy gate on cache, show limit, a subclass check and a random rate before picking an owner;
 * in share mode all blocks use one pool key and mCurUsingID tracks the block being shown.
 */
package com.valretix.core.crew;

import android.text.TextUtils;
import android.util.Log;

import com.valretix.adutil.parser.ShowLimit;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdBus;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.bus.AdEventDispatcher;
import com.valretix.core.bus.station.ReportStation;
import com.valretix.core.crew.bean.ADSpaceInfo;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.state.PlatformUnloadState;
import com.valretix.core.crew.strategy.IOptionStrategy;
import com.valretix.core.crew.strategy.PriorityStrategy;
import com.valretix.core.crew.strategy.RandomStrategy;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.report.BaseReportBean;
import com.valretix.core.tsdk.InitCallback;
import com.valretix.platform.base.BasicPlatform;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 负责根据index加载不同level的ownner
 * 负责根据质量选取ownner
 * 负责根据owner加载平台的源
 * 负责让平台源能授权使用或释放资源
 */
public abstract class Theater<D extends Deploy, Platform extends BasicPlatform> implements ITheater, AdEventDispatcher {
    /**
     * Replaced in the constructor by a fixed prefix plus the runtime subclass's simple name, so
     * each subclass logs under its own tag.
     */
    protected String TAG = "";

    // 共享缓存模式下 PlatformPool 使用的统一标识
    protected static String mShareMethodMarkID = "shareMethodMarkID";

    /**
     * Static, so one instance of each strategy is shared by every Theater; getOptionStrategy
     * returns the random one unless a subclass overrides it.
     */
    protected final static PriorityStrategy mPriorityStrategy = new PriorityStrategy();
    protected final static RandomStrategy mRandomStrategy = new RandomStrategy();


    protected ADAssistant mAssistant = new ADAssistant();

    // 这个变量保护 generatePlatform 只会被调用一次
    private volatile boolean alreadyGenerate = false;

    /**
     * 记录正在监听的媒体资源位ID
     */
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    private Set<String> mLoadingMonitor = new HashSet<String>();

    /**
     * 记录正在使用中的 Deploy
     */
    protected volatile String mCurUsingID = "";

    /**
     * 记录最后进入缓存的 Deploy
     */
    protected D mLastDeployForShare = null;

    // 脚本器在使用脚本前需要设置该对象
    protected IDirect mDirector;

    /**
     * 记录可用的渠道的 ID
     */
    protected IScript mScript;

    /**
     * getAdType is called here, before the subclass's own field initialisers have run, so an
     * override must not depend on subclass instance fields.
     */
    public Theater() {
        TAG = "ValretixAds_" + this.getClass().getSimpleName();
        AdBus.getInstance().register(getAdType(), this);
    }

    /**
     * A null script is ignored, so once set the script can be replaced but never cleared; load,
     * show and most pool lookups dereference mScript without a null check, so it must be set
     * before them.
     */
    @Override
    public void setScript(IScript script) {
        if (script != null) {
            mScript = script;
        }
    }

    /**
     * Unlike setScript, null is stored as given; load, preload and the show paths call mDirector
     * directly, so a director must be set first.
     */
    @Override
    public void setDirector(IDirect director) {
        mDirector = director;
    }

    /**
     * 初始化有效的平台，并生成平台源台歌
     *
     * @return has invoke initialize or not
     */
    @Override
    public boolean generatePlatform() {
        // Leaves alreadyGenerate untouched, so generation can run later once a script with space
        // info is set.
        if (mScript == null || mScript.getADSpaceInfo() == null) {
            LogUtil.d(TAG, "try to generate third part platform, buf config is null");
            return false;
        }

        // Generation runs at most once; because the flag is set only after success, a run that
        // built no platforms may be retried.
        if (alreadyGenerate) {
            LogUtil.d(TAG, "already generate third part platform");
            return false;
        }

        LogUtil.d(TAG, "start to generate third part platform");

        //记录平台信息
        mPlatformConfigBuilder = new StringBuilder();
        // The builder is non-null only while generation runs; generatePlatformInternal uses that
        // to decide whether to append each platform's description.
        mPlatformConfigBuilder.append("\n\n" + AdData.getAdTypeName(getAdType()) + "配置如下：\n");

        //生成平台
        int unloadSize = 0;
        // The keys of the space-info map are the media block ids, and each maps to that block's
        // advertiser lists.
        Set<String> mediaBlockIds = mScript.getADSpaceInfo().keySet();
        // In share mode every owner goes under one pool key, so all block ids are listed once as a
        // single heading; otherwise each block gets its own heading just before its advertisers.
        if (isShareMethod()) {
            for (String mediaBlockId : mediaBlockIds) {
                //记录平台信息
                mPlatformConfigBuilder.append("媒体" + mediaBlockId + "\n");
            }
            mPlatformConfigBuilder.append("   生成的广告商如下---:\n");
        }
        for (String mediaBlockId : mediaBlockIds) {
            ADSpaceInfo adSpaceInfo = mScript.getADSpaceInfo().get(mediaBlockId);
            if (!isShareMethod()) {
                //记录平台信息
                mPlatformConfigBuilder.append("媒体" + mediaBlockId + "：\n");
            }
            // Priority advertisers are built before normal ones and both counts are summed; a
            // block with 2 priority and 3 normal advertisers, one of which fails to build, adds 4.
            unloadSize += generatePlatformInternal(adSpaceInfo.getPriorityAdvertisers(), mediaBlockId, adSpaceInfo.getShowLimitNumber());
            unloadSize += generatePlatformInternal(adSpaceInfo.getNormalAdvertisers(), mediaBlockId, adSpaceInfo.getShowLimitNumber());
        }

        LogUtil.d(TAG, "generate third part platform Finished, unload platform size " + unloadSize);

        // With no platform built the summary is not posted and the builder is not cleared.
        if (unloadSize == 0) {

            // 没有正确配置，日志提示
            Log.e("tag_valretix", "No available platform, wrong channel ID be used or all ad platform params has wrong.");
            return false;
        }

        alreadyGenerate = true;

        //记录平台信息
        mPlatformConfigBuilder.append("\n"); //不同广告类型的配置换行
        // The summary goes to the station with info code 8198; the builder is then dropped so
        // later appends are skipped.
        AdBus.getInstance().postSimplyInfoToStation(null, 8198, getAdType(), mPlatformConfigBuilder.toString());
        mPlatformConfigBuilder = null;
        return true;
    }

    /**
     * 加载的入口
     *
     * @param mediaBlockId 媒体资源位 ID
     */
    @Override
    public void load(String mediaBlockId) {
        // Checks run in this order: id is valid, pool has owners for the pool key, not all of them
        // are blocked, nothing is cached yet; each failing check answers the deploy with event 106
        // and its own code, while a cache hit answers with event 103.
        LogUtil.e(TAG, "load media : " + mediaBlockId);

        // 检查请求的 id 是否有效
        if (!mScript.getValidMediaBlockId().contains(mediaBlockId)) {
            LogUtil.d(TAG, "invalid block id : " + mediaBlockId);

            // The deploy is looked up only to be told; if none is registered for the id, the
            // caller gets no callback at all.
            Result result = new Result().setCode(4006).setMsg("the block id is invalid , please check the block id. ").setBlockID(mediaBlockId);
            IDeploy deploy = mDirector.getDeploy(mediaBlockId);
            if (deploy != null) {
                deploy.onReceiveEvent(106, result);
            }
            return;
        }

        // 检查已经申请的资源，请求是否已经溢出
        if (!PlatformPool.getInstance(getAdType()).contains(getRealMediaBlockIdOnPool(mediaBlockId))) {
            LogUtil.d(TAG, "load: loaded too mach, retry later");

            // Code 1001 is used when the pool holds no owners under this block's pool key, for
            // example when generation never built any for it.
            Result result = new Result().setCode(1001).setMsg("all the account to show ad already out of limit, or config error. ").setBlockID(mediaBlockId);
            IDeploy deploy = mDirector.getDeploy(mediaBlockId);
            if (deploy != null) {
                deploy.onReceiveEvent(106, result);
            }
            return;
        }


        // 检查适用的请求过于频繁
        if (PlatformPool.getInstance(getAdType()).allBlocking(getRealMediaBlockIdOnPool(mediaBlockId))) {
            LogUtil.d(TAG, "load: loaded too mach, retry later");
            // Code 4007 is used when allBlocking is true for the pool key; nothing is loaded and
            // the block is not registered for a callback.
            Result result = new Result().setCode(4007).setMsg("load failed time too mach, retry later").setBlockID(mediaBlockId);
            IDeploy deploy = mDirector.getDeploy(mediaBlockId);
            if (deploy != null) {
                deploy.onReceiveEvent(106, result);
            }
            return;
        }

        // The cache check and the registration share one lock with monitorLoadingOnEnd, which
        // drains the set under the same lock, so a completion can't slip between the check and the
        // add.
        synchronized (mLoadingMonitor) {
            if (PlatformPool.getInstance(getAdType()).hasCachePlatform(getRealMediaBlockIdOnPool(mediaBlockId))) {
                LogUtil.d(TAG, "load: has load on cache pool");
                // In share mode this reports under mCurUsingID, the block last shown, not under
                // the id passed in.
                report("63", getWorkOurBlockID(mediaBlockId));

                Deploy deploy = mDirector.getDeploy(mediaBlockId);
                if (deploy != null) {
                    // The block is not added to mLoadingMonitor on this path, so this call gets no
                    // later event 104.
                    deploy.onReceiveEvent(103, new Result());
                }
                return;
            }

            // The set ignores duplicates, so repeated loads of one block before completion
            // register once and get one callback.
            mLoadingMonitor.add(mediaBlockId);
        }

        //发送加载顺序请求
        requestForMedia(mediaBlockId);
    }

    /**
     * 生成平台的内部调度
     *
     * @param advertiserList 广告商列表
     * @param mediaBlockId   广告源ID
     */
    private int generatePlatformInternal(List<Advertisers> advertiserList, String mediaBlockId, int showLimitCount) {
        // Returns how many owners were built; advertisers whose platform can't be created are
        // logged and left out of the count.
        List<PlatformOwner> platformOwners = new ArrayList<>();
        for (Advertisers advertisers : advertiserList) {
            // Both the platform and the owner's block id use the pool key, so in share mode every
            // owner carries the shared marker rather than a real media block id.
            Platform platform = createPlatformFrom(getRealMediaBlockIdOnPool(mediaBlockId), advertisers);
            if (platform != null) {
                // Every owner starts in PlatformUnloadState and holds this theater, which its
                // state transitions call back into.
                PlatformOwner platformOwner = new PlatformOwner(new PlatformUnloadState(), this);
                platformOwner.setAdvertisers(advertisers);
                // The unique key is built from the real media block id, while the pool key is used
                // elsewhere; in share mode generatedUniqueKey drops the block id anyway.
                platformOwner.setUniqueKey(generatedUniqueKey(advertisers, mediaBlockId));
                platformOwner.setPlatform(platform);
                platformOwner.setAdType(mScript.getADType());
                // Each owner carries its media block's show limit number.
                platformOwner.setOutBlockShowLimitNum(showLimitCount);
                platformOwner.setOurBlockID(getRealMediaBlockIdOnPool(mediaBlockId));
                platformOwners.add(platformOwner);

                // True only during generatePlatform, which creates the builder and clears it
                // afterwards.
                if (mPlatformConfigBuilder != null) {
                    //记录平台信息
                    mPlatformConfigBuilder.append("         " + platformOwner.getPlatform().getLevelName() + "--"
                            + platformOwner.getPlatform().getThirdPartyBlockId()
                            + " value is " + platformOwner.getAdvertisers().getPriority()
                            + " appKey is " + platformOwner.getAdvertisers().getThirdPartyAppKey() + "\n"
                    );
                }


                LogUtil.i(TAG, "genarate third part platform " + platformOwner.getUniqueKey()
                        + ", and it's priority is " + platformOwner.getAdvertisers().getPriority());
            } else {
                // createPlatformFrom may return null, in which case no owner is made for this
                // advertiser.
                LogUtil.w(TAG, "genarate third part platform failed, " +
                        "mediaBlockId is" + mediaBlockId
                        + " name is " + advertisers.getThirdPartyName()
                        + "  third part block id is " + advertisers.getThirdPartyBlockId());
            }
        }

        if (platformOwners.size() > 0) {
            // An empty list is not put, so a block with no usable advertisers leaves no "unload"
            // entry in the pool.
            PlatformPool.getInstance(mScript.getADType()).putAll(platformOwners, "unload");
        }
        return platformOwners.size();
    }

    /**
     * 对广告商对象生成 key
     *
     * @param advertisers 广告商对象
     * @return 生成的 key
     */
    protected String generatedUniqueKey(Advertisers advertisers, String projectID) {
        // A level above zero is appended to the name: name "foo" with level 2 gives "foo2", level
        // 0 gives "foo".
        String platformName = advertisers.getThirdPartyName();
        platformName = advertisers.getLevel() > 0 ? platformName + advertisers.getLevel() : platformName;

        // In share mode the project id is left out, so the same advertiser and third-party block
        // configured under two media blocks yields the same key.
        if (isShareMethod()) {
            return ShowLimitHelper.getKey(advertisers.isPriorConfig(), platformName, advertisers.getThirdPartyBlockId());
        } else {
            return ShowLimitHelper.getKey(advertisers.isPriorConfig(), platformName, projectID, advertisers.getThirdPartyBlockId());
        }
    }

    /**
     * 对于媒体ID的获取要求
     *
     * @param mediaBlockId 媒体 ID
     */
    protected void requestForMedia(String mediaBlockId) {
        // Only the pool key is passed, so in share mode a request for any block loads the one
        // shared set of owners.
        PlatformPool pool = PlatformPool.getInstance(mScript.getADType());
        pool.loadUnloadPlatform(getRealMediaBlockIdOnPool(mediaBlockId));
    }

    /**
     * 加载平台广告源
     */
    @SuppressWarnings("unchecked")
    public void preload(final PlatformOwner owner) {
        // Any exception thrown while setting up is caught and logged, and the owner's state is
        // left unchanged.
        try {
            // The owner's block id is its pool key; in share mode that is the shared marker, so
            // this lookup can come back null and a deploy is borrowed below.
            D finalDeploy = mDirector.getDeploy(owner.getMediaBlockId());
            LogUtil.d(TAG, "call theater preload, ourBlockID is " + owner.getMediaBlockId());

            if (finalDeploy == null && isShareMethod()) {
                // 因为当前加载的仅限一个平台，如果加载的平台已经填充满了，那么取缓存最新的一个来通知回调，当然第一次进入 CORE 的时候取一下，也取缓存就对了
                List<String> loadMedias = new ArrayList<>(mLoadingMonitor);

                // 有可能会出现加载了第2个，上一层才入栈了第一个的情况，暂时不重写 mLoadingMonitor 了，我们把睡在后面的媒体ID拿出来用
                if (loadMedias.size() > 0) {
                    finalDeploy = mDirector.getDeploy(loadMedias.get(loadMedias.size() - 1));
                }

                // 如果共享 mLastDeployForShare 就 不为空，如果是分开算的就 为空
                if (finalDeploy == null) {
                    // Used only when no waiting block has a registered deploy.
                    finalDeploy = mLastDeployForShare;
                }
            }

            // 如果最终都没有来源，只有一种情况会走这里，当共享的广告达到消耗后，并自动去加载，与此同时释放了外部deploy。其他情况就要审视框架！
            if (finalDeploy == null) {
                LogUtil.d(TAG, "只有一种情况会走这里，当共享的广告达到消耗后，并自动去加载，与此同时释放了外部deploy。其他情况就要审视框架！当前 ID 为" + getWorkOurBlockID(owner.getMediaBlockId()));
                // Returns before touching the SDK, so the owner is neither removed nor moved to
                // another state.
                return;
            }

            // Empty hook; it receives every owner that reaches the SDK step.
            monitorLoadingOnStart(owner);
            final Deploy deploy = finalDeploy;

            final BasicPlatform platform = owner.getPlatform();
            // The context of the chosen deploy is given to the platform before SDK init and
            // preload.
            platform.setContext(deploy.getContext());

            //如果已有初始化平台sdk
            if (platform.checkBeforeInit()) {
                // The steps after init run in its callbacks, so nothing below this block waits for
                // init to finish.
                platform.initThirdPartySDK(new InitCallback() {

                    @Override
                    public void onSuccess() {
                        // The environment is set before checkBeforePreload, so anything it sets is
                        // in place when the check runs; if the check fails, nothing is posted and
                        // the owner stays as it is.
                        setEnvBeforePreload((Platform) owner.getPlatform(), (D) deploy, owner);
                        if (platform.checkBeforePreload()) {

                            // Clears the show flag so the platform treats what follows as a
                            // preload; the show paths set it to true.
                            platform.setCallShow(false);
                            // start to request preload gg
                            AdEvent adEvent = AdEvent.obtain(platform, 128);
                            adEvent.setPlatform(owner.getPlatform());
                            AdBus.getInstance().onEvent(adEvent);
                            owner.getPlatform().resetRequestTime();
                            onPreload((Platform) owner.getPlatform(), (D) deploy, owner);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The event message is the SDK's code and text joined by a space; the
                        // owner is then removed from the pool, so it is not offered for loading
                        // again.
                        AdEvent event = AdEvent.obtain(platform, 4101).setMsg(code + " " + msg)
                                .setCode(4800);
                        callToBus(event);
                        PlatformPool.getInstance(mScript.getADType()).remove(owner);

                    }
                });
            } else {
                LogUtil.d(TAG, "can't init third party sdk");
                // When checkBeforeInit fails, the owner is reported with event 4097 and code 4009
                // and removed from the pool without calling the SDK.
                AdEvent adEvent = AdEvent.obtain(platform, 4097).setCode(4009)
                        .setMsg("params for init sdk is invalid");
                callToBus(adEvent);
                PlatformPool.getInstance(mScript.getADType()).remove(owner);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "preload failed unknown: " + e.getMessage());
            String theaterSimpleName = this.getClass().getSimpleName();
            // The second lookup passes the deploy's class simple name as a block id; its result is
            // used only in the log line.
            IDeploy deploy = mDirector.getDeploy(owner.getMediaBlockId());
            String deploySimpleName = deploy == null ? null : deploy.getClass().getSimpleName();
            IDeploy actualDeploy = mDirector.getDeploy(deploySimpleName);
            LogUtil.d(TAG, "get deploy failed, current theater is " + theaterSimpleName + ",  but deploy is " + String.valueOf(actualDeploy));
        }
    }

    /**
     * 平台源开始加载时的钩子，目前不做任何记录
     *
     * @param owner 平台守卫
     */
    private void monitorLoadingOnStart(PlatformOwner owner) {
    }

    /**
     * 需要在平台源调用结束后，对需要等待平台源完成的动作进行取消注册
     *
     * @param owner     平台守卫
     * @param isSuccess 平台源是否成功获取
     */
    public void monitorLoadingOnEnd(PlatformOwner owner, boolean isSuccess) {
        // The pool key for the owner: the shared marker in share mode, otherwise the owner's block
        // id.
        String poolID = getRealMediaBlockIdOnPool(owner.getMediaBlockId());

        if (isSuccess) {
            // On success the pool's load timing for the key is reset before any callbacks are
            // sent.
            List<String> loadCallBackIds;
            // 重置上次的加载时间
            PlatformPool.getInstance(getAdType()).resetReadyToLoadPlatform(poolID);


            // 加载成功就发广播回调
            synchronized (mLoadingMonitor) {
                // In share mode one cached platform serves every waiting block, so every waiting
                // id is taken and the set emptied; with {A, B} waiting, both are reported and
                // told.
                if (isShareMethod()) {
                    loadCallBackIds = new ArrayList<>(mLoadingMonitor);
                    mLoadingMonitor.clear();
                } else {
                    // In non-share mode only the owner's own block is told, and only if it is
                    // still waiting; releaseMediaBlockId or an earlier completion may have removed
                    // it, and then nothing is reported.
                    if (!mLoadingMonitor.contains(owner.getMediaBlockId())) {
                        return;
                    }


                    loadCallBackIds = new ArrayList<>();
                    loadCallBackIds.add(owner.getMediaBlockId());

                    mLoadingMonitor.remove(owner.getMediaBlockId());
                }
            }

            for (String mediaBlockId : loadCallBackIds) {
                // Reported for every drained id, including ids whose success callback a subclass
                // takes over below.
                report("63", mediaBlockId);

                // 这个纠正的意思是：如果是由 child 托管回调，那么我们放弃回调到这里
                if (isCallLoadSuccessFromChild(mediaBlockId)) {
                    continue;
                }

                // Event 104 carries an OK result; a missing deploy is only logged and the id is
                // still removed from the set.
                Result result = new Result().setOK(true);
                IDeploy deploy = mDirector.getDeploy(mediaBlockId);
                if (deploy != null) {
                    deploy.onReceiveEvent(104, result);
                } else {
                    LogUtil.d(TAG, "monitorLoadingOnEnd: try to callback to " + mediaBlockId + " but deploy can't found");
                }
            }
        } else {
            // 加载全部都失败的情况下，才回调广播失败
            if (PlatformPool.getInstance(owner.getAdType()).isAllPlatformLoadFailed(poolID)) {

                // Failure is reported only when the pool says every platform under the key failed;
                // otherwise loading goes on with the remaining owners.
                List<String> loadMediaBlockId;
                synchronized (mLoadingMonitor) {
                    if (isShareMethod()) {
                        // Drained the same way as on success, except that in non-share mode the id
                        // is removed without checking that it was waiting.
                        loadMediaBlockId = new ArrayList<>(mLoadingMonitor);
                        mLoadingMonitor.clear();
                    } else {
                        loadMediaBlockId = new ArrayList<>();
                        loadMediaBlockId.add(owner.getMediaBlockId());

                        mLoadingMonitor.remove(owner.getMediaBlockId());
                    }
                }

                for (String mediaBlockId : loadMediaBlockId) {
                    LogUtil.d(TAG, "all platform load source failed, media block id is : " + mediaBlockId);
                    IDeploy deploy = mDirector.getDeploy(mediaBlockId);

                    // Posted once per drained id with info code 8196, whether or not a deploy is
                    // found.
                    AdBus.getInstance().postSimplyInfoToStation(owner.getPlatform(), 8196, owner.getAdType(), "媒体加载失败\n");

                    if (deploy != null) {
                        // Code 1500 goes through receiveEventFromParent rather than
                        // onReceiveEvent, so the subclass decides how the deploy hears of it.
                        Result result = new Result().setBlockID(mediaBlockId).setCode(1500).setMsg("No available platform. use developer method to get more msg");
                        receiveEventFromParent((D) deploy, result);
                    }
                }
            } else {
                // 平台可以继续加载的情况
                if (!PlatformPool.getInstance(owner.getAdType()).hasInLoading(getRealMediaBlockIdOnPool(poolID))) {
                    // Loading is resumed only if no owner under the key is loading; mapping poolID
                    // again gives the same key, because the shared marker maps to itself and a
                    // plain id maps to itself.
                    PlatformPool.getInstance(owner.getAdType()).continueToLoad(poolID);
                }
            }
        }
    }

    /**
     * 广告入库
     *
     * @param blockId    媒体ID
     * @param platformID 广告平台的唯一标识
     */
    public void sitDown(final String blockId, final String platformID) {
        // 当不允许重复加载的时候，平台的 block id 和 mediaBlockId 是一一对应的
        String poolMediaBlockId = getWorkOurBlockID(blockId);

        PlatformPool pool = PlatformPool.getInstance(mScript.getADType());
        // An unknown platform id returns without any callback.
        PlatformOwner owner = pool.getFromTank(platformID);
        if (owner == null) {
            return;
        }

        LogUtil.d(TAG, "platform preload success , platform id is " + owner.getUniqueKey());
        // The owner's current state decides what a preload success means, including which pool
        // bucket the owner moves to.
        owner.getState().onPreloadSuccess(owner);
    }

    /**
     * 因为请求广告后，广告的定点 unload 平台回调失败，代表平台没有源进来
     *
     * @param platformID 平台ID
     */
    protected boolean loadFail(String platformID) {
        // Returns whatever the owner's state returns from onLoadFail, or false when no owner has
        // this id.
        PlatformPool pool = PlatformPool.getInstance(mScript.getADType());
        PlatformOwner owner = pool.getFromTank(platformID);
        if (owner != null) {
            return owner.getState().onLoadFail(owner);
        }
        return false;
    }

    /**
     * Same lookup and state call as loadFail, with the result dropped.
     */
    protected void preloadFail(String platformID) {
        PlatformPool pool = PlatformPool.getInstance(mScript.getADType());
        PlatformOwner owner = pool.getFromTank(platformID);
        if (owner != null) {
            owner.getState().onLoadFail(owner);
        }
    }

    /**
     * 因为展示的广告，广告的定点 unload 平台回调失败，代表平台没有源进来，可以认为平台已经被消耗了
     *
     * @param platformID 平台ID
     */
    protected void preloadFailOrShowFail(String platformID) {
        // A missing owner stops here before loadFail; if the state treats the failure as a load
        // failure, the method returns, otherwise it is treated as a failed show.
        PlatformPool pool = PlatformPool.getInstance(mScript.getADType());
        PlatformOwner owner = pool.getFromTank(platformID);
        if (owner == null) {
            return;
        }

        if (loadFail(platformID)) {
            return;
        }
        showFailed(platformID);
    }

    /**
     * 上报的入口
     *
     * @param adEvent
     */
    protected void report(AdEvent adEvent) {
        // Goes straight to the report station, bypassing the ad bus used by callToBus.
        ReportStation.getInstance().report(adEvent);
    }

    /**
     * 上报事件
     *
     * @param event 事件枚举
     */
    public void report(String event) {
        // Reports with an empty block id.
        report(event, "");
    }

    /**
     * report event
     *
     * @param event        事件枚举
     * @param mediaBlockId
     */
    public void report(String event, String mediaBlockId) {
        // The bean is tagged with this theater's ad type and the given block id.
        ReportStation.getInstance().report(new BaseReportBean(event, getAdType()).setOurBlockId(mediaBlockId));
    }

    /**
     * 把事件上报给 Ad 总线
     *
     * @param event AD 事件
     */
    protected void callToBus(AdEvent event) {
        // Goes to the ad bus, unlike report, which goes straight to the report station.
        AdBus.getInstance().onEvent(event);
    }


    /**
     * 查询广告平台是否有广告准备好可以播放
     *
     * @param mediaBlockId 媒体资源位 ID
     * @return true: 广告已经准备好可以播放
     */
    @Override
    public boolean isReady(String mediaBlockId) {
        // Requires the id to be in the set from getValidMediaBlockId and to have a cached
        // platform. A missing script or set gives false.
        if (mScript != null && mScript.getValidMediaBlockId() != null && mScript.getValidMediaBlockId().contains(mediaBlockId)) {
            // The cache is checked under the pool key, so in share mode any valid id is ready
            // whenever the shared pool has a cached platform.
            if (checkBlockNotEmpty(mediaBlockId)) {
                LogUtil.d(TAG, "isReady: has cache resource");
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 检查该媒体资源是否有可以播放的广告
     *
     * @param mediaBlockId 媒体资源位 ID
     * @return boolean
     */
    protected boolean checkBlockNotEmpty(String mediaBlockId) {
        // Uses the pool key, so in share mode the answer is the same for every block id.
        String judgeID = getRealMediaBlockIdOnPool(mediaBlockId);

        return PlatformPool.getInstance(getAdType()).hasCachePlatform(judgeID);
    }

    /**
     * 展示媒体资源源
     *
     * @param deploy         回调事件
     * @param ourBlockId 我们营地的媒体资源位 ID
     */
    @SuppressWarnings("unchecked")
    @Override
    public void show(IDeploy deploy, String ourBlockId) {
        // Gates run in this order: cached platform, canPass, canPassOnChild, dice; only then is an
        // owner chosen.
        LogUtil.e(TAG, "show: " + ourBlockId);

        // 记录当前使用的媒体资源位 ID
        if (isShareMethod()) {
            // Set before getWorkOurBlockID, so in share mode the id reported and passed to onShow
            // is the one being shown now.
            mCurUsingID = ourBlockId;
        }
        String projectID = getWorkOurBlockID(ourBlockId);

        // Reported before any gate, so a refused show still counts as a show request.
        report("64", projectID);
        AdBus.getInstance().postFloatInfo(ourBlockId, mScript.getADType(), "媒体要求展示" + "\n");

        // Code 2501 is sent as event 105 only when a deploy was given; the log line is written
        // either way.
        if (!checkBlockNotEmpty(ourBlockId)) {
            Result result = new Result().setMsg("has not platform can be use , but call show()").setCode(2501);

            if (deploy != null) {
                deploy.onReceiveEvent(105, result);
            }
            Log.d("tag_valretix", "has not platform can be use , but call show()");

            return;
        }

        // 1.检查当前是否可以播放
        boolean canPass = canPass(ourBlockId);
        // 2.子类是否有改写接口，并且进行判断
        boolean canPlay = false;
        // The subclass check is consulted only after canPass succeeds; both must be true.
        if (canPass) {
            canPlay = canPassOnChild((D) deploy, ourBlockId);
        }

        //全部满足条件，才可以选择平台播放
        if (!canPlay) {
            Log.w("tag_valretix", String.format("[%d] %s", 2001, "Ad display limit exceeded"));
            // Code 2001 goes through receiveEventFromParent, so the subclass decides how the
            // deploy is told.
            Result result = new Result().setMsg("Ad display limit exceeded").setCode(2001);
            receiveEventFromParent((D) deploy, result);
            return;
        }

        // diceForShow throws if the block has no space info; that call sits outside the try below.
        if (!diceForShow(ourBlockId)) {
            Log.w("tag_valretix", String.format("[%d] %s", 2002, "Ad no pass to dice"));

            Result result = new Result().setMsg("Ad no pass to dice").setCode(2002);
            receiveEventFromParent((D) deploy, result);
            return;
        }

        PlatformOwner<?, Platform> platformOwner = null;
        try {
            String judgeID = getRealMediaBlockIdOnPool(ourBlockId);
            LogUtil.d(TAG, "show: 开始选择平台");

            // Picks from the cache under the pool key; subclasses can override
            // choosePlatformOwner.
            platformOwner = choosePlatformOwner(judgeID);
            if (platformOwner != null) {
                LogUtil.d(TAG, "选到平台 " + platformOwner.getUniqueKey());

                // The owner's state is told it is in use before the subclass shows, so the state
                // change happens before any show callback.
                platformInUse(platformOwner);
                // 白盒传递，影响到 onShow() 里的状态流转
                platformOwner.getPlatform().setContext(deploy.getContext());
                // Marks the platform as being shown, the reverse of the flag cleared in preload.
                platformOwner.getPlatform().setCallShow(true);
                // Passes projectID; in share mode that is mCurUsingID, which equals ourBlockId
                // here because it was just set.
                onShow((D) deploy, projectID, platformOwner, platformOwner.getPlatform());
                LogUtil.d(TAG, "调用平台完毕 " + platformOwner.getUniqueKey());

            } else {
                LogUtil.e(TAG, "Unknown reason occurred, no available advertising platform was found.");
                // Unlike the empty-cache path, the deploy is called without a null check, and the
                // result carries no code.
                deploy.onReceiveEvent(105, new Result().setBlockID(ourBlockId)
                        .setMsg("Unknown reason occurred, no available advertising platform was found."));
            }
        } catch (ClassCastException e) {
            // Catches a failed cast of the deploy or platform to the subclass's types and answers
            // with code 2002.
            LogUtil.d(TAG, "call onShow(), but type is error, Deploy type is " + deploy.getClass().getSimpleName() +
                    ", and platform type is  " + (platformOwner == null ? "null" : platformOwner.getPlatform().getClass().getSimpleName()));

            Result result = new Result().setMsg("platform class cast failed, please contract to developer").setCode(2002);
            // 报告可以直接对外报
            receiveEventFromParent((D) deploy, result);
        } catch (Exception e) {
            e.printStackTrace();

            // Any other exception also answers with code 2002, its message appended to the text.
            Result result = new Result().setMsg("unknown error when choose platform to show , the msg is " + e.getMessage()).setCode(2002);
            receiveEventFromParent((D) deploy, result);
            LogUtil.d(TAG, "error appear on show(), " + e.getMessage());
        }
    }


    /**
     * 展示媒体资源源
     *
     * @param deploy         回调事件
     * @param ourBlockId 我们营地的媒体资源位 ID
     */
    @SuppressWarnings("unchecked")
    public void show(D deploy, String ourBlockId, PlatformOwner<?, Platform> platformOwner) {
        // Runs none of the gates, does not call platformInUse and does not roll the dice; the
        // caller supplies the owner, and onShow gets ourBlockId rather than projectID.
        if (isShareMethod()) {
            mCurUsingID = ourBlockId;
        }

        String projectID = getWorkOurBlockID(ourBlockId);
        report("64", projectID);

        // 白盒传递，影响到 onShow() 里的状态流转
        platformOwner.getPlatform().setContext(deploy.getContext());
        platformOwner.getPlatform().setCallShow(true);
        onShow(deploy, ourBlockId, platformOwner, platformOwner.getPlatform());
    }

    /**
     * 选择缓存中的平台进入待命展示
     *
     * @param deploy
     * @param ourBlockId
     */
    @SuppressWarnings("unchecked")
    @Override
    public void standBy(IDeploy deploy, String ourBlockId) {
        // Same gates as show apart from the dice, but it neither sets mCurUsingID nor reports 64,
        // and it leaves the platform's context and show flag to onStandByADShow.
        String projectID = getWorkOurBlockID(ourBlockId);

        if (!checkBlockNotEmpty(ourBlockId)) {
            Result result = new Result().setMsg("has not platform can be use , but call show()").setCode(2501);

            if (deploy != null) {
                deploy.onReceiveEvent(105, result);
            }
            Log.d("tag_valretix", "has not platform can be use , but call show()");

            return;

        }

        // 1.检查当前是否可以播放
        boolean canPass = canPass(ourBlockId);
        // 2.子类是否有改写接口，并且进行判断
        boolean canPlay = false;
        if (canPass) {
            canPlay = canPassOnChild((D) deploy, ourBlockId);
        }

        //全部满足条件，才可以选择平台播放
        if (!canPlay) {
            Log.w("tag_valretix", String.format("[%d] %s", 2001, "Ad display limit exceeded"));
            Result result = new Result().setMsg("Ad display limit exceeded").setCode(2001);
            receiveEventFromParent((D) deploy, result);
            return;
        }

        PlatformOwner<?, Platform> platformOwner = null;
        try {
            String judgeID = getRealMediaBlockIdOnPool(ourBlockId);
            LogUtil.d(TAG, "show: 开始选择平台");


            platformOwner = choosePlatformOwner(judgeID);
            if (platformOwner != null) {
                LogUtil.d(TAG, "选到平台 " + platformOwner.getUniqueKey());

                // As in show, the state is told first; onStandBy then receives the working block
                // id.
                platformInUse(platformOwner);
                onStandBy((D) deploy, projectID, platformOwner, platformOwner.getPlatform());
                LogUtil.d(TAG, "调用平台完毕 " + platformOwner.getUniqueKey());
            } else {
                LogUtil.e(TAG, "Unknown reason occurred, no available advertising platform was found.");
                deploy.onReceiveEvent(105, new Result().setBlockID(ourBlockId)
                        .setMsg("Unknown reason occurred, no available advertising platform was found."));
            }
        } catch (ClassCastException e) {
            // Exceptions here are only logged; the deploy gets no callback.
            LogUtil.d(TAG, "call onShow(), but type is error, Deploy type is " + deploy.getClass().getSimpleName() +
                    ", and platform type is  " + (platformOwner == null ? "null" : platformOwner.getPlatform().getClass().getSimpleName()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "error appear on show(), " + e.getMessage());
        }
    }

    /**
     * 对于 standBy 的模式，当缓存进入时，对于这个缓存的展示需要独立加载
     *
     * @param ourBlockId
     * @param platformID
     */
    protected void onStandByADShow(String ourBlockId, String platformID) {
        // Reported before the deploy lookup, so it counts even when the deploy is already gone.
        String projectID = getWorkOurBlockID(ourBlockId);
        report("64", projectID);

        D deploy = null;
        try {
            deploy = mDirector.getDeploy(ourBlockId);
            if (deploy == null) {
                LogUtil.d(TAG, "can't show standBy due to deploy all ready release");
                return;
            }

            PlatformPool pool = PlatformPool.getInstance(mScript.getADType());
            // Picked by platform id from all owners, not chosen from the cache.
            PlatformOwner<?, Platform> platformOwner = (PlatformOwner<?, Platform>) pool.getFromTank(platformID);
            if (platformOwner == null) {
                LogUtil.e(TAG, "Unknown reason occurred, no available advertising platform was found on standBy.");
                if (deploy != null) {
                    // The deploy was checked just above, so the deploy null check here always
                    // passes.
                    deploy.onReceiveEvent(105, new Result().setBlockID(ourBlockId)
                            .setMsg("Unknown reason occurred, no available advertising platform was found on standBy."));
                }
                return;
            }

            // 在独立展示的情况下，也可能是会报错
            // 白盒传递，影响到 onShow() 里的状态流转
            platformOwner.getPlatform().setContext(deploy.getContext());
            platformOwner.getPlatform().setCallShow(true);
            // Shown with the working block id, after context and the show flag are set as in show.
            onShow(deploy, projectID, platformOwner, platformOwner.getPlatform());

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "error appear on onStandByADShow(), " + e.getMessage());

        }
    }

    /**
     * Default pick from the pool's cache for the given pool key.
     */
    protected PlatformOwner choosePlatformOwner(String ourBlockId) {
        return PlatformPool.getInstance(getAdType()).getPlatformFromCache(ourBlockId);
    }

    /**
     * 所有的广告源调用入口
     *
     * @param deploy     any of deploy support code
     * @param ourBlockId 我们营地的媒体资源位 ID（非 SDK 内部使用的 block id）
     * @param platform   the platform for show
     */
    protected abstract void onShow(D deploy, String ourBlockId, PlatformOwner<?, Platform> platformOwner, Platform platform);

    /**
     * show standby ad
     *
     * @param deploy     deploy
     * @param ourBlockId 我们营地的媒体资源位 ID（非 SDK 内部使用的 block id）
     * @param platform   the platform for show
     */
    protected abstract void onStandBy(D deploy, String ourBlockId, PlatformOwner<?, Platform> platformOwner, Platform platform);

    /**
     * Abstract; not called anywhere in this class.
     */
    public abstract void onRelease(String ourBlockId, PlatformOwner<?, Platform> platformOwner);

    /**
     * 平台请求加载协议
     *
     * @param platform  平台
     * @param deploy    运输队
     * @param poolOwner 托管器
     * @return has call preload success or failed
     */
    protected abstract boolean onPreload(Platform platform, D deploy, PlatformOwner<?, Platform> poolOwner);

    /**
     * 设置加载时候需要的环境变量
     *
     * @param platform  平台
     * @param deploy    运输队
     * @param poolOwner 托管器
     */
    protected abstract void setEnvBeforePreload(Platform platform, D deploy, PlatformOwner<?, Platform> poolOwner);

    /**
     * 获取选择广告平台的策略
     *
     * @return 选择策略
     */
    public IOptionStrategy getOptionStrategy() {
        // Default strategy; subclasses override to use mPriorityStrategy or another.
        return mRandomStrategy;
    }

    /**
     * 当广告开始展示时，通知到剧组的管理框架一层
     *
     * @param platformOwner 广告平台管理者
     */
    protected void platformInUse(PlatformOwner<?, Platform> platformOwner) {
        // The owner's current state decides what being in use means.
        platformOwner.getState().inUse(platformOwner);
    }

    /**
     * 当子类重写该方法时，可以控制该平台是否可以播放
     *
     * @param mediaBlockId
     * @return
     */
    protected boolean canPassOnChild(D deploy, String mediaBlockId) {
        // Default lets every show through; subclasses add their own checks.
        return true;
    }

    /**
     * 解析策略控制该平台是否可以播放
     * 当展示次数没有超过该渠道设置的范围内才可以播放
     *
     * @param mediaBlockId
     * @return
     */
    @Override
    public boolean canPass(String mediaBlockId) {
        // Null or empty ids are refused before any lookup.
        if (TextUtils.isEmpty(mediaBlockId)) {
            LogUtil.e(TAG, "blockId is null");
            return false;
        }
        // Without a show-limit record for the id, showing is refused.
        ShowLimit showLimit = ShowLimitHelper.getShowLimit(mediaBlockId);
        if (showLimit == null) {
            return false;
        }

        // With no space info for the id, showing is refused.
        ADSpaceInfo adSpaceInfo = mScript.getADSpaceInfoBy(mediaBlockId);
        if (adSpaceInfo != null) {
            try {
                LogUtil.i(TAG, "impression: " + showLimit.getImpression() + " showLimit：" + adSpaceInfo.getShowLimit());
                // A limit of "0" means no limit at all.
                if ("0".equals(adSpaceInfo.getShowLimit())) {
                    // 展示次数上限为0时，说明不进行限制
                    return true;
                }
                // With limit "3", 2 impressions pass and 3 do not; a limit that isn't a number
                // throws NumberFormatException, which is caught, so the method returns false.
                if (showLimit.getImpression() < Integer.valueOf(adSpaceInfo.getShowLimit())) {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }


        return false;
    }

    /**
     * The key for PlatformPool.getInstance and for AdBus registration; called from the
     * constructor.
     */
    protected abstract int getAdType();

    /**
     * 获取指定对象
     *
     * @param medialBlockId
     * @param uniqueKey
     * @return
     */
    protected Platform getPlatform(String medialBlockId, String uniqueKey) {
        // The lookup uses the unique key alone.
        PlatformPool pool = PlatformPool.getInstance(mScript.getADType());
        PlatformOwner owner = pool.getFromTank(uniqueKey);
        if (owner != null) {
            return (Platform) owner.getPlatform();
        }
        return null;
    }


    /**
     * 减去平台载入标记
     *
     * @param platformID 平台ID
     */
    protected void consumed(String platformID) {
        // After the state records the consume, loading is requested again under the owner's block
        // id so a replacement can be cached; the owner must exist, as it is used without a null
        // check.
        PlatformPool pool = PlatformPool.getInstance(mScript.getADType());
        PlatformOwner owner = pool.getFromTank(platformID);

        // 子类没有必要去设置，父类自己设置
        owner.getState().onConsume(owner);

        requestForMedia(owner.getMediaBlockId());
    }

    /**
     * Same state change as consumed, without requesting a new load.
     */
    protected void consumedOnly(String platformID) {
        PlatformPool pool = PlatformPool.getInstance(mScript.getADType());
        PlatformOwner owner = pool.getFromTank(platformID);

        // 子类没有必要去设置，父类自己设置
        owner.getState().onConsume(owner);
    }

    /**
     * 说明播放已经失败
     *
     * @param platformID 平台ID
     */
    protected void showFailed(String platformID) {
        // The owner must exist here; the owner's state handles the failed show.
        PlatformPool pool = PlatformPool.getInstance(mScript.getADType());
        PlatformOwner<?, Platform> owner = (PlatformOwner<?, Platform>) pool.getFromTank(platformID);
        owner.getState().onShowFailed(owner);
    }

    /**
     * 用于控制播放成功的概率
     *
     * @return 当前扔骰子的结果
     */
    private boolean diceForShow(String ourBlockId) {

        // Throws if the block has no space info; show calls this outside its try block.
        double rate = mScript.getADSpaceInfoBy(ourBlockId).getRate();

        // 如果是完全播放，那么直接播放
        if (rate - 1 == 0) {
            // A rate of exactly 1 always passes without drawing.
            return true;
        }
        // nextDouble is in [0, 1), so rate 0.3 passes about 30 percent of the time, rate 0 never
        // passes, and a rate above 1 always passes.
        return rate * 100 > mRandom.nextDouble() * 100;
    }

    /**
     * One generator per theater, used only by diceForShow.
     */
    private Random mRandom = new Random();

    /**
     * 上报出错时的 block id
     *
     * @param ourBlockId
     * @return current Working Our Block ID
     */
    private String getWorkOurBlockID(String ourBlockId) {
        // In share mode reports and onShow use the block last shown instead of the id passed in.
        return isShareMethod() ? mCurUsingID : ourBlockId;
    }

    /**
     * 加载出错时的 block id
     *
     * @param ourBlockId
     * @return real Media Block Id On Pool
     */
    private String getRealMediaBlockIdOnPool(String ourBlockId) {
        // 当是共享缓存模式时，PlatformPool 使用的 BLOCK ID 为"shareMethodMarkID"
        return isShareMethod() ? mShareMethodMarkID : ourBlockId;
    }

    /**
     * 这个方法是提供给子类用于上报当前出现的异常错误的
     *
     * @param deploy
     * @param result
     */
    protected abstract void receiveEventFromParent(D deploy, Result result);

    /**
     * 预加载优先级控制
     *
     * @return
     */
    public abstract int upperLevelLoadSize();

    /**
     * 预加载优先级控制
     *
     * @return
     */
    public abstract int lowerLevelLoadSize();

    /**
     * 因为，加载和播放是两个独立的回调，属于平台源的加载，但是这个回调需要在广告送中进行托管，所以使用这个接口监听
     *
     * @param ourBlockId
     * @return
     */
    protected abstract boolean isCallLoadSuccessFromChild(String ourBlockId);

    /**
     * 默认不是共享模式
     *
     * @return
     */
    @Override
    public boolean isShareMethod() {
        // Every pool key and unique key depends on this value, and owners are stored under keys
        // built at generation time, so an override must keep returning the same value.
        return false;
    }


    protected void resetPlatform(String ourBlockId, String poolTag) {
        // An unknown tag returns without touching the pool.
        PlatformOwner owner = PlatformPool.getInstance(getAdType()).getFromTank(poolTag);
        if (owner == null) {
            return;
        }


        // Resets the owner under the pool key for the block, not under the raw id.
        PlatformPool.getInstance(getAdType()).reset(getRealMediaBlockIdOnPool(ourBlockId), poolTag);
    }

    // 这个主要是为了高级配置的测试工具对接，显示缓存池 ID
    @Override
    public Map<String, Boolean> getCachePlatformName(String ourBlockID) {
        // Looked up by pool key, so in share mode every block shows the same cache names.
        return PlatformPool.getInstance(mScript.getADType()).getCachePlatformName(getRealMediaBlockIdOnPool(ourBlockID));
    }

    @Override
    public void releaseMediaBlockId(String ourBlockId) {
        // Once removed, a later success in non-share mode returns early for this block; a failure
        // still removes it and calls it back.
        synchronized (mLoadingMonitor) {
            mLoadingMonitor.remove(ourBlockId);
        }
    }

    /**
     * 创建一个具体的平台对象
     *
     * @param mediaBlockId
     * @param advertisers
     * @return
     */
    protected abstract Platform createPlatformFrom(String mediaBlockId, Advertisers advertisers);

    /**
     * 记录平台生产的信息，用于推送带用户去分析
     */
    private StringBuilder mPlatformConfigBuilder = null;
}
