/*
 * Starts interstitial and rewarded ad loads using QueryInfo objects kept in one KeyedStore. The
 * collector installed in the constructor is given that same store. Each load method reads the
 * entry for the request's queryId and builds a loader from it, the context and the inherited
 * helper d. It then submits the loader, wrapped in a task, to TaskRunner.
 */
package app.scar;

import android.content.Context;

import adcommon.AdRequestInfo;
import ads.ScarInterstitialLoader;
import ads.ScarRewardedLoader;
import cache.KeyedStore;
import collector.QueryInfoCollector;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import threading.TaskRunner;

public final class ScarAdsAdapter extends h_2 {
    public final KeyedStore<QueryInfo> queryInfoHolder = new KeyedStore<>();

    public ScarAdsAdapter(d_2<i_2> adapterConfig) {
        super(adapterConfig);
        // This is set after super runs, so the collector and both load methods share the same
        // queryInfoHolder instance.
        a = new QueryInfoCollector(queryInfoHolder);
    }

    @Override
    public final void a(Context context, AdRequestInfo request, final ScarInterstitialAdHandler scarInterstitialAdHandler) {
        // The lookup happens on the calling thread; only the loading itself is handed to the task.
        QueryInfo queryInfo = queryInfoHolder.get(request.queryId);
        d_2<i_2> adapterHelper = d;

        InterstitialLoadTask task = new InterstitialLoadTask(
                new ScarInterstitialLoader(context, queryInfo, request, adapterHelper, scarInterstitialAdHandler)
        );
        TaskRunner.execute(task);
    }

    @Override
    public final void b(Context context, AdRequestInfo request, ScarRewardedAdHandler scarRewardedAdHandler) {
        QueryInfo queryInfo = queryInfoHolder.get(request.queryId);
        d_2<i_2> adapterHelper = d;

        RewardedLoadTask task = new RewardedLoadTask(
                new ScarRewardedLoader(context, queryInfo, request, adapterHelper, scarRewardedAdHandler)
        );
        TaskRunner.execute(task);
    }
}
