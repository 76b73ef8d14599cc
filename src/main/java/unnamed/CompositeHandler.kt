/*
 * Routes calls from several unrelated subsystems through one object whose only state is a single
 * delegate held in transformLambda. The constructor used decides what that delegate is: a helper
 * picked by a numeric kind, an object passed in directly, an interning map built from a builder,
 * or nothing at all. Every other method casts the delegate to the one type it needs, such as a
 * MediaCodec, an image loader, a buffer holder or a purchases callback, and forwards the call. A
 * method only works on an instance built with a matching delegate, and a mismatched or null
 * delegate makes its cast throw.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import coil.memory.MemoryCache
import com.revenuecat.purchases.PurchasesError
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import org.json.JSONException
import org.json.JSONObject

class CompositeHandler : ListenerContract, HostContract, CodecContract {
    /**
     * Holds the only state every method reads. It stays null after the no-argument constructor and
     * the messenger constructor, so any casting method called on those instances throws.
     */
    var transformLambda: Any? = null

    // The kind selects which delegate this instance wraps.
    constructor(kind: Int) {
        // Any kind not listed, such as 0 or 99, falls to an AtomicBoolean(false). Kind 14 also
        // depends on the API level, so the same kind wraps different classes on different devices.
        when (kind) {
            2 -> transformLambda = GlyphPositionCache(10)
            14 -> transformLambda = if (Build.VERSION.SDK_INT >= 28) PlatformApi28Impl() else LegacyPlatformImpl(19)
            15 -> transformLambda = IntSetBuilder(1)
            21 -> {
                val job = JobFactory.commonState()
                DispatcherHolder.instance
                val activeButton = ScopeFactory.create(kotlin.coroutines.e.d(job, DispatcherConfig.context))
                transformLambda = activeButton
            }
            22 -> transformLambda = LinkedHashSet<Any>()
            else -> transformLambda = AtomicBoolean(false)
        }
    }

    /**
     * Stores the object as given with no type check; a wrong type shows up only when some method
     * later casts it.
     */
    constructor(delegate: Any?) {
        transformLambda = delegate
    }

    /**
     * start, shutdown, flush and onPause do nothing here, so the order in which they are called
     * has no effect.
     */
    override fun start() {
    }

    override fun shutdown() {
    }

    // Registers a handler on the platform channel chosen by the kind.
    constructor(messenger: MessageBus, kind: Int) {
        // Each branch creates a handler bound to this instance and installs it on a new channel
        // over the messenger. Any kind other than 23 or 27, for example 0, lands on the mouse
        // cursor channel. transformLambda is not assigned here and stays null.
        when (kind) {
            23 -> {
                val allocator = ChannelCallHandler(this, 10)
                PlatformChannel(messenger, "flutter/scribe", ScribeCodec.INSTANCE, null).setHandler(allocator)
            }
            27 -> {
                val replyChannel = ChannelCallHandler(this, 12)
                PlatformChannel(messenger, "flutter/spellcheck", DefaultCodec.INSTANCE, null).setHandler(replyChannel)
            }
            else -> {
                val replyChannel = ChannelCallHandler(this, 4)
                PlatformChannel(messenger, "flutter/mousecursor", DefaultCodec.INSTANCE, null).setHandler(replyChannel)
            }
        }
    }

    override fun onConfigChanged(session: ActivityListener) {
        (transformLambda as PluginBindingState).addListener(session)
    }

    /**
     * Passes the framework crypto info through unchanged, with the buffer offset fixed at 0, so
     * the encrypted data must start at the beginning of the input buffer.
     */
    override fun queueSecureInputBuffer2(index: Int, cryptoData: CryptoData, presentationTimeUs: Long, flags: Int) {
        val info = cryptoData.frameworkInfo
        val queue = transformLambda as MediaCodec
        queue.queueSecureInputBuffer(index, 0, info, presentationTimeUs, flags)
    }

    override fun setParameters2(parameters: Bundle) {
        val codec = transformLambda as MediaCodec
        codec.setParameters(parameters)
    }

    override fun flush() {
    }

    /**
     * The binding must currently hold an activity, because a null activity makes the cast to
     * Activity throw.
     */
    override fun getActivity(): Activity {
        return (transformLambda as PluginBindingState).activity as Activity
    }

    override fun onEvent(result: StoreProductInfo) {
        (transformLambda as PurchasesCallback).onSuccess(result)
    }

    /**
     * Only a true u2d adds the index. With false the call changes nothing and does not remove an
     * index that was added before.
     */
    fun setEnabled(index: Int, u2d: Boolean) {
        val setBuilder = transformLambda as IntSetBuilder
        if (u2d) {
            setBuilder.add(index)
        }
    }

    override fun onPause() {
    }

    /**
     * The error is logged first so it is recorded even when the dispatcher has no handler. In that
     * case no event is posted to listeners.
     */
    fun onAudioSinkError(error: Exception) {
        NodeUtils.error("MediaCodecAudioRenderer", "Audio sink error", error)
        val adapter = (transformLambda as AudioRendererImpl).eventDispatcher
        val eventHandler = adapter.handler
        if (eventHandler != null) {
            eventHandler.post(DirectoryFragment(adapter, error, 7))
        }
    }

    // Returns the canonical instance of the string, inserting it when none is stored yet.
    fun internString(sample: String?): Any? {
        // Looks for an existing entry first. If none is found, putIfAbsent returning null means
        // this call inserted the sample, and the sample itself becomes canonical. A non-null
        // return means another entry appeared in between, so the loop looks again and returns that
        // entry's key. For example, the first "id" seen is returned for every later equal but
        // distinct "id" string.
        val intern = transformLambda as InternMap
        do {
            val insert: InternEntry?
            if (sample == null) {
                insert = null
            } else {
                val cached = intern.hash(sample)
                insert = intern.segmentFor(cached).getEntry(cached, sample)
            }
            if (insert != null) {
                // An entry that is found but has a null key counts as absent, so the loop goes on
                // to the insertion attempt.
                val hadValue = insert.key
                if (hadValue != null) {
                    return hadValue
                }
            }
        } while (intern.putIfAbsent(sample, DummyValue.VALUE) != null)
        return sample
    }

    fun refreshState() {
        val provider = transformLambda as OfferingsFetcher
        // Publishes the provider's current state before the follow-up task is scheduled on its
        // executor.
        provider.stateHolder.update(provider.currentState(), null)
        provider.executor.schedule(SwitchLambda(provider, 4), ActionDispatcher2.variantX)
    }

    override fun onError(error: PurchasesError) {
        (transformLambda as PurchasesCallback).onError(error)
    }

    constructor(handle: InternMapBuilder) {
        // If key equivalence was already set on this builder, lenientChecks receives false, and
        // the message includes the old value.
        val strength = handle.keyEquivalence as CachedHint?
        val check = strength == null
        Utilities.lenientChecks(check, "key equivalence was already set to %s", strength)
        handle.keyEquivalence = CachedHint.INSTANCE
        handle.useCustomMap = true
        InternMap.defaults
        val cache: InternMap
        // Only two strength pairings build a map. Strong keys with strong values use the
        // clock-backed map, and weak keys with strong values use the weak entry helper. Any other
        // pairing throws: a weak value first goes through Errors.fail, and anything else raises
        // AssertionError.
        if (handle.keyStrength() == ReferenceStrength.STRONG && handle.valueStrength() == ReferenceStrength.STRONG) {
            cache = InternMap(handle, Clock.INSTANCE)
        } else {
            if (handle.keyStrength() != ReferenceStrength.WEAK || handle.valueStrength() != ReferenceStrength.STRONG) {
                if (handle.valueStrength() == ReferenceStrength.WEAK) {
                    Errors.fail("Map cannot have both weak and dummy values")
                    throw NullPointerException()
                }
                throw AssertionError()
            }
            cache = InternMap(handle, WeakEntryHelper.INSTANCE)
        }
        transformLambda = cache
    }

    /**
     * Leaves transformLambda null.
     */
    constructor()

    // Builds the memory cache key from the first keyer that accepts the data.
    fun buildCacheKey(request: LoadRequest, data: Any, options: RequestOptions, listener: LoadListener): MemoryCache.Key? {
        val transformations = request.transformations
        val keys = (transformLambda as ImageLoaderImpl).components.keyers
        val size = keys.size
        var index = 0
        var base: String? = null
        // Keyers are tried in list order. One applies only when its registered class is assignable
        // from the data's runtime class. The search stops at the first applicable keyer that
        // produces a non-null base.
        while (index < size) {
            val pair = keys[index] as Pair<*, *>
            val keyer = pair.first as BuiltinKeyer
            if ((pair.second as Class<*>).isAssignableFrom(data.javaClass)) {
                when (keyer.type) {
                    0 -> {
                        val file = data as File
                        // A file's key includes its modification time, so an edited file misses
                        // the old cache entry. For example, "/img/a.png" modified at 1234 gives
                        // "/img/a.png:1234".
                        base = file.path + ":" + file.lastModified()
                    }
                    else -> {
                        val uri = data as Uri
                        if (uri.scheme == "android.resource") {
                            val text = uri.toString()
                            val configuration = options.context.resources.configuration
                            BitmapConfigTable.values
                            // Resource URIs get the uiMode bits kept by the 0x30 mask appended.
                            // For example, uiMode 0x21 yields the suffix "-32", so the same
                            // resource under another configuration maps to another key.
                            base = text + "-" + (configuration.uiMode and 0x30)
                        } else {
                            base = uri.toString()
                        }
                    }
                }
                if (base != null) {
                    break
                }
            }
            index++
        }
        // No keyer matched, so the request gets no memory cache key at all.
        if (base == null) {
            return null
        }
        val parameters = request.parameters.map
        val extras: Map<String, String>
        if (parameters.isEmpty()) {
            extras = EmptyMapHolder.instance
        } else {
            extras = LinkedHashMap()
            val iterator = parameters.entries.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                ErrorHelper.report()
                return null
            }
        }
        // With no transformations and no extras, the key carries an empty map.
        if (transformations.isEmpty() && extras.isEmpty()) {
            return MemoryCache.Key(base, EmptyMapHolder.instance)
        }
        val map = LinkedHashMap(extras)
        if (!transformations.isEmpty()) {
            if (transformations.size > 0) {
                ErrorHelper.report()
                return null
            }
            // The target size is stored in the key so findCachedBitmap can compare it directly
            // with the requested size.
            map["coil#transformation_size"] = options.size.toString()
        }
        return MemoryCache.Key(base, map)
    }

    // Looks the key up in the strong and then the weak memory cache and returns the entry
    // only when it still fits the requested size.
    fun findCachedBitmap(context: LoadRequest, key: MemoryCache.Key, request: TargetSize, scaleMode: Int): BitmapValue? {
        // When the request's memory cache policy disallows reads, the cache is never consulted and
        // the result is null.
        if (CommonUtils.readEnabled(context.memoryCachePolicy)) {
            val weakMatcher = (transformLambda as ImageLoaderImpl).memoryCacheLazy.value as MemoryCacheImpl?
            var id: BitmapValue? = null
            if (weakMatcher != null) {
                id = weakMatcher.strongCache.get(key)
                if (id == null) {
                    val lazyList = weakMatcher.weakCache
                    // The weak cache's lists are shared, so both the lookup and the cleanup
                    // counter are guarded by its lock.
                    synchronized(lazyList) {
                        val holder = lazyList.cache[key] as ArrayList<WeakEntry>?
                        if (holder != null) {
                            val count = holder.size
                            var position = 0
                            while (position < count) {
                                // Returns the first entry whose bitmap has not been collected.
                                // Cleared references are skipped.
                                val entry = holder[position]
                                val weak = entry.bitmapRef.get() as Bitmap?
                                id = if (weak != null) BitmapValue(weak, entry.extras) else null
                                if (id != null) {
                                    break
                                }
                                position++
                            }
                            // The counter is compared before it is incremented, so cleanUp runs on
                            // lookups that find the counter already at 10 or more.
                            if (lazyList.operationsSinceCleanUp++ >= 10) {
                                lazyList.cleanUp()
                            }
                        }
                    }
                }
            }
            if (id != null) {
                val bitmap = id.bitmap
                val configValue = bitmap.config
                val sizeMatch: Boolean
                // A bitmap whose config is not valid for the request is rejected. A null config is
                // judged as ARGB_8888.
                if (!ConfigChecks.isConfigValid(context, configValue ?: Bitmap.Config.ARGB_8888)) {
                    sizeMatch = false
                } else {
                    val isSampled = id.extras["coil#is_sampled"] as? Boolean ?: false
                    // For the original size, only a bitmap that was not sampled matches.
                    if (request == TargetSize.ORIGINAL) {
                        sizeMatch = !isSampled
                    } else {
                        val transformationSize = key.extras["coil#transformation_size"]
                        if (transformationSize != null) {
                            // Transformed results match only on exact equality of the stored and
                            // requested size strings.
                            sizeMatch = transformationSize == request.toString()
                        } else {
                            val width = bitmap.width
                            val height = bitmap.height
                            val widthDimension = request.width
                            // A dimension that is not given in pixels counts as unbounded
                            // (Int.MAX_VALUE), which the exact check below accepts for any bitmap
                            // size.
                            val targetWidth = if (widthDimension is PixelDimension) widthDimension.px else Int.MAX_VALUE
                            val heightDimension = request.height
                            val targetHeight = if (heightDimension is PixelDimension) heightDimension.px else Int.MAX_VALUE
                            val multiplier = Utilities.sizeMultiplier(width, height, targetWidth, targetHeight, scaleMode)
                            val allowInexact = RequestFlags.allowInexactSize(context)
                            var closeEnough = false
                            if (allowInexact) {
                                // The scale is capped at 1.0 so the check never assumes upscaling.
                                // A match needs either scaled side within 1px of its target. For
                                // example, width 200 with multiplier 0.5 against a target width of
                                // 100 gives a difference of 0, which matches.
                                val downscale = if (multiplier > 1.0) 1.0 else multiplier
                                if (abs(targetWidth - width * downscale) <= 1.0 || abs(targetHeight - downscale * height) <= 1.0) {
                                    closeEnough = true
                                }
                            } else if ((targetWidth == Int.MIN_VALUE || targetWidth == Int.MAX_VALUE || abs(targetWidth - width) <= 1) &&
                                (targetHeight == Int.MIN_VALUE || targetHeight == Int.MAX_VALUE || abs(targetHeight - height) <= 1)
                            ) {
                                // Without inexact sizing, each side must be unbounded or within
                                // 1px of the bitmap. For example, a target of 100 accepts a width
                                // of 101.
                                closeEnough = true
                            }
                            // As a fallback, a bitmap passes when no scaling is needed or inexact
                            // sizing is allowed. Even then, a sampled bitmap that would need
                            // upscaling (multiplier above 1) is rejected.
                            sizeMatch = closeEnough ||
                                ((multiplier == 1.0 || allowInexact) && (!(multiplier > 1.0) || !isSampled))
                        }
                    }
                }
                if (sizeMatch) {
                    return id
                }
            }
        }
        return null
    }

    fun onLoaded(id: String, result: LoadResult) {
        DebugLogger.log()
        (transformLambda as LoadSession).pending = false
        val identifier = result.identifier()
        // The timestamp is taken now, before posting, so the notifier gets the time loading
        // finished rather than the time it runs on the main thread.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val session = transformLambda as LoadSession
        session.mainHandler.post(LoadedNotifier(session, identifier, elapsedRealtime))
    }

    fun preDownloadImages(paint: Paint2) {
        (transformLambda as ResultReceiver2).onSkipped()
        val contextInfo = LogVerbosity.VERBOSE
        val info = LogHolder.handler
        val threshold = LogConfig.level
        // Logs only when the configured level orders at or below VERBOSE.
        val isEnabled = threshold.compareTo(contextInfo) <= 0
        if (isEnabled) {
            info.log("[Purchases] - ${contextInfo.name}", "OfferingImagePreDownloader won't pre-download images")
        }
    }

    // Returns the buffer's backing array to the shared pool while the pool has room.
    fun recycleBuffer() {
        val queue = transformLambda as BufferHolder
        val poolValue = BytePool.INSTANCE
        val elem = queue.buffer.array()
        // Pool size changes are made under the pool's lock because the pool is shared. An array is
        // kept only while the running total plus its length stays below maxBytes. For example, a
        // total of 900 plus a 200-byte array against a maximum of 1000 gives 1100, so the array is
        // dropped.
        synchronized(poolValue) {
            val index = poolValue.totalSize
            val arrayTowind = elem.size + index
            val maxBytes = PoolLimits.maxBytes
            if (arrayTowind < maxBytes) {
                val newIndex = index + (elem.size / 2)
                poolValue.totalSize = newIndex
                poolValue.arrays.addLast(elem)
            }
        }
    }

    override fun queueInputBuffer2(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        val codec = transformLambda as MediaCodec
        // The offset is always 0, so size counts bytes from the start of the buffer.
        codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    @Throws(JSONException::class)
    fun parseSettings(settingsJson: JSONObject): SettingsData {
        // getInt throws JSONException when settings_version is missing or is not a number.
        val field = settingsJson.getInt("settings_version")
        val factory: SettingsTransform
        // Only version 3 gets its own transform. Any other version, for example 2, is logged as an
        // error and parsed with the default transform.
        if (field != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + field +
                    ". Using default settings values.",
                null
            )
            factory = ProjectionBuilder(13)
        } else {
            factory = TargetCallbackAdapter(20)
        }
        return factory.parse(transformLambda as ProjectionBuilder, settingsJson)
    }

    companion object {

        @JvmStatic
        fun createImageResult(chain: RequestChain?, request: LoadRequest, key: MemoryCache.Key, ra: BitmapValue): CachedImageResult {
            val bitmap = ra.bitmap
            val resources = request.context.resources
            val drawable = BitmapDrawable(resources, bitmap)
            val extras = ra.extras
            val cacheKey = extras["coil#disk_cache_key"] as? String
            val isSampled = extras["coil#is_sampled"] as? Boolean ?: false
            BitmapConfigTable.values
            return CachedImageResult(
                drawable,
                request,
                1,
                key,
                cacheKey,
                isSampled,
                chain != null && chain.isPlaceholderCached
            )
        }
    }
}
