package app.files

import analytics.AnalyticsTracker
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import app.ads.AdsService
import app.callbacks.ParameterResolver
import app.convert.di.ConvertStatusUseCase
import app.convert.di.StartConvertUseCase
import app.di.DefinitionRegistry
import app.files.subscribe.LayoutTypeMapper
import app.files.subscribe.SubscribeFileItemsUseCase
import app.main.FileListHolder
import data.DownloadsDao
import data.HistoryRepository
import definitions.BeanDefinition
import definitions.DefinitionKind
import history.HistoryStore
import injection.ModuleFactory
import instances.DefinitionHolder
import net.galvivik.helper.feature.files.NewFilesPresenter
import net.galvivik.helper.feature.files.children.audio.AudioPresenter
import net.galvivik.helper.feature.files.children.downloads.DownloadsPresenter
import net.galvivik.helper.feature.files.children.downloads.menu.DownloadsMenuPresenter
import net.galvivik.helper.feature.files.children.images.ImagesPresenter
import net.galvivik.helper.feature.files.children.video.VideoPresenter
import net.galvivik.helper.feature.files.menu.FilesMenuPresenter
import net.galvivik.helper.lib.downloads.database.Database
import net.galvivik.helper.lib.downloads.service.DownloadsManager
import preferences.PreferencesStore
import qualifiers.QualifierFactory
import repository.DownloadsLocalSource
import repository.DownloadsRepository
import storage.Storage
import strings.StringProvider

object FilesModule {

