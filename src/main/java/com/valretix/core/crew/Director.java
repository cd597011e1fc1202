/*
 * Stands between media calls and a theater. load and awaitConfig check under the director's lock
 * whether a config fetch is running or the script wants a refresh; if so, they queue the block id
 * or callback and start at most one fetch. The fetch answer is posted to the main thread, where
 * success first has the theater generate platforms and then drains both queues, while failure
 * drains them with an error. The constructor wires the script and the director into the theater,
 * so the theater reaches deploys through getDeploy.
 */
package com.valretix.core.crew;

import com.valretix.core.crew.bean.Result;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.tsdk.InitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 导演：一种广告类型的配置、剧场和各广告位的 Deploy。
 * 配置到达前的加载请求先排队，配置到达后生成平台再加载；拉取失败时回调加载失败
 */
public class Director implements IDirect {
    private final String mAppKey;
    private final IScript mScript;
    private final Theater mTheater;
    private final Map<String, IDeploy> mDeploys = new ConcurrentHashMap<>();
    /**
     * Block ids whose load arrived while a fetch was pending; the same id can be queued more than
     * once.
     */
    private final List<String> mWaitingLoads = new ArrayList<>();
    private final List<InitCallback> mConfigWaiters = new ArrayList<>();
    /**
     * Guards against a second fetch: it is set in requestConfig and cleared only in loadWaiting.
     */
    private boolean mRequesting = false;

    public Director(String appKey, IScript script, Theater theater) {
        mAppKey = appKey;
        mScript = script;
        mTheater = theater;
        theater.setScript(script);
        theater.setDirector(this);
    }

    public ITheater getTheater() {
        return mTheater;
    }

    /**
     * The latest deploy of a media block id is the one called back.
     */
    public void register(String ourBlockId, IDeploy deploy) {
        mDeploys.put(ourBlockId, deploy);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends IDeploy> T getDeploy(String ourBlockId) {
        // ConcurrentHashMap rejects null keys, so a null id returns null before the lookup; the
        // cast is unchecked, so a wrong T fails at the caller.
        return ourBlockId == null ? null : (T) mDeploys.get(ourBlockId);
    }

    /**
     * The answer is handled on the main thread, where the platforms load and call back.
     */
    public synchronized void requestConfig() {
        // A fetch already in flight will drain the queues, so the caller only needs its item
        // queued.
        if (mRequesting) {
            return;
        }
        mRequesting = true;
        mTheater.mAssistant.syncAggregationConfig(2, mScript.getADType(), mAppKey, "",
                mTheater.getPlatformListString(), mScript, new ADAssistant.ConfigCallback() {
                    @Override
                    public void onGetConfig(Result result) {
                        MainThreadScheduler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Platforms are generated before the queued loads run, so each of
                                // those loads finds them.
                                mTheater.generatePlatform();
                                loadWaiting(null);
                            }
                        }, 0);
                    }

                    @Override
                    public void onLoadFailed(final int code, final String message) {
                        MainThreadScheduler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadWaiting(new Result(false, code, message));
                            }
                        }, 0);
                    }
                });
    }

    /**
     * Waits for the config while it still has to be fetched (first start, or a fetch that failed).
     */
    public void load(String ourBlockId) {
        synchronized (this) {
            // Checking and queuing under the lock stops a finishing fetch from clearing the queue
            // between the check and the add; the theater load itself runs outside the lock.
            if (mRequesting || mScript.isNeedRefresh()) {
                mWaitingLoads.add(ourBlockId);
                requestConfig();
                return;
            }
        }
        mTheater.load(ourBlockId);
    }

    /**
     * Calls back once the config has arrived (at once when it is there) or its fetch has failed.
     */
    public void awaitConfig(InitCallback callback) {
        synchronized (this) {
            if (mRequesting || mScript.isNeedRefresh()) {
                mConfigWaiters.add(callback);
                requestConfig();
                return;
            }
        }
        // When no fetch is needed this runs on the caller's thread, whereas the queued path
        // answers on the main thread.
        callback.onSuccess();
    }

    /**
     * @param failure null when the config arrived
     */
    private void loadWaiting(Result failure) {
        List<String> waiting;
        List<InitCallback> waiters;
        // The lists are copied and cleared under the lock and the callbacks run unlocked, so a
        // callback that calls load or awaitConfig is not added to the lists being drained.
        synchronized (this) {
            mRequesting = false;
            waiting = new ArrayList<>(mWaitingLoads);
            mWaitingLoads.clear();
            waiters = new ArrayList<>(mConfigWaiters);
            mConfigWaiters.clear();
        }
        // Config waiters hear the outcome before any queued block loads or fails.
        for (InitCallback waiter : waiters) {
            if (failure == null) {
                waiter.onSuccess();
            } else {
                waiter.onError(failure.getCode(), failure.getMsg());
            }
        }
        for (String ourBlockId : waiting) {
            if (failure == null) {
                mTheater.load(ourBlockId);
            } else {
                // A block with no registered deploy gets no failure callback.
                IDeploy deploy = getDeploy(ourBlockId);
                if (deploy != null) {
                    deploy.onReceiveEvent(106, failure.setBlockID(ourBlockId));
                }
            }
        }
    }
}
