/*
 * Adapts one stored target to several callback interfaces. Each override casts target to the type
 * its callback needs and forwards to it, so a wrong target throws ClassCastException. apply is the
 * long path. It builds a cache chain, an impressions chain and an installation id-and-token step,
 * then picks a branch from the device settings and the trigger string.
 */
package app.callbacks

import com.google.android.gms.tasks.OnSuccessListener
import com.my.target.a6_2
import com.my.target.d2_2
import com.my.target.d6_2
import com.my.target.g6_2
import com.my.target.nativeads.NativeAd
import app.listeners.m2_2
import app.listeners.o1_2
import app.listeners.s2_2
import app.callbacks.b_2
import app.callbacks.q
import t9.h1_2

class CallbackAdapter(
    private val target: Any
) : k6.t_2.a_2<Any?>, com.my.target.s_2.a_2, w8.b_2, qf.c_2<Any?, Any?>, d2_2.a_2, com.my.target.l_2.b_2,
    OnSuccessListener<Any?> {

    /**
     * Locking on the request makes the check, the add to request.d and the call to request.c.a one
     * step against other code locking the same object. The listener joins request.d only when
     * request.c is a w8.c_2, but request.c.a receives it in every case.
     */
    override fun a(listener: w8.a_2) {

        (target as t8.c_2).let { request ->
            synchronized(request) {
                if (request.c is w8.c_2) request.d.add(listener)
                request.c.a(listener)
            }
        }
    }

    override fun invoke(listener: Any?) {
        (listener as b_2).O()
    }

    override fun a() {
        (target as g6_2).b()
    }

    override fun a(isClicked: Boolean) {
        d6_2.a(target as d6_2, isClicked)
    }

    override fun a(nativeAd: com.my.target.o_2, reason: String?) {
        NativeAd.a(target as NativeAd, nativeAd as a6_2, reason)
    }

    override fun onSuccess(result: Any?) {
        (target as Function1<Any?, Any?>)(result)
    }

    override fun apply(taskResult: Any?): Any? {

        val config = (target as la.u0_2)
        // A non-String task result throws here, before any chain is built.
        val trigger = taskResult as String

        // campaigns read from the cache client
        val cacheClient = config.c
        // This cache chain is used only in the cache branch below. The forced branch ignores it
        // and cacheFallback.
        val cachedRead = xf.i_2(la.e_2(cacheClient))
        val storageRead = cacheClient.a.a(wb.e_2.L())
        val noOp = sf.a_2.d
        val cacheOrStorage = cachedRead.h(xf.q(storageRead, la.f_2(cacheClient, 0), noOp))
        val filteredCache = xf.e_2(cacheOrStorage, la.g_2(cacheClient))
        val storedCache = xf.q(filteredCache, noOp, la.h_2(cacheClient))
        val loggedCache = xf.q(storedCache, m2_2(), noOp)
        val cachedCampaigns = xf.q(loggedCache, noOp, s2_2()).f(xf.d_2.a)

        val cacheFallback = la.p0_2(config)
        val campaignDisplay = la.q0_2(config, trigger, u8.b_2(config),
            h1_2(1, config, trigger), androidx.viewpager2.adapter.a_2())

        val impressions = xf.q(config.g.a(), noOp, com.mbridge.msdk.c.e_2())
            .b(wb.b_2.I()).f(lf.h_2.e(wb.b_2.I()))

        // installation id and token, zipped together
        val installations = config.m
        // Both the id task and the token task run on config.o. o1_2 zips their two results into
        // one value.
        val idTask = installations.getId()
        val executor = config.o
        val idMaybe = xf.c_2(da.a_2(idTask, executor))
        val tokenMaybe = xf.c_2(da.a_2(installations.getToken(), executor))
        val zipper = sf.a_2.a_3(o1_2())
        val zipped = xf.v_2(zipper, arrayOf<lf.k_2<*>>(idMaybe, tokenMaybe))
        val scheduler = config.f.a
        // A null scheduler fails here with a message before it reaches xf.o_2.
        if (scheduler == null) {
            throw NullPointerException("scheduler is null")
        }
        val installationStep = q(config, xf.o_2(zipped, scheduler))

        val deviceSettings = config.k
        val result: Any
        // When deviceSettings.c is true, only the trigger decides: "ON_FOREGROUND" forces a fetch
        // and any other trigger takes the cache path, whatever b is. When c is false, b alone
        // decides; for example, c=false and b=true forces a fetch.
        if (if (deviceSettings.c) trigger == "ON_FOREGROUND" else deviceSettings.b) {
            eq.c_2.d(String.format("Forcing fetch from service rather than cache. Test Device: %s | App Fresh Install: %s",
                deviceSettings.b, deviceSettings.c))
            val fetched = xf.h_2(impressions, installationStep)
            val campaigns = xf.h_2(fetched, campaignDisplay)
            // Both branches end alike: a tf.b_2 is unwrapped with d(), and anything else goes
            // through xf.t_2.
            result = if ((campaigns as Any) is tf.b_2<*>) (campaigns as tf.b_2<*>).d() else xf.t_2(campaigns)
        } else {
            eq.c_2.c("Attempting to fetch campaigns using cache")
            val fetched = xf.h_2(impressions, installationStep)
            // Unlike the forced branch, fetched is not used directly: with cacheFallback attached,
            // it is handed to cachedCampaigns.h.
            val cachedOrFetched = cachedCampaigns.h(xf.q(fetched, cacheFallback, noOp))
            val campaigns = xf.h_2(cachedOrFetched, campaignDisplay)
            result = if ((campaigns as Any) is tf.b_2<*>) (campaigns as tf.b_2<*>).d() else xf.t_2(campaigns)
        }
        return result
    }
}
