/*
 * Maps an integer index to one SDK component and builds it on demand in invoke(). Cases 0 to 2
 * delegate to Moloco's providers. The other cases assemble analytics, bid-response capture,
 * configuration, crash and ANR reporting, and device-information objects through their
 * constructors. Dependencies come from the service-locator objects, either through direct provider
 * calls or through getValue() on their lazy holders. Several cases pass a new ServiceFactory with
 * another index instead of a built object, which defers that construction until the receiver
 * invokes it. Any index without a case falls through to a HardwareInfoProvider.
 */
package com.moloco.sdk.publisher;

import android.content.Context;

import com.facebook.a0;
import com.facebook.appevents.f;
import com.moloco.sdk.BidResponseCaptureConfig;
import com.moloco.sdk.InitResponse;
import com.moloco.sdk.acm.recorder.AcmRecorder;
import com.moloco.sdk.acm.recorder.AcmRecorderRegistry;
import com.moloco.sdk.internal.bidsession.BidSessionTracker;
import com.moloco.sdk.internal.configs.SdkConfig;
import com.moloco.sdk.internal.configs.SdkConfigDefaults;
import com.moloco.sdk.internal.error.crash.CrashReportSettings;
import com.moloco.sdk.internal.error.crash.CrashReportingService;
import com.moloco.sdk.internal.error.crash.anr.AnrReporter;
import com.moloco.sdk.internal.error.crash.data.CrashReportStore;
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb;
import com.moloco.sdk.internal.error.crash.delivery.CrashDelivery;
import com.moloco.sdk.internal.error.crash.delivery.CrashDeliveryWorker;
import com.moloco.sdk.internal.error.crash.delivery.ScanScheduler;
import com.moloco.sdk.internal.services.AnalyticsUploader;
import com.moloco.sdk.internal.services.AppInfoProvider;
import com.moloco.sdk.internal.services.DeviceInfoProvider;
import com.moloco.sdk.internal.services.HardwareInfoProvider;
import com.moloco.sdk.internal.services.RecorderContextService;
import com.moloco.sdk.internal.services.ScreenInfoProvider;
import com.moloco.sdk.internal.services.SessionInfoProvider;
import com.moloco.sdk.internal.services.config.ConfigProvider;
import com.moloco.sdk.internal.services.init.InitResult;
import com.moloco.sdk.service_locator.ClientServices;
import com.moloco.sdk.service_locator.ConfigServices;
import com.moloco.sdk.service_locator.EventServices;
import com.moloco.sdk.service_locator.InternalServices;
import com.moloco.sdk.service_locator.MediaServices;
import com.moloco.sdk.service_locator.NetworkServices;
import com.moloco.sdk.service_locator.ProxyServices;
import com.moloco.sdk.service_locator.PublisherServices;
import com.moloco.sdk.service_locator.ServiceHolder;
import com.moloco.sdk.service_locator.TransportServices;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportServices;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import unnamed.Failure;
import unnamed.FileTransport;
import unnamed.NetworkClient;
import unnamed.Results;
import unnamed.TransportRegistry;

// Builds the SDK's lazily created dependencies; caseIndex selects which one.
public final class ServiceFactory implements Function0 {
    /**
     * Set once in the constructor and never reassigned, so a given instance always returns the
     * same kind of object each time it is invoked.
     */
    public final int caseIndex;

