/*
 * Keeps one pool per ad type of platform owners, keyed by unique key, and drives their loading by
 * state. Owners are grouped by media block id (the pool id), and every query filters on the status
 * code of each owner's state object, such as "unload", "loading", "cache", "using" or "blocking".
 * loadUnloadPlatform starts a round: it clears the failure markers of the pool id and calls
 * continueToLoad, which starts a batch of unloaded owners that have not failed. continueToLoad can
 * be called again for the next batch, while owners that fail are marked in mFailedKeys and skipped
 * until the next round. getPlatformFromCache hands out cached owners through the theater's option
 * strategy, and dealWithBlocking and dealWithTimeOut release blocked owners and fail slow loads.
 * State changes go through moveTo under the pool lock, while adapter calls and state callbacks run
 * outside it.
 */
package com.valretix.core.crew.pool;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.crew.pool.state.PlatformLoadingState;
import com.valretix.core.crew.pool.state.PlatformUnloadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 一种广告类型的平台缓存池。平台按媒体广告位（共享模式下为统一标识）分组，
 * 优先层先加载，失败的平台让给下一个
 */
public class PlatformPool {
    private static final String TAG = "ValretixAds_PlatformPool";
    /**
     * One pool per ad type, made on first request in getInstance under the class lock; nothing
     * here ever removes one.
     */
    private static final Map<Integer, PlatformPool> sPools = new HashMap<>();

    /**
     * Holds every owner of every pool id for this ad type; the LinkedHashMap keeps put order, so
     * each scan below, and the list handed to the option strategy, follows the order owners were
     * first put.
     */
    private final Map<String, PlatformOwner> mTank = new LinkedHashMap<>();

    /**
     * Owners whose load failed since their pool id last started a round or loaded one.
     */
    private final Set<String> mFailedKeys = new HashSet<>();

    private PlatformPool() {
        // The monitor is handed this pool when it is built and is not stored in a field here.
        new LoadingMonitor(this);
    }

    public static synchronized PlatformPool getInstance(int adType) {
        PlatformPool pool = sPools.get(adType);
        if (pool == null) {
            pool = new PlatformPool();
            sPools.put(adType, pool);
        }
        return pool;
    }

    /**
     * An owner whose key is already in the pool is kept as it is: in share mode several media
     * blocks name the same platform.
     */
    public synchronized void putAll(List<PlatformOwner> owners, String stateCode) {
        for (PlatformOwner owner : owners) {
            // The first owner put under a key wins: a later owner with the same key is dropped,
            // not swapped in, and stateCode only reaches the log.
            if (!mTank.containsKey(owner.getUniqueKey())) {
                mTank.put(owner.getUniqueKey(), owner);
                LogUtil.d(TAG, "put " + owner.getUniqueKey() + " as " + stateCode);
            }
        }
    }

    public synchronized PlatformOwner getFromTank(String uniqueKey) {
        return mTank.get(uniqueKey);
    }

    /**
     * @param statusCode null for owners in any state
     */
    private synchronized List<PlatformOwner> ownersOf(String poolId, String statusCode) {
        // Builds a fresh list under the lock, so callers can go through it after the lock is
        // released while owners keep changing state.
        List<PlatformOwner> owners = new ArrayList<>();
        for (PlatformOwner owner : mTank.values()) {
            // poolId is matched against each owner's media block id, so one tank serves many pool
            // ids.
            if (owner.getMediaBlockId().equals(poolId)
                    && (statusCode == null || statusCode.equals(owner.getStatusCode()))) {
                owners.add(owner);
            }
        }
        return owners;
    }

    public boolean contains(String poolId) {
        return !ownersOf(poolId, null).isEmpty();
    }

    public boolean allBlocking(String poolId) {
        List<PlatformOwner> owners = ownersOf(poolId, null);
        // A pool id with no owners is not all blocking. Example: three owners that are all
        // blocking give 3 == 3 and true; if one is loading it is 3 against 2 and false.
        return !owners.isEmpty() && owners.size() == ownersOf(poolId, "blocking").size();
    }

