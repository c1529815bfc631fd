/*
 * Lazily builds and caches one instance of each networking, storage, repository and provider
 * object that the chat and knowledge-base features use, and wires each one to its dependencies.
 * Each get or provide method reads a volatile field, reads it again inside synchronized(this), and
 * otherwise calls a create method that builds the object, stores it in the field and returns it.
 * Create methods call other provide methods, so the first request for a top-level provider such as
 * getChatProvider builds its dependency graph depth-first. The Moshi instance, baseUrl and headers
 * interceptor are fixed in init, and all three network managers receive the same OkHttp builder.
 * Within this object only resetHttpClient clears a cached value.
 */
package com.dranebex.core

import android.content.Context

import com.dranebex.core.adapters.moshi.KusChatSettingJsonAdapter
import com.dranebex.core.adapters.moshi.KusDateJsonAdapter
import com.dranebex.core.adapters.moshi.KusIdentityJsonAdapter
import com.dranebex.core.adapters.moshi.KusOptionalDateJsonAdapter
import com.dranebex.core.adapters.moshi.KusPubnubAuthJsonAdapter
import com.dranebex.core.adapters.moshi.KusScheduleJsonAdapter
import com.dranebex.core.adapters.moshi.KusSettingsVersionJsonAdapter
import com.dranebex.core.adapters.moshi.KusTrackingTokenJsonAdapter
import com.dranebex.core.adapters.moshi.KusUserJsonAdapter
import com.dranebex.core.adapters.moshi.chat.KusAssistantJsonAdapter
import com.dranebex.core.adapters.moshi.chat.KusChatMessageJsonAdapter
import com.dranebex.core.adapters.moshi.chat.KusChatSatisfactionFormJsonAdapter
import com.dranebex.core.adapters.moshi.chat.KusChatSatisfactionJsonAdapter
import com.dranebex.core.adapters.moshi.chat.KusConversationJsonAdapter
import com.dranebex.core.adapters.moshi.chat.KusConvoPreviewJsonAdapter
import com.dranebex.core.adapters.moshi.chat.KusCurrentCustomerJsonAdapter
import com.dranebex.core.adapters.moshi.chat.KusMessagePageJsonAdapter
import com.dranebex.core.adapters.moshi.chat.KusSessionStatsJsonAdapter
import com.dranebex.core.adapters.moshi.kb.KusKbArticleJsonAdapter
import com.dranebex.core.adapters.moshi.kb.KusKbCategoryJsonAdapter
import com.dranebex.core.adapters.moshi.kb.KusKnowledgeBaseJsonAdapter
import com.dranebex.core.listeners.KusListenerManagerImpl
import com.dranebex.core.models.chat.KusAnswerBlockMessageTemplate
import com.dranebex.core.models.chat.KusCsatCheckboxTemplate
import com.dranebex.core.models.chat.KusCsatQuestionTemplate
import com.dranebex.core.models.chat.KusCsatQuestionTemplateType
import com.dranebex.core.models.chat.KusCsatRadioTemplate
import com.dranebex.core.models.chat.KusCsatTextTemplate
import com.dranebex.core.models.chat.KusKbDeflectMessageTemplate
import com.dranebex.core.models.chat.KusListMessageTemplate
import com.dranebex.core.models.chat.KusMLLMessageTemplate
import com.dranebex.core.models.chat.KusMessageTemplate
import com.dranebex.core.models.chat.KusMessageTemplateType
import com.dranebex.core.models.chat.KusQuickReplyMessageTemplate
import com.dranebex.core.models.chat.KusTextMessageTemplate
import com.dranebex.core.network.interceptors.KusHeadersInterceptor
import com.dranebex.core.network.services.KusClientNetworkManager
import com.dranebex.core.network.services.KusPublicNetworkManager
import com.dranebex.core.network.services.KusPubnubApi
import com.dranebex.core.network.services.KusPubnubListener
import com.dranebex.core.network.services.KusPubnubService
import com.dranebex.core.network.services.KusTTNetworkManager
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.providers.KusChatProviderImpl
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.core.providers.KusKbProviderImpl
import com.dranebex.core.providers.KusPushRegistrationProvider
import com.dranebex.core.providers.KusPushRegistrationProviderImpl
import com.dranebex.core.repository.KusChatSettingRepository
import com.dranebex.core.repository.KusChatSettingRepositoryImpl
import com.dranebex.core.repository.KusCurrentUserRepository
import com.dranebex.core.repository.KusCurrentUserRepositoryImpl
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.dranebex.core.repository.KusTrackingTokenRepositoryImpl
import com.dranebex.core.repository.chat.KusAssistantRepository
import com.dranebex.core.repository.chat.KusAssistantRepositoryImpl
import com.dranebex.core.repository.chat.KusChatMessageRepository
import com.dranebex.core.repository.chat.KusChatMessageRepositoryImpl
import com.dranebex.core.repository.chat.KusConversationRepository
import com.dranebex.core.repository.chat.KusConversationRepositoryImpl
import com.dranebex.core.repository.chat.KusPubnubRepository
import com.dranebex.core.repository.chat.KusPubnubRepositoryImpl
import com.dranebex.core.repository.chat.KusUserRepository
import com.dranebex.core.repository.chat.KusUserRepositoryImpl
import com.dranebex.core.repository.kb.KusKbRepository
import com.dranebex.core.repository.kb.KusKbRepositoryImpl
import com.dranebex.core.utils.ChatAssistantRulesEngine
import com.dranebex.core.utils.helpers.KusSharedPreferences
import com.dranebex.core.utils.helpers.KusSharedPreferencesImpl
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object KusServiceLocator {
    /**
     * Assigned once in init from the adapters registered there. It is passed to every network
     * manager, the PubNub service, the chat message repository and the chat provider.
     */
    val moshi: Moshi
    /**
     * Overwritten in init from DranebexCore.baseUrl(). Network managers receive the value current
     * when they are created, so a later change only reaches managers not yet built.
     */
    var baseUrl: String = ""

    /**
     * Cleared by resetHttpClient. The same builder instance is handed to the client, public and TT
     * network managers.
     */
    @Volatile private var httpClientBuilder: OkHttpClient.Builder? = null

    @Volatile private var pubnubListener: KusPubnubListener? = null

    @Volatile private var clientNetworkManager: KusClientNetworkManager? = null

    @Volatile private var publicNetworkManager: KusPublicNetworkManager? = null

    @Volatile private var sharedPreferences: KusSharedPreferences? = null

    @Volatile private var trackingTokenRepository: KusTrackingTokenRepository? = null

    @Volatile private var pubnubService: KusPubnubApi? = null

    @Volatile private var ttNetworkManager: KusTTNetworkManager? = null

    /**
     * Readable from outside but settable only within the module. provideChatSettingRepository
     * returns whatever is stored here, so an assigned instance replaces the one it would otherwise
     * create.
     */
    @Volatile var chatSettingRepository: KusChatSettingRepository? = null
        internal set

    @Volatile private var chatMessageRepository: KusChatMessageRepository? = null

    @Volatile private var conversationRepository: KusConversationRepository? = null

    @Volatile private var userRepository: KusUserRepository? = null

    @Volatile private var chatProvider: KusChatProvider? = null

    @Volatile private var pushRegistrationProvider: KusPushRegistrationProvider? = null

    @Volatile private var listenerManager: KusListenerManagerImpl? = null

    @Volatile private var kbProvider: KusKbProvider? = null

    @Volatile private var kbRepository: KusKbRepository? = null

    /**
     * Same access rule as chatSettingRepository; the PubNub service gets whatever instance is held
     * here when that service is first built.
     */
    @Volatile var pubnubRepository: KusPubnubRepository? = null
        internal set

    /**
     * Unlike the two fields above, the setter here is public, so any caller can replace or clear
     * it; a null value makes the next provideCurrentUserRepository call build a new repository.
     */
    @Volatile var currentUserRepository: KusCurrentUserRepository? = null

    @Volatile private var assistantRepository: KusAssistantRepository? = null

    @Volatile private var chatAssistantRulesEngine: ChatAssistantRulesEngine? = null

    /**
     * Built once in init from the locale in DranebexCore options, which may be null. It is added
     * to every HTTP client builder and also supplies the user-agent value given to the rules
     * engine.
     */
    private val headersInterceptor: KusHeadersInterceptor

    /**
     * Runs on first access to this object. DranebexCore must already be able to answer baseUrl()
     * and its options by then, because both values are captured once here and not read again.
     */
    init {
        // Moshi consults adapters added through add() before its built-in handling, so the custom
        // adapters below decide how their types are read and written.
        val builder = Moshi.Builder()
        builder.apply {
            add(KusSettingsVersionJsonAdapter())
            add(KusChatSettingJsonAdapter())
            add(KusDateJsonAdapter())
            add(KusConvoPreviewJsonAdapter())
            add(KusIdentityJsonAdapter())
            add(KusScheduleJsonAdapter())
            add(KusTrackingTokenJsonAdapter())
            add(KusPubnubAuthJsonAdapter())
            add(KusUserJsonAdapter())
            add(KusCurrentCustomerJsonAdapter())
            add(KusOptionalDateJsonAdapter())
            add(KusConversationJsonAdapter())
            add(KusChatMessageJsonAdapter())
            add(KusMessagePageJsonAdapter())
            add(KusKbCategoryJsonAdapter())
            add(KusKbArticleJsonAdapter())
            add(KusKnowledgeBaseJsonAdapter())
            add(KusChatSatisfactionFormJsonAdapter())
            add(KusChatSatisfactionJsonAdapter())
            // Chooses the concrete message template class from the JSON field templateType by
            // matching its string against each type constant's value. No default is registered, so
            // a label not listed here makes parsing fail with a JsonDataException.
            add(
                PolymorphicJsonAdapterFactory.of(KusMessageTemplate::class.java, "templateType")
                    .withSubtype(KusTextMessageTemplate::class.java, KusMessageTemplateType.TEXT.value)
                    .withSubtype(KusQuickReplyMessageTemplate::class.java, KusMessageTemplateType.QUICK_REPLY.value)
                    .withSubtype(KusKbDeflectMessageTemplate::class.java, KusMessageTemplateType.DEFLECTION.value)
                    .withSubtype(KusAnswerBlockMessageTemplate::class.java, KusMessageTemplateType.ANSWER_BUTTON_FEEDBACK.value)
                    .withSubtype(KusMLLMessageTemplate::class.java, KusMessageTemplateType.MLL.value)
                    .withSubtype(KusListMessageTemplate::class.java, KusMessageTemplateType.LIST.value)
            )
            // Same scheme for satisfaction-survey questions, keyed on the displayType field; an
            // unlisted label likewise fails parsing.
            add(
                PolymorphicJsonAdapterFactory.of(KusCsatQuestionTemplate::class.java, "displayType")
                    .withSubtype(KusCsatTextTemplate::class.java, KusCsatQuestionTemplateType.TEXT.value)
                    .withSubtype(KusCsatRadioTemplate::class.java, KusCsatQuestionTemplateType.RADIO.value)
                    .withSubtype(KusCsatCheckboxTemplate::class.java, KusCsatQuestionTemplateType.CHECKBOX.value)
            )
            add(KusAssistantJsonAdapter())
            add(KusSessionStatsJsonAdapter())
        }
        moshi = builder.build()
        baseUrl = DranebexCore.baseUrl()
        headersInterceptor = KusHeadersInterceptor(DranebexCore.dranebexOptions?.locale)
    }

    /**
     * Double-checked lazy getter: the volatile read skips the lock once the builder exists, and
     * the second check inside the lock stops two threads that both saw null from each building
     * one. Every get and provide method below follows this pattern.
     */
    internal fun provideHttpClient(): OkHttpClient.Builder {
        return httpClientBuilder ?: synchronized(this) {
            httpClientBuilder ?: createHttpClient()
        }
    }

    internal fun provideListenerManager(): KusListenerManagerImpl {
        return listenerManager ?: synchronized(this) {
            listenerManager ?: createListenerManager()
        }
    }

    /**
     * Builds the push registration provider on first call from the PubNub service and shared
     * preferences. Here, as in every context-taking provider, the context is used only when the
     * instance is first created and is ignored afterwards.
     */
    fun KusPushRegistrationProvider(context: Context): KusPushRegistrationProvider {
        return pushRegistrationProvider ?: synchronized(this) {
            pushRegistrationProvider ?: createPushNotificationProvider(context)
        }
    }

    /**
     * Needed by both the client network manager and the PubNub service, so whichever is built
     * first creates it and later callers get that same repository.
     */
    internal fun provideTrackingTokenRepository(context: Context): KusTrackingTokenRepository {
        return trackingTokenRepository ?: synchronized(this) {
            trackingTokenRepository ?: createTrackingTokenRepository(context)
        }
    }

    /**
     * Needs no context, because the TT network manager depends only on the HTTP client, Moshi and
     * baseUrl.
     */
    private fun provideKusTTNetworkManager(): KusTTNetworkManager {
        return ttNetworkManager ?: synchronized(this) {
            ttNetworkManager ?: createKusTTNetworkManager()
        }
    }

    /**
     * The client manager needs the tracking token repository, which needs the TT network manager
     * and shared preferences, so the first call builds that chain before the client manager
     * itself.
     */
    private fun provideClientKusNetworkManager(context: Context): KusClientNetworkManager {
        return clientNetworkManager ?: synchronized(this) {
            clientNetworkManager ?: createClientKusNetworkManager(context)
        }
    }

    /**
     * Public, so code outside this object gets the same instance that the tracking token
     * repository, the PubNub service and the push provider use.
     */
    fun provideSharedPreferences(context: Context): KusSharedPreferences {
        return sharedPreferences ?: synchronized(this) {
            sharedPreferences ?: createSharedPreferences(context)
        }
    }

    /**
     * Builds the knowledge-base repository over the public network manager, plus the chat setting
     * repository; it never touches the client network manager or the PubNub service.
     */
    fun getKBProvider(context: Context): KusKbProvider {
        return kbProvider ?: synchronized(this) {
            kbProvider ?: createKBProvider(context)
        }
    }

    private fun provideChatSettingRepository(context: Context): KusChatSettingRepository {
        return chatSettingRepository ?: synchronized(this) {
            chatSettingRepository ?: createChatSettingRepository(context)
        }
    }

    private fun provideKBRepository(context: Context): KusKbRepository {
        return kbRepository ?: synchronized(this) {
            kbRepository ?: createKBRepository(context)
        }
    }

    private fun providePubnubRepository(context: Context): KusPubnubRepository {
        return pubnubRepository ?: synchronized(this) {
            pubnubRepository ?: createPubnubRepository(context)
        }
    }

    private fun provideCurrentUserRepository(context: Context): KusCurrentUserRepository {
        return currentUserRepository ?: synchronized(this) {
            currentUserRepository ?: createCurrentUserRepository(context)
        }
    }

    private fun provideUserRepository(context: Context): KusUserRepository {
        return userRepository ?: synchronized(this) {
            userRepository ?: createUserRepository(context)
        }
    }

    private fun provideConversationRepository(context: Context): KusConversationRepository {
        return conversationRepository ?: synchronized(this) {
            conversationRepository ?: createConversationRepository(context)
        }
    }

    private fun provideAssistantRepository(context: Context): KusAssistantRepository {
        return assistantRepository ?: synchronized(this) {
            assistantRepository ?: createAssistantRepository(context)
        }
    }

    internal fun provideChatAssistantRulesEngine(context: Context): ChatAssistantRulesEngine {
        // The locale is read from the context on every call but is used only when the engine is
        // first created. Later calls return the cached engine whatever the current locale is.
        val locale: Locale = context.resources.configuration.locale
        return chatAssistantRulesEngine ?: synchronized(this) {
            chatAssistantRulesEngine
                ?: createChatAssistantRulesEngine(locale, headersInterceptor.getUserAgentHeaderValue())
        }
    }

    private fun providePublicKusNetworkManager(context: Context): KusPublicNetworkManager {
        return publicNetworkManager ?: synchronized(this) {
            publicNetworkManager ?: createPublicKusNetworkManager(context)
        }
    }

    internal fun provideChatMessageRepository(context: Context): KusChatMessageRepository {
        return chatMessageRepository ?: synchronized(this) {
            chatMessageRepository ?: createChatMessageRepository(context)
        }
    }

    internal fun providePubNubListener(context: Context): KusPubnubListener {
        return pubnubListener ?: synchronized(this) {
            pubnubListener ?: createPubNubListener(context)
        }
    }

    /**
     * The chat message and conversation repositories, the push provider, the PubNub listener and
     * the chat provider all receive this one service instance.
     */
    internal fun providePubNubService(context: Context): KusPubnubApi {
        return pubnubService ?: synchronized(this) {
            pubnubService ?: createPubNubService(context)
        }
    }

    /**
     * Resolves eleven dependencies through their provide methods, so the first call can create the
     * network managers, several repositories, the PubNub service and the rules engine in one pass.
     */
    fun getChatProvider(context: Context): KusChatProvider {
        return chatProvider ?: synchronized(this) {
            chatProvider ?: createChatProvider(context)
        }
    }

    /**
     * Only the next provideHttpClient call sees this and builds a fresh builder; network managers
     * already cached here are not rebuilt. No lock is taken, and the volatile write makes the null
     * visible to other threads.
     */
    fun resetHttpClient() {
        httpClientBuilder = null
    }

    /**
     * Runs only while provideHttpClient holds the lock. The connect timeout is 10 s, and read and
     * write are 180 s each, so a server that stops sending can keep a call waiting up to 180 s
     * before it fails.
     */
    private fun createHttpClient(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(10, TimeUnit.SECONDS).readTimeout(
            180,
            TimeUnit.SECONDS
        ).writeTimeout(180, TimeUnit.SECONDS)
        builder.addInterceptor(headersInterceptor)
        // logLevel() is read only here, so a later change takes effect only after resetHttpClient
        // and a new provideHttpClient call. Added after the headers interceptor, the body logger
        // runs later in the chain and sees the request as that interceptor passes it on.
        if (DranebexCore.logLevel() == 5) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            builder.addInterceptor(loggingInterceptor)
        }
        // Stored before returning, so the outer double check and later callers find this builder
        // instead of making another.
        httpClientBuilder = builder
        return builder
    }

    private fun createListenerManager(): KusListenerManagerImpl {
        val manager = KusListenerManagerImpl()
        listenerManager = manager
        return manager
    }

    /**
     * The TT network manager is resolved first; its ttService and the shared preferences are what
     * the repository works with.
     */
    private fun createTrackingTokenRepository(context: Context): KusTrackingTokenRepository {
        val repository = KusTrackingTokenRepositoryImpl(
            provideKusTTNetworkManager().ttService,
            provideSharedPreferences(context)
        )
        trackingTokenRepository = repository
        return repository
    }

    private fun createSharedPreferences(context: Context): KusSharedPreferences {
        val repository = KusSharedPreferencesImpl(context)
        sharedPreferences = repository
        return repository
    }

    private fun createKBProvider(context: Context): KusKbProvider {
        val provider = KusKbProviderImpl(
            provideKBRepository(context),
            provideChatSettingRepository(context)
        )
        kbProvider = provider
        return provider
    }

    private fun createKBRepository(context: Context): KusKbRepository {
        val repository = KusKbRepositoryImpl(providePublicKusNetworkManager(context).kbService)
        kbRepository = repository
        return repository
    }

    private fun createPushNotificationProvider(context: Context): KusPushRegistrationProvider {
        val provider =
            KusPushRegistrationProviderImpl(providePubNubService(context), provideSharedPreferences(context))
        pushRegistrationProvider = provider
        return provider
    }

    /**
     * Of the three network managers, only this one receives the tracking token repository; the
     * public and TT managers are built from the HTTP client, Moshi and baseUrl, plus the context
     * for the public one.
     */
    private fun createClientKusNetworkManager(context: Context): KusClientNetworkManager {
        val manager = KusClientNetworkManager(
            provideHttpClient(),
            moshi,
            baseUrl,
            provideTrackingTokenRepository(context)
        )
        clientNetworkManager = manager
        return manager
    }

    /**
     * Each create method stores its field only after its constructor returns, so a new dependency
     * leading back to an object still being built would recurse without end. synchronized is
     * reentrant, so nested provide calls on the same thread do not block.
     */
    private fun createUserRepository(context: Context): KusUserRepository {
        val repository = KusUserRepositoryImpl(
            provideClientKusNetworkManager(context).chatService,
            provideAssistantRepository(context)
        )
        userRepository = repository
        return repository
    }

    /**
     * Needs the chat message, conversation, user and tracking token repositories plus the PubNub
     * service and listener manager, so a first call here can build most of the chat graph. The
     * listener manager needs no context.
     */
    private fun createPubNubListener(context: Context): KusPubnubListener {
        val serviceListener = KusPubnubListener(
            provideChatMessageRepository(context),
            provideConversationRepository(context),
            provideUserRepository(context),
            provideTrackingTokenRepository(context),
            providePubNubService(context),
            provideListenerManager()
        )
        pubnubListener = serviceListener
        return serviceListener
    }

    /**
     * Needs the PubNub repository, which wraps the client network manager, so creating the service
     * first also builds the client-side network chain.
     */
    private fun createPubNubService(context: Context): KusPubnubApi {
        val service = KusPubnubService(
            context,
            moshi,
            provideTrackingTokenRepository(context),
            provideChatSettingRepository(context),
            providePubnubRepository(context), provideSharedPreferences(context)
        )
        pubnubService = service
        return service
    }

    private fun createKusTTNetworkManager(): KusTTNetworkManager {
        val manager = KusTTNetworkManager(
            provideHttpClient(),
            moshi,
            baseUrl
        )
        ttNetworkManager = manager
        return manager
    }

    /**
     * Uses the client network manager's pubnubService property, a different object from the
     * KusPubnubApi service built in createPubNubService.
     */
    private fun createPubnubRepository(context: Context): KusPubnubRepository {
        val repository =
            KusPubnubRepositoryImpl(provideClientKusNetworkManager(context).pubnubService)
        pubnubRepository = repository
        return repository
    }

    /**
     * Reads settings through the public network manager's chatService, not the client manager's
     * chatService used by the chat repositories.
     */
    private fun createChatSettingRepository(context: Context): KusChatSettingRepository {
        val repository = KusChatSettingRepositoryImpl(providePublicKusNetworkManager(context).chatService)
        chatSettingRepository = repository
        return repository
    }

    /**
     * The only network manager that also takes the context.
     */
    private fun createPublicKusNetworkManager(context: Context): KusPublicNetworkManager {
        val manager =
            KusPublicNetworkManager(provideHttpClient(), moshi, baseUrl, context)
        publicNetworkManager = manager
        return manager
    }

    /**
     * The conversation repository also needs the user repository; both go through
     * provideUserRepository, so they share a single instance.
     */
    private fun createChatMessageRepository(context: Context): KusChatMessageRepository {
        val repository = KusChatMessageRepositoryImpl(
            moshi,
            provideClientKusNetworkManager(context).chatService,
            providePubNubService(context),
            provideConversationRepository(context),
            provideUserRepository(context)
        )
        chatMessageRepository = repository
        return repository
    }

    /**
     * Combines the client chat service, the PubNub service, the user repository and the chat
     * setting repository; each is resolved through its own provide method.
     */
    private fun createConversationRepository(context: Context): KusConversationRepository {
        val repository = KusConversationRepositoryImpl(
            provideClientKusNetworkManager(context).chatService,
            providePubNubService(context),
            provideUserRepository(context),
            provideChatSettingRepository(context)
        )
        conversationRepository = repository
        return repository
    }

    /**
     * Wraps only the client chat service and is stored like the others, unless a caller has
     * already placed one in the public field.
     */
    private fun createCurrentUserRepository(context: Context): KusCurrentUserRepository {
        val repository = KusCurrentUserRepositoryImpl(
            provideClientKusNetworkManager(context).chatService
        )
        currentUserRepository = repository

        return repository
    }

    /**
     * The user repository depends on this one, so building a user repository creates the assistant
     * repository first if it is missing.
     */
    private fun createAssistantRepository(context: Context): KusAssistantRepository {
        val repository = KusAssistantRepositoryImpl(
            provideClientKusNetworkManager(context).chatService
        )
        assistantRepository = repository

        return repository
    }

    /**
     * Takes no network managers; the user agent comes from headersInterceptor, so it matches the
     * value that interceptor reports.
     */
    private fun createChatAssistantRulesEngine(
        locale: Locale,
        userAgent: String
    ): ChatAssistantRulesEngine {
        val engine = ChatAssistantRulesEngine(
            locale = locale,
            userAgentString = userAgent
        )
        chatAssistantRulesEngine = engine

        return engine
    }

    private fun createChatProvider(context: Context): KusChatProvider {
        val provider = KusChatProviderImpl(
            moshi,
            provideChatSettingRepository(context),
            provideTrackingTokenRepository(context),
            provideConversationRepository(context),
            provideChatMessageRepository(context),
            provideUserRepository(context),
            provideCurrentUserRepository(context),
            providePubNubService(context),
            provideListenerManager(),
            provideAssistantRepository(context),
            provideChatAssistantRulesEngine(context),
        )
        // Stored only after all eleven dependencies exist. If any create call throws, nothing is
        // stored for the provider and the next call tries again, while dependencies already built
        // stay cached.
        chatProvider = provider
        return provider
    }
}