    /**
     * Each definition lambda runs only when its type is resolved, so a definition may use one
     * registered later in this block, as NewFilesPresenter uses LayoutTypeMapper and
     * DownloadsRepository.
     */
    val module = ModuleFactory.module { module ->
        val rootScope = QualifierFactory.rootScope
        // Every definition in this module shares this kind, so changing it changes all of them.
        val kind = DefinitionKind.Factory

        // Context is resolved with the call's params through ParameterResolver; the other
        // arguments come from scope.get. Each as-cast throws if the lookup yields null or another
        // type.
        val newFilesPresenter = BeanDefinition(rootScope, NewFilesPresenter::class, null, { scope, params ->
            NewFilesPresenter(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", Context::class.java, null, null) as Context,
                scope.get(null, LayoutTypeMapper::class, null) as LayoutTypeMapper,
                scope.get(null, DownloadsRepository::class, null) as DownloadsRepository,
                scope.get(null, AnalyticsTracker::class, null) as AnalyticsTracker,
                scope.get(null, StringProvider::class, null) as StringProvider,
                scope.get(null, Bundle::class, null) as Bundle
            )
        }, kind)
        module.register(DefinitionHolder(newFilesPresenter))

        val layoutTypeMapper = BeanDefinition(rootScope, LayoutTypeMapper::class, null, { scope, params ->
            LayoutTypeMapper(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", PreferencesStore::class.java, null, null) as PreferencesStore
            )
        }, kind)
        module.register(DefinitionHolder(layoutTypeMapper))

        // Database is taken through params here and in DownloadsDao; PreferencesStore, Storage and
        // ContentResolver are not registered in this module.
        val subscribeFileItemsUseCase = BeanDefinition(rootScope, SubscribeFileItemsUseCase::class, null, { scope, params ->
            SubscribeFileItemsUseCase(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", Database::class.java, null, null) as Database,
                scope.get(null, PreferencesStore::class, null) as PreferencesStore,
                scope.get(null, Storage::class, null) as Storage,
                scope.get(null, ContentResolver::class, null) as ContentResolver
            )
        }, kind)
        module.register(DefinitionHolder(subscribeFileItemsUseCase))

        // AnalyticsTracker is resolved before the Bundle, although it is the second constructor
        // argument, so a failure resolving it surfaces first.
        val filesMenuPresenter = BeanDefinition(rootScope, FilesMenuPresenter::class, null, { scope, params ->
            val analyticsTracker = ParameterResolver.resolve(scope, "\$this\$factory", params, "it", AnalyticsTracker::class.java, null, null) as AnalyticsTracker
            FilesMenuPresenter(scope.get(null, Bundle::class, null) as Bundle, analyticsTracker)
        }, kind)
        module.register(DefinitionHolder(filesMenuPresenter))

        val downloadsMenuPresenter = BeanDefinition(rootScope, DownloadsMenuPresenter::class, null, { scope, params ->
            DownloadsMenuPresenter(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", DownloadsManager::class.java, null, null) as DownloadsManager,
                scope.get(null, Bundle::class, null) as Bundle
            )
        }, kind)
        module.register(DefinitionHolder(downloadsMenuPresenter))

        // StartConvertUseCase, ConvertStatusUseCase and AdsService are not registered in this
        // module; another module sharing the scope must supply them before a VideoPresenter can be
        // built.
        val videoPresenter = BeanDefinition(rootScope, VideoPresenter::class, null, { scope, params ->
            VideoPresenter(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", Context::class.java, null, null) as Context,
                scope.get(null, FileListHolder::class, null) as FileListHolder,
                scope.get(null, DownloadsRepository::class, null) as DownloadsRepository,
                scope.get(null, SubscribeFileItemsUseCase::class, null) as SubscribeFileItemsUseCase,
                scope.get(null, AnalyticsTracker::class, null) as AnalyticsTracker,
                scope.get(null, StartConvertUseCase::class, null) as StartConvertUseCase,
                scope.get(null, ConvertStatusUseCase::class, null) as ConvertStatusUseCase,
                scope.get(null, StringProvider::class, null) as StringProvider,
                scope.get(null, AdsService::class, null) as AdsService
            )
        }, kind)
        module.register(DefinitionHolder(videoPresenter))

        // AudioPresenter and ImagesPresenter take the same five arguments in the same order;
        // VideoPresenter adds conversion, string and ads dependencies after them.
        val audioPresenter = BeanDefinition(rootScope, AudioPresenter::class, null, { scope, params ->
            AudioPresenter(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", Context::class.java, null, null) as Context,
                scope.get(null, FileListHolder::class, null) as FileListHolder,
                scope.get(null, DownloadsRepository::class, null) as DownloadsRepository,
                scope.get(null, SubscribeFileItemsUseCase::class, null) as SubscribeFileItemsUseCase,
                scope.get(null, AnalyticsTracker::class, null) as AnalyticsTracker
            )
        }, kind)
        module.register(DefinitionHolder(audioPresenter))

        val imagesPresenter = BeanDefinition(rootScope, ImagesPresenter::class, null, { scope, params ->
            ImagesPresenter(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", Context::class.java, null, null) as Context,
                scope.get(null, FileListHolder::class, null) as FileListHolder,
                scope.get(null, DownloadsRepository::class, null) as DownloadsRepository,
                scope.get(null, SubscribeFileItemsUseCase::class, null) as SubscribeFileItemsUseCase,
                scope.get(null, AnalyticsTracker::class, null) as AnalyticsTracker
            )
        }, kind)
        module.register(DefinitionHolder(imagesPresenter))

        // Unlike the media presenters, SubscribeFileItemsUseCase comes before DownloadsRepository
        // here, and DownloadsDao is added.
        val downloadsPresenter = BeanDefinition(rootScope, DownloadsPresenter::class, null, { scope, params ->
            DownloadsPresenter(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", Context::class.java, null, null) as Context,
                scope.get(null, FileListHolder::class, null) as FileListHolder,
                scope.get(null, SubscribeFileItemsUseCase::class, null) as SubscribeFileItemsUseCase,
                scope.get(null, DownloadsDao::class, null) as DownloadsDao,
                scope.get(null, DownloadsRepository::class, null) as DownloadsRepository,
                scope.get(null, AnalyticsTracker::class, null) as AnalyticsTracker
            )
        }, kind)
        module.register(DefinitionHolder(downloadsPresenter))

        // DownloadsRepository needs DownloadsLocalSource, which needs PreferencesStore; both
        // chains end at PreferencesStore, which this module does not define.
        val downloadsRepository = BeanDefinition(rootScope, DownloadsRepository::class, null, { scope, params ->
            DownloadsRepository(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", DownloadsLocalSource::class.java, null, null) as DownloadsLocalSource,
                scope.get(null, PreferencesStore::class, null) as PreferencesStore
            )
        }, kind)
        module.register(DefinitionHolder(downloadsRepository))

        val downloadsLocalSource = BeanDefinition(rootScope, DownloadsLocalSource::class, null, { scope, params ->
            DownloadsLocalSource(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", PreferencesStore::class.java, null, null) as PreferencesStore
            )
        }, kind)
        module.register(DefinitionHolder(downloadsLocalSource))

        val downloadsDao = BeanDefinition(rootScope, DownloadsDao::class, null, { scope, params ->
            DownloadsDao(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", Database::class.java, null, null) as Database
            )
        }, kind)
        module.register(DefinitionHolder(downloadsDao))

        // HistoryRepository goes through DefinitionRegistry with the module passed in, not
        // module.register.
        DefinitionRegistry.register(BeanDefinition(rootScope, HistoryRepository::class, null, { scope, params ->
            HistoryRepository(
                ParameterResolver.resolve(scope, "\$this\$factory", params, "it", HistoryStore::class.java, null, null) as HistoryStore,
                scope.get(null, Storage::class, null) as Storage
            )
        }, kind), module)
    }
}
