package app.di.modules

import android.content.Context
import bd.h_2
import bd.q
import com.tonyodev.fetch2.database.DownloadDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wc.g0_2
import wc.h0_2
import wc.i0_2

val FetchDefinition: Scope.(ParametersHolder) -> rc.e_2 = {
    val appContext = get<Context>().applicationContext
    val logger = ad.b_2.b
    val networkType = ad.b_2.a
    val storageResolver = bd.b_2(appContext, bd.g_2.l(appContext))
    val prioritySort = rc.m.ASC
    val downloader = dd.a_2(get<qo.v_2>())
    if (logger is h_2) {
        logger.a = false
        // The default tag is replaced by the namespace
        if (logger.b == "fetch2") {
            logger.b = "LibGlobalFetchLib"
        }
    } else {
        // The flag is cleared for any logger type; only the tag rename depends on the type.
        logger.a = false
    }
    val configuration = rc.f_2(
        appContext, "LibGlobalFetchLib", 1, 1000L, downloader, 1, logger, false, true, networkType, true,
        storageResolver, prioritySort, 300000L, true, 2, true
    )
    // Modules are pooled per namespace and reused when already created
    val modules = synchronized(g0_2.a) {
        // The lookup and the insert share one lock, so two concurrent builds cannot both create an
        // entry for this namespace.
        val pool = g0_2.b
        // A holder already pooled under this namespace is reused, so a later build shares its
        // handler, database manager and coordinators instead of creating new ones.
        val holder = pool["LibGlobalFetchLib"]
        val built = if (holder != null) {
            g0_2.b_2(configuration, holder.a, holder.b, holder.c, holder.d, holder.e, holder.f, holder.g)
        } else {
            val handlerWrapper = q(null, "LibGlobalFetchLib")
            val liveSettings = i0_2("LibGlobalFetchLib")
            val migrations = DownloadDatabase.a_2.a()
            val databaseResolver = bd.b_2(appContext, bd.g_2.l(appContext))
            val databaseManager = sc.j_2(
                appContext, "LibGlobalFetchLib", logger, migrations, liveSettings, true, databaseResolver
            )
            val databaseManagerWrapper = sc.k_2(databaseManager)
            val downloadProvider = zc.a_2(databaseManagerWrapper)
            val downloadCoordinator = uc.b_2("LibGlobalFetchLib")
            val groupInfoProvider = zc.b_2("LibGlobalFetchLib", downloadProvider)
            val uiHandler = g0_2.c
            val listenerCoordinator = h0_2("LibGlobalFetchLib", groupInfoProvider, downloadProvider, uiHandler)
            val created = g0_2.b_2(
                configuration, handlerWrapper, databaseManagerWrapper, downloadProvider, groupInfoProvider,
                uiHandler, downloadCoordinator, listenerCoordinator
            )
            // Stores the new parts under the namespace before returning, so the next build for it
            // takes the reuse branch.
            pool["LibGlobalFetchLib"] = g0_2.a_2(
                handlerWrapper, databaseManagerWrapper, downloadProvider, groupInfoProvider, uiHandler,
                downloadCoordinator, listenerCoordinator, created.a
            )
            created
        }
        built.d.c()
        built
    }
    val moduleConfiguration = modules.c
    wc.c_2(
        moduleConfiguration.b, moduleConfiguration, modules.d, modules.f, modules.b, moduleConfiguration.h,
        modules.g, modules.e
    )
}
