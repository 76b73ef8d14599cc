/*
 * Enables crash reporting and triggers delivery of stored crash and ANR reports.
 * enableCrashReporting builds a CrashReportMetadata snapshot of app, device and hardware state,
 * stores it with the endpoint in a b0 held in reportSession, and points CrashDeliveryHooks at that
 * field and at the status tracker. It then persists ANR reports through the optional AnrReporter
 * and scans pending reports, either through ScanScheduler or directly through the delivery worker.
 * Failures are logged and recorded on ReportingStatusTracker under distinct keys instead of being
 * thrown to callers.
 */
package com.moloco.sdk.internal.error.crash

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.PowerManager
import android.os.Process
import com.facebook.a0
import com.facebook.internal.b0
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.configs.SdkConfig
import com.moloco.sdk.internal.configs.SdkConfigDefaults
import com.moloco.sdk.internal.error.crash.anr.AnrReporter
import com.moloco.sdk.internal.error.crash.data.CrashReportStore
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb
import com.moloco.sdk.internal.error.crash.delivery.CrashDelivery
import com.moloco.sdk.internal.error.crash.delivery.CrashDeliveryHooks
import com.moloco.sdk.internal.error.crash.delivery.CrashDeliveryWorker
import com.moloco.sdk.internal.error.crash.delivery.ScanScheduler
import com.moloco.sdk.internal.error.crash.model.CrashReportMetadata
import com.moloco.sdk.internal.services.AppInfoProvider
import com.moloco.sdk.internal.services.DeviceInfoProvider
import com.moloco.sdk.internal.services.HardwareInfoProvider
import com.moloco.sdk.internal.services.SessionInfoProvider
import com.moloco.sdk.internal.services.config.ConfigProvider
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import unnamed.CoroutineDispatcherIo