    public ServiceFactory(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    /**
     * Nothing is cached here. A case that calls a constructor yields a fresh instance per call,
     * while cases that return provider results, lazy values or constants pass those through
     * unchanged.
     */
    @Override
    public final Object invoke() {

        switch (caseIndex) {
            case 0: {
                return Moloco.provideInitService();
            }
            case 1: {
                return Moloco.provideAdFactory();
            }
            case 2: {
                return Moloco.provideAudienceService();
            }
            case 3: {
                // The service receives whichever recorder the registry returns at the moment this
                // case runs.
                Context context = f.c(null);
                AcmRecorder recorder = AcmRecorderRegistry.getRecorder();
                return new RecorderContextService(context, recorder);
            }
            case 4: {
                // The bus is read through its lazy holder and cast, so a holder of a different
                // type fails here with ClassCastException.
                PersistentTransport transport = TransportServices.persistentTransport();
                com.moloco.sdk.internal.services.events.EventCollector collector = EventServices.eventCollector();
                com.moloco.sdk.internal.services.events.EventBus bus = (com.moloco.sdk.internal.services.events.EventBus) EventServices.eventBus.getValue();
                return new com.moloco.sdk.internal.services.analytics.AnalyticsClient(transport, collector, bus);
            }
            case 5: {
                // Reuses the client already held by InternalServices' lazy holder rather than
                // constructing one here.
                com.moloco.sdk.internal.services.analytics.AnalyticsClient analytics = (com.moloco.sdk.internal.services.analytics.AnalyticsClient) InternalServices.analyticsClient.getValue();
                com.moloco.sdk.internal.services.ClientInfoProvider deviceInfo = ProxyServices.clientInfoProvider();
                return new com.moloco.sdk.internal.services.AnalyticsService(analytics, deviceInfo);
            }
            case 6: {
                // The file transport comes from the DEFAULT registry entry, whereas the network
                // client in other cases comes from TransportServices.
                FileTransport fileTransport = TransportRegistry.DEFAULT.fileTransport;
                com.moloco.sdk.internal.services.AnalyticsService analytics = (com.moloco.sdk.internal.services.AnalyticsService) InternalServices.analyticsService.getValue();
                return new AnalyticsUploader(fileTransport, analytics);
            }
            case 7: {
                ConfigProvider configProvider = ConfigServices.configProvider();
                com.moloco.sdk.internal.services.ClientInfoProvider deviceInfo = ProxyServices.clientInfoProvider();
                com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentRequestSender storage = PersistentTransportServices.requestSender();
                // The shared ApiErrorHandler singleton is combined with client info and the
                // persistent request sender into the object handed to ErrorReportingService.
                com.moloco.sdk.internal.error.api.ApiErrorHandler apiErrorHandler = com.moloco.sdk.internal.error.api.ApiErrorHandler.INSTANCE;
                com.facebook.login.h deviceHandler = new com.facebook.login.h(deviceInfo, storage, apiErrorHandler);
                return new com.moloco.sdk.internal.error.ErrorReportingService(configProvider, deviceHandler);
            }
            case 8: {
                Context context = f.c(null);
                return new com.moloco.sdk.internal.ilrd.IlrdTracker(context);
            }
            case 9: {
                com.moloco.sdk.internal.services.SdkInfoProvider sdkValue = (com.moloco.sdk.internal.services.SdkInfoProvider) ClientServices.sdkInfoProvider.getValue();
                com.moloco.sdk.internal.services.ClientInfoProvider deviceInfo = ProxyServices.clientInfoProvider();
                return new BidSessionTracker(sdkValue, deviceInfo);
            }
            case 10: {
                // Passes ServiceFactory(12) rather than settings, so the capture settings below
                // are computed when the source invokes it, not now.
                ServiceFactory factory = new ServiceFactory(12);
                return new com.moloco.sdk.internal.bidresponsecapture.CaptureSettingsSource(factory);
            }
            case 11: {
                NetworkClient file = TransportServices.networkClient();
                com.moloco.sdk.internal.bidresponsecapture.CaptureSettingsSource data = (com.moloco.sdk.internal.bidresponsecapture.CaptureSettingsSource) PublisherServices.captureSettingsSource.getValue();
                // Capture metadata is deferred the same way through ServiceFactory(13), which
                // reads the init response only when invoked.
                ServiceFactory factory = new ServiceFactory(13);
                return new com.moloco.sdk.internal.bidresponsecapture.BidResponseCapturer(file, data, factory);
            }
            case 12: {
                com.moloco.sdk.internal.bidresponsecapture.CaptureSettings defaultSettings = com.moloco.sdk.internal.bidresponsecapture.CaptureSettings.DEFAULT;
                ServiceHolder holder = ServiceHolder.INSTANCE;
                // The init result comes from ServiceHolder's lazy holder, and its initResponse may
                // be null; the fallback below turns that case into DEFAULT.
                InitResponse initResponse = ((InitResult) ServiceHolder.sleepLazy.getValue()).initResponse;

                com.moloco.sdk.internal.bidresponsecapture.CaptureSettings settings;
                // The check on the empty string chooses between DEFAULT and a locally built
                // enabled object with an empty URL, sample rate 1.0 and DEFAULT's maxCount. When
                // the enabled object is built, the init response is never consulted.
                if (StringsKt.K("")) {
                    settings = com.moloco.sdk.internal.bidresponsecapture.CaptureSettings.DEFAULT;
                } else {
                    int times = com.moloco.sdk.internal.bidresponsecapture.CaptureSettings.DEFAULT.maxCount;
                    settings = new com.moloco.sdk.internal.bidresponsecapture.CaptureSettings(true, "", 1.0, times);
                }
                // Without locally enabled settings, fall back to the capture config from the init response.
                if (!settings.enabled) {
                    // The server config is used only when the response is non-null,
                    // hasBidResponseCapture() is true and getBidResponseCapture() is non-null. If
                    // any of these fails, the flow drops to DEFAULT.
                    if (initResponse != null) {
                        if (!initResponse.hasBidResponseCapture()) {
                            initResponse = null;
                        }
                        if (initResponse != null) {
                            BidResponseCaptureConfig captureConfig = initResponse.getBidResponseCapture();
                            if (captureConfig != null) {
                                boolean enabled = captureConfig.getEnabled();
                                String cutsUrl2 = captureConfig.getUrl();
                                double commaPos2 = captureConfig.getSampleRate();
                                int times2 = captureConfig.getMaxCount();
                                // Only a maxCount of exactly 0 is replaced, with 10. For example,
                                // sampleRate 0.5 with maxCount 0 yields count 10, maxCount 3 keeps
                                // 3, and a negative value passes through unchanged.
                                int captureCount = times2 == 0 ? 10 : captureConfig.getMaxCount();
                                // This early return skips the DEFAULT assignment, so
                                // server-provided settings come back as they are, even when their
                                // enabled flag is false.
                                return new com.moloco.sdk.internal.bidresponsecapture.CaptureSettings(enabled, cutsUrl2, commaPos2, captureCount);
                            }
                        }
                    }
                    settings = com.moloco.sdk.internal.bidresponsecapture.CaptureSettings.DEFAULT;
                }
                return settings;
            }
            case 13: {
                ServiceHolder holder = ServiceHolder.INSTANCE;
                // Yields null when init produced no response; otherwise yields whatever
                // getCaptureMetadata() returns.
                InitResponse initResponse = ((InitResult) ServiceHolder.sleepLazy.getValue()).initResponse;
                Object captureMetadata = null;
                if (initResponse != null) {
                    captureMetadata = initResponse.getCaptureMetadata();
                }
                return captureMetadata;
            }
            case 14: {
                // The other cases obtain the provider from ConfigServices, but this one constructs
                // a new ConfigProvider on each call.
                return new ConfigProvider();
            }
            case 15: {
                return com.facebook.appevents.l.b();
            }
            case 16: {
                // Reads the package name from the app info returned by getTransport(). Case 21
                // wraps this case as ServiceFactory(16), so the read happens only when that
                // factory is invoked.
                return NetworkServices.getTransport().getAppInfo().packageName;
            }
            case 17: {
                // The filter list holds exactly one SdkCrashFilter.
                List filters = Results.listOf(new com.moloco.sdk.internal.error.crash.filters.SdkCrashFilter());
                com.moloco.sdk.internal.services.ClientInfoProvider deviceInfo = ProxyServices.clientInfoProvider();
                com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentRequestSender storage = PersistentTransportServices.requestSender();
                // ServiceFactory(25) defers the lookup of MediaServices.crashReportingService
                // until it is invoked, so building this handler does not itself read that holder.
                ServiceFactory factory = new ServiceFactory(25);
                com.facebook.login.h deviceHandler = new com.facebook.login.h(deviceInfo, storage, factory);
                AcmRecorder recorder = AcmRecorderRegistry.getRecorder();
                // Two objects of the same type are built here. The inner one takes client info,
                // the request sender and the deferred service. The outer one takes the filters,
                // that inner object and the recorder, and only the outer one reaches CrashHandler.
                com.facebook.login.h handler = new com.facebook.login.h(filters, deviceHandler, recorder);
                return new com.moloco.sdk.internal.error.crash.CrashHandler(handler);
            }
            case 18: {
                Object crashSettings;
                // Any Throwable from the lookup, including a ClassCastException from the SdkConfig
                // cast, is captured as a Failure. The return statement then substitutes
                // CrashReportSettings.DEFAULT for it.
                try {
                    ConfigProvider configProvider = ConfigServices.configProvider();
                    SdkConfigDefaults configDefaults = SdkConfigDefaults.INSTANCE;
                    Object config = configProvider.getConfig(SdkConfig.class, configDefaults);
                    crashSettings = ((SdkConfig) config).crashReportSettings;
                } catch (Throwable t) {
                    crashSettings = new Failure(t);
                }
                return (CrashReportSettings) (crashSettings instanceof Failure ? CrashReportSettings.DEFAULT : crashSettings);
            }
            case 19: {
                // Gets the database through its companion getInstance, takes its DAO and wraps it
                // before passing it to CrashReportStore with MediaServices'
                // crashReportingServiceFactory.
                com.moloco.sdk.internal.error.crash.data.local.CrashReportDao dao = CrashReportDb.Companion.getInstance(f.c(null)).crashReportDao();
                a0 eventLogger = new a0(dao);
                ServiceFactory encoder = MediaServices.crashReportingServiceFactory;
                return new CrashReportStore(eventLogger, encoder);
            }
            case 20: {
                Context context = f.c(null);
                com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentWorkScheduler client = new com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentWorkScheduler(context);
                // The store is read from the MediaServices lazy holder, the same holder that cases
                // 21, 23 and 24 read.
                CrashReportStore store = (CrashReportStore) MediaServices.crashReportStore.getValue();
                return new CrashDeliveryWorker(client, store);
            }
            case 21: {
                CrashReportStore store = (CrashReportStore) MediaServices.crashReportStore.getValue();
                NetworkClient file2 = TransportServices.networkClient();
                com.moloco.sdk.internal.error.crash.data.network.CrashReportEndpointConfig cfg = (com.moloco.sdk.internal.error.crash.data.network.CrashReportEndpointConfig) MediaServices.crashReportEndpointConfig.getValue();
                // A null endpoint config leaves the URL null instead of failing here, and
                // CrashReportApi receives it as is.
                String requestUrl = cfg != null ? cfg.endpoint : null;
                com.moloco.sdk.internal.error.crash.data.network.CrashReportApi source = new com.moloco.sdk.internal.error.crash.data.network.CrashReportApi(file2, requestUrl);
                ServiceFactory factory = new ServiceFactory(16);
                com.moloco.sdk.internal.services.NetworkInfoProvider networkInfo = (com.moloco.sdk.internal.services.NetworkInfoProvider) NetworkServices.networkInfoProvider.getValue();
                // Binds networkInfo's isNetworkAvailable() as a callable reference, identified by
                // its JVM signature, and hands it to the scheduler.
                com.moloco.sdk.internal.error.crash.delivery.NetworkAvailabilityReference checker = new com.moloco.sdk.internal.error.crash.delivery.NetworkAvailabilityReference(0, networkInfo, com.moloco.sdk.internal.services.NetworkInfoProvider.class, "isNetworkAvailable", "isNetworkAvailable()Z", 0, 3);
                ServiceFactory encoder = MediaServices.crashReportingServiceFactory;
                com.moloco.sdk.internal.error.crash.CrashReportMetrics reporter = (com.moloco.sdk.internal.error.crash.CrashReportMetrics) MediaServices.crashReportMetrics.getValue();
                // Also binds reporter's recordReportOutcome(DeliveryOutcome, String), giving the
                // scheduler a two-argument callable instead of the metrics object.
                com.moloco.sdk.internal.error.crash.delivery.OutcomeRecorderReference onScanned = new com.moloco.sdk.internal.error.crash.delivery.OutcomeRecorderReference(2, reporter, com.moloco.sdk.internal.error.crash.CrashReportMetrics.class, "recordReportOutcome", "recordReportOutcome(Lcom/moloco/sdk/internal/error/crash/delivery/DeliveryOutcome;Ljava/lang/String;)V", 0, 1);
                return new ScanScheduler(store, source, factory, checker, encoder, onScanned);
            }
            case 22: {
                AcmRecorder recorder = AcmRecorderRegistry.getRecorder();
                return new com.moloco.sdk.internal.error.crash.CrashReportMetrics(recorder);
            }
            case 23: {
                // Reader and watchdog each get their own f.c(null) result, and the watchdog is
                // constructed with false as its second argument.
                Context context = f.c(null);
                com.moloco.sdk.internal.error.crash.anr.AnrTraceReader reader = new com.moloco.sdk.internal.error.crash.anr.AnrTraceReader(context);
                Context context_2 = f.c(null);
                com.moloco.sdk.internal.error.crash.anr.AnrWatchdog watchdog = new com.moloco.sdk.internal.error.crash.anr.AnrWatchdog(context_2, false);
                com.moloco.sdk.internal.error.crash.anr.AnrTraceParser parser = new com.moloco.sdk.internal.error.crash.anr.AnrTraceParser();
                CrashReportStore store = (CrashReportStore) MediaServices.crashReportStore.getValue();
                com.moloco.sdk.internal.error.crash.CrashReportMetrics reporter = (com.moloco.sdk.internal.error.crash.CrashReportMetrics) MediaServices.crashReportMetrics.getValue();
                ServiceFactory encoder = MediaServices.crashReportingServiceFactory;
                return new AnrReporter(reader, watchdog, parser, store, reporter, encoder);
            }
            case 24: {
                // Five collaborators come from MediaServices lazy holders and the info providers
                // from NetworkServices and ProxyServices. All twelve arguments are passed in the
                // constructor's order.
                Context context = f.c(null);
                ServiceFactory encoder = MediaServices.crashReportingServiceFactory;
                a0 fileStore = new a0(encoder);
                CrashReportStore store = (CrashReportStore) MediaServices.crashReportStore.getValue();
                CrashDelivery delivery = (CrashDelivery) MediaServices.crashDelivery.getValue();
                ScanScheduler scanner = (ScanScheduler) MediaServices.scanScheduler.getValue();
                ConfigProvider configProvider = ConfigServices.configProvider();
                // getTransport() is typed here as an AppInfoProvider, the same source case 16
                // reads the package name from.
                AppInfoProvider appInfo = NetworkServices.getTransport();
                DeviceInfoProvider deviceInfo = NetworkServices.deviceInfoProvider();
                HardwareInfoProvider displayInfo = (HardwareInfoProvider) NetworkServices.hardwareInfoProvider.getValue();
                SessionInfoProvider sessionInfo = (SessionInfoProvider) ProxyServices.sessionInfoProvider.getValue();
                com.moloco.sdk.internal.error.crash.CrashReportMetrics reporter = (com.moloco.sdk.internal.error.crash.CrashReportMetrics) MediaServices.crashReportMetrics.getValue();
                AnrReporter anrReporter = (AnrReporter) MediaServices.anrReporter.getValue();
                return new CrashReportingService(context, fileStore, store, delivery, scanner, configProvider, appInfo, deviceInfo, displayInfo, sessionInfo, reporter, anrReporter);
            }
            case 25: {
                // Returns the service held by MediaServices rather than building one; the
                // ServiceFactory(25) created in case 17 resolves to this.
                CrashReportingService service = (CrashReportingService) MediaServices.crashReportingService.getValue();
                return service;
            }
            case 26: {
                Context context = f.c(null);
                // Cases 26 to 28 and the fallthrough below each construct a new provider from the
                // context on every call.
                AppInfoProvider info = new AppInfoProvider(context);
                return info;
            }
            case 27: {
                Context context = f.c(null);
                DeviceInfoProvider info = new DeviceInfoProvider(context);
                return info;
            }
            case 28: {
                Context context = f.c(null);
                ScreenInfoProvider info = new ScreenInfoProvider(context);
                return info;
            }
        }
        // Reached for index 29 and for any value not matched above, including negatives.
        Context context = f.c(null);
        HardwareInfoProvider info = new HardwareInfoProvider(context);
        return info;
    }
}