    public boolean hasCachePlatform(String poolId) {
        return !ownersOf(poolId, "cache").isEmpty();
    }

    public boolean hasInLoading(String poolId) {
        return !ownersOf(poolId, "loading").isEmpty();
    }

    /**
     * Nothing is loading or cached, and every unloaded owner has already failed this round.
     */
    public synchronized boolean isAllPlatformLoadFailed(String poolId) {
        // The three calls re-enter this method's lock, so they see one state. Blocking and using
        // owners count neither way: with A blocking and B unloaded but marked failed, the result
        // is true.
        return !hasInLoading(poolId) && !hasCachePlatform(poolId) && nextToLoad(poolId).isEmpty();
    }

    /**
     * Starts a new round for the pool id, unless one is still loading.
     */
    public void loadUnloadPlatform(String poolId) {
        synchronized (this) {
            // A round in progress keeps its failure markers; the check and the reset share one
            // lock hold, so no owner can start loading between them.
            if (hasInLoading(poolId)) {
                return;
            }
            // Clearing the markers lets owners that failed in the last round load again.
            resetReadyToLoadPlatform(poolId);
        }
        // Runs outside the lock; continueToLoad takes it again and does nothing when no unloaded,
        // unmarked owner is left.
        continueToLoad(poolId);
    }

    /**
     * Starts the next owners of the round: the priority owners while any is left, up to the
     * theater's upper size, then the normal owners up to its lower size.
     */
    public void continueToLoad(String poolId) {
        List<PlatformOwner> batch = new ArrayList<>();
        synchronized (this) {
            List<PlatformOwner> candidates = nextToLoad(poolId);
            if (candidates.isEmpty()) {
                return;
            }
            // The first candidate sets both the tier and the batch size, read from its own
            // theater.
            boolean prior = candidates.get(0).getAdvertisers().isPriorConfig();
            int size = prior ? candidates.get(0).getTheater().upperLevelLoadSize()
                    : candidates.get(0).getTheater().lowerLevelLoadSize();
            for (PlatformOwner owner : candidates) {
                // The batch stops at the first owner of the other tier, so one call never mixes
                // priority and normal owners. Example: sorted [P1, P2, P3, N1] with
                // upperLevelLoadSize 2 gives P1 and P2; a size of 0 starts nothing.
                if (batch.size() >= size || owner.getAdvertisers().isPriorConfig() != prior) {
                    break;
                }
                // Owners leave "unload" under the lock, so a concurrent continueToLoad cannot pick
                // them again; dealWithTimeOut measures against the start time.
                owner.setState(new PlatformLoadingState());
                owner.setStartLoadingTime(System.currentTimeMillis());
                batch.add(owner);
            }
        }
        // preload runs after the lock is released; any state change it causes comes back through
        // the pool's synchronized methods.
        for (PlatformOwner owner : batch) {
            LogUtil.d(TAG, "load " + owner.getUniqueKey());
            owner.preload();
        }
    }

    private synchronized List<PlatformOwner> nextToLoad(String poolId) {
        List<PlatformOwner> candidates = new ArrayList<>();
        for (PlatformOwner owner : ownersOf(poolId, "unload")) {
            if (!mFailedKeys.contains(owner.getUniqueKey())) {
                candidates.add(owner);
            }
        }
        // The order comes from PlatformOwner's natural ordering; continueToLoad reads its tier and
        // batch size from the head of this list.
        Collections.sort(candidates);
        return candidates;
    }

    public synchronized void markLoadFailed(PlatformOwner owner) {
        // Called from PlatformLoadingState.onLoadFail; it is a set, so repeated failures of one
        // owner leave one marker until resetReadyToLoadPlatform clears it.
        mFailedKeys.add(owner.getUniqueKey());
    }

    public synchronized void resetReadyToLoadPlatform(String poolId) {
        // Clears the markers of owners of this pool id in any state; owners of other pool ids keep
        // theirs.
        for (PlatformOwner owner : ownersOf(poolId, null)) {
            mFailedKeys.remove(owner.getUniqueKey());
        }
    }