internal class CrashReportingService(
    private val context: Context,
    private val analytics: a0,
    private val crashReportStore: CrashReportStore,
    private val crashDelivery: CrashDelivery,
    private val scanScheduler: ScanScheduler,
    private val configProvider: ConfigProvider,
    private val appInfoProvider: AppInfoProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val hardwareInfoProvider: HardwareInfoProvider,
    private val sessionInfoProvider: SessionInfoProvider,
    private val reportingStatusTracker: ReportingStatusTracker,
    private val anrReporter: AnrReporter?,
) {
    /**
     * Used only to look up the session id during enabling.
     */
    private val coroutineContext: CoroutineContext = CoroutineDispatcherIo
    private val sessionIdProvider: () -> String = { UUID.randomUUID().toString() }
    /**
     * Generated once per service instance, so every report built by this instance shares it,
     * unlike sessionId, which comes from SessionInfoProvider at enable time.
     */
    private val appSessionId: String = sessionIdProvider()

    /**
     * Read through lambdas handed to CrashDeliveryHooks and the ANR reporter, which may run later
     * on other threads, so the latest assignment must be visible to them.
     */
    @Volatile
    private var reportSession: b0? = null

    /**
     * Set by compareAndSet when enabling starts and cleared only on failure, so after a successful
     * enable later calls return at once, while a failed attempt can be retried.
     */
    private val enableInProgress = AtomicBoolean(false)
    private val initialized = AtomicBoolean(false)

    suspend fun scanPendingCrashReports() {
        val config = configProvider.get(SdkConfig::class.java, SdkConfigDefaults.DEFAULT)
        // This check sits outside the try, so a skipped scan records nothing on the status
        // tracker.
        if (config.skipPendingScan) return
        try {
            if (configProvider.get(SdkConfig::class.java, SdkConfigDefaults.DEFAULT).useScanScheduler) {
                scanScheduler.scan("app_start_scan")
            } else {
                (crashDelivery as CrashDeliveryWorker).deliverPending()
            }
        } catch (e: Throwable) {
            // Errors stay here and are recorded as "pending_scan", so a failed scan during
            // enabling does not reach that method's catch or turn reporting off.
            MolocoLogger.error("CrashReportingService", "Pending crash report scan failed", e)
            reportingStatusTracker.recordFailure("pending_scan")
        }
    }

    suspend fun enableCrashReporting(config: SdkConfig) {
        // Returns before touching the flag, so a disabled config or blank endpoint leaves a later
        // valid call free to proceed.
        if (!config.enabled || config.endpoint.isBlank()) return
        if (!enableInProgress.compareAndSet(false, true)) return
        try {
            val reportMetadata = buildReportMetadata(
                sessionId = withContext(coroutineContext) { sessionInfoProvider.sessionId() }
            )
            CrashReportDb.getInstance(context)
            // Delivery reads the current session and status tracker through these hooks.
            CrashDeliveryHooks.reportSessionProvider = { reportSession }
            // The hooks read the field lazily, so setting them before reportSession is assigned
            // still lets delivery see the new value.
            CrashDeliveryHooks.statusTrackerProvider = { reportingStatusTracker }
            // Must be assigned before reportAnrs, which returns early when reportSession is null.
            reportSession = b0(config.endpoint, reportMetadata)
            reportingStatusTracker.setEnabled(true)
            MolocoLogger.info("CrashReportingService", "Crash reporting enabled — endpoint=${config.endpoint}")
            reportAnrs(config.endpoint)
            scanPendingCrashReports()
        } catch (e: Throwable) {
            // Reached even if setEnabled(true) already ran, for example when reportAnrs or logging
            // throws, so the tracker ends disabled and the flag is freed for a retry.
            reportingStatusTracker.setEnabled(false)
            MolocoLogger.error("CrashReportingService", "Crash reporting enable failed", e)
            enableInProgress.set(false)
        }
    }

    private fun buildReportMetadata(sessionId: String): CrashReportMetadata {
        val appInfo = appInfoProvider.provide()
        val deviceInfo = deviceInfoProvider.provide()
        val hardwareInfo = hardwareInfoProvider.provide()
        val appVersion = appInfo.appVersion
        val bundleId = appInfo.bundleId
        val buildNumber = appInfo.buildNumber
        val sdkVersion = appInfo.sdkVersion
        // For example, flags with the FLAG_DEBUGGABLE bit set give a nonzero mask, so buildType is
        // "debug".
        val isDebugBuild = context.applicationInfo.flags
            .and(ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val buildType = if (isDebugBuild) "debug" else "release"
        val osVersion = deviceInfo.osVersion
        val deviceModel = deviceInfo.deviceModel
        val cpuArchitecture =
            android.os.Build.SUPPORTED_ABIS?.firstOrNull().orEmpty()
        val locale = Locale.getDefault().toString()
        val thermalStatus = hardwareInfo.thermalStatus
        val memoryLevel = hardwareInfo.memoryLevel
        val fingerprint = android.os.Build.FINGERPRINT
        val model = android.os.Build.MODEL
        val hardware = android.os.Build.HARDWARE
        // Case-sensitive substring checks in which a null field counts as false; a model such as
        // "sdk_gphone64_arm64" marks the report as a simulator.
        val isSimulator = fingerprint?.contains("generic") == true ||
            fingerprint?.contains("emulator") == true ||
            model?.contains("Emulator") == true ||
            model?.contains("sdk_gphone") == true ||
            hardware?.contains("ranchu") == true ||
            hardware?.contains("goldfish") == true
        val osName = android.os.Build.VERSION.RELEASE
        val deviceName = android.os.Build.DISPLAY.orEmpty()
        val timezone = deviceInfo.timezone
        val runtimeVersion = System.getProperty("java.vm.version")
        val deviceCountry = Locale.getDefault().country
        // Any exception, or a service that is not a PowerManager, falls back to false; the result
        // is then sent as the string "true" or "false".
        val isLowPower = runCatching {
            val powerManager =
                context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            powerManager?.isPowerSaveMode == true
        }.getOrDefault(false)
        val lowPowerMode = isLowPower.toString()
        val processId = Process.myPid().toString()
        return CrashReportMetadata(
            appSessionId = appSessionId,
            appVersion = appVersion,
            bundleId = bundleId,
            buildNumber = buildNumber,
            sdkVersion = sdkVersion,
            buildType = buildType,
            osVersion = osVersion,
            deviceModel = deviceModel,
            cpuArchitecture = cpuArchitecture,
            locale = locale,
            thermalStatus = thermalStatus,
            memoryLevel = memoryLevel,
            isSimulator = isSimulator,
            deviceName = deviceName,
            timezone = timezone,
            runtimeVersion = runtimeVersion,
            sessionId = sessionId,
            deviceCountry = deviceCountry,
            lowPowerMode = lowPowerMode,
            processId = processId,
        )
    }

    private fun reportAnrs(endpointUrl: String) {
        try {
            // A missing reporter or an unset session ends ANR reporting quietly, recording
            // nothing.
            val reporter = anrReporter ?: return
            // Metadata is read back from the current session, so ANR reports carry the same
            // snapshot as crash reports.
            val metadata = (reportSession ?: return).d as CrashReportMetadata
            try {
                val scheduled = reporter.persistAnrReports(
                    metadata = metadata,
                    endpointUrl = endpointUrl,
                    sessionProvider = { reportSession }
                )
                // A count of 0 logs nothing.
                if (scheduled > 0) {
                    MolocoLogger.info(
                        "CrashReportingService",
                        "Persisted $scheduled ANR report(s) from ApplicationExitInfo",
                    )
                }
            } catch (e: Throwable) {
                MolocoLogger.error("AppExitInfoAnrReporter", "ANR scan failed", e)
                // Errors from persisting are recorded on the reporter's own tracker under
                // "anr_reporter"; the outer catch covers earlier steps such as the metadata cast
                // and records "anr_scan" here.
                reporter.statusTracker.recordFailure("anr_reporter")
            }
        } catch (e: Throwable) {
            MolocoLogger.error("CrashReportingService", "ANR scan failed", e)
            reportingStatusTracker.recordFailure("anr_scan")
        }
    }

}