    public PlatformOwner getPlatformFromCache(String poolId) {
        List<PlatformOwner> cached = ownersOf(poolId, "cache");
        // Null when nothing is cached; otherwise the strategy of the first cached owner's theater
        // picks among all cached owners of the pool id, outside the pool lock.
        return cached.isEmpty() ? null : cached.get(0).getTheater().getOptionStrategy().choose(cached);
    }

    public synchronized void reset(String poolId, String uniqueKey) {
        PlatformOwner owner = mTank.get(uniqueKey);
        // An owner under another pool id is left as it is; the move skips moveTo's log and leaves
        // the failure marker in place.
        if (owner != null && owner.getMediaBlockId().equals(poolId)) {
            owner.setState(new PlatformUnloadState());
        }
    }

    public synchronized void remove(PlatformOwner owner) {
        // Any failure marker for the key stays in mFailedKeys.
        mTank.remove(owner.getUniqueKey());
    }

    public synchronized void moveTo(PlatformOwner owner, PlatformState from, PlatformState to) {
        // from is used only for the log; the new state is set under the pool lock, so moves are
        // serialized with the scans.
        LogUtil.d(TAG, owner.getUniqueKey() + ": " + from.getStatusCode() + " -> " + to.getStatusCode());
        owner.setState(to);
    }

    public Map<String, Boolean> getCachePlatformName(String poolId) {
        Map<String, Boolean> names = new LinkedHashMap<>();
        for (PlatformOwner owner : ownersOf(poolId, null)) {
            // Keyed by level name: owners that share a level name share one entry, which keeps its
            // first position but takes the last owner's cache flag.
            names.put(owner.getPlatform().getLevelName(), "cache".equals(owner.getStatusCode()));
        }
        return names;
    }

    /**
     * @return the level names of every cached owner, comma separated
     */
    public synchronized String getCachedLevelNames() {
        StringBuilder names = new StringBuilder();
        for (PlatformOwner owner : mTank.values()) {
            // Spans every pool id of this ad type; the result is "" when nothing is cached,
            // otherwise names like "a,b" in put order.
            if ("cache".equals(owner.getStatusCode())) {
                names.append(names.length() > 0 ? "," : "").append(owner.getPlatform().getLevelName());
            }
        }
        return names.toString();
    }

    /**
     * Releases the blocked owners whose limit time has passed.
     */
    public void dealWithBlocking() {
        // One timestamp serves the whole scan; owners are collected under the lock and released
        // after it, with each owner's current state handling releaseBlock.
        long now = System.currentTimeMillis();
        List<PlatformOwner> released = new ArrayList<>();
        synchronized (this) {
            for (PlatformOwner owner : mTank.values()) {
                if ("blocking".equals(owner.getStatusCode()) && owner.canReleaseBlocking(now)) {
                    released.add(owner);
                }
            }
        }
        for (PlatformOwner owner : released) {
            owner.getState().releaseBlock(owner);
        }
    }

    /**
     * @return whether any owner is loading
     */
    public synchronized boolean checkLoadingTimeOut() {
        // Looks only at status, across every pool id, and not at how long an owner has been
        // loading.
        for (PlatformOwner owner : mTank.values()) {
            if ("loading".equals(owner.getStatusCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An owner loading for longer than timeOut counts as a failed load.
     */
    public void dealWithTimeOut(long timeOut) {
        long now = System.currentTimeMillis();
        List<PlatformOwner> timedOut = new ArrayList<>();
        synchronized (this) {
            for (PlatformOwner owner : mTank.values()) {
                // The comparison is strict: an owner started at 1000 with timeOut 15000 times out
                // at 16001, not at 16000.
                if ("loading".equals(owner.getStatusCode()) && now - owner.getStartLoadingTime() > timeOut) {
                    timedOut.add(owner);
                }
            }
        }
        for (PlatformOwner owner : timedOut) {
            // The owner's current state decides: PlatformLoadingState counts a retry, marks the
            // failure and reports it, while an owner that left loading since the scan gets its new
            // state's onLoadFail, which by PlatformState's default does nothing.
            owner.getState().onLoadFail(owner);
        }
    }
}
