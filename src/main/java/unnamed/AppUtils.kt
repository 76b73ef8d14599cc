package unnamed

import android.content.ContentResolver
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import androidx.compose.runtime.mutableStateOf
import java.io.File
import java.math.BigInteger
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import java.security.MessageDigest
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.concurrent.locks.LockSupport
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONArray

abstract class AppUtils : gk7 {
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun fetchWithPinning(url: String, pins: List<*>): List<*>

    companion object {
        var instance: q27? = null

        // Returned by toObjectArray for an empty collection, so every such call yields this one
        // zero-length instance, which has no slots that could be written.
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

        val COMPLETING_ALREADY: tc = tc("COMPLETING_ALREADY", 13, false)

        val COMPLETING_WAITING_CHILDREN: tc = tc("COMPLETING_WAITING_CHILDREN", 13, false)

        val COMPLETING_RETRY: tc = tc("COMPLETING_RETRY", 13, false)

        val TOO_LATE_TO_CANCEL: tc = tc("TOO_LATE_TO_CANCEL", 13, false)

        val SEALED: tc = tc("SEALED", 13, false)

        val DISABLED: h22 = h22(false)

        val ENABLED: h22 = h22(true)

        // objectPool, charPool and bufferPool are also the keys createSavedStateHandle uses to
        // read the registry owner, the view-model store owner and the default-arguments Bundle
        // from the creation extras.
        val objectPool = gi3(20)
        val charPool = p14(20)
        val bufferPool = cd4(20)
        val smallPool = by7(5)
        val tinyPool = ah8(3)

        // For each contact pair, gathers the data keys that both sides share under the categories
        // named in processedKeys, queries those keys in chunks and maps every key found back to
        // its category name; the result is the set of categories with at least one hit, and it is
        // empty without any query when no key qualifies.
        fun findMatchingContactIds(
            resolver: ContentResolver,
            contacts: List<Pair<b71, b71>>,
            processedKeys: Set<String>,
        ): Set<String> {
            // Holds key to category name across all pairs; because each pair's map is merged with
            // putAll, a key met again in a later pair takes that pair's category.
            val keysToQuery = e24<String, String>()
            for ((contactA, contactB) in contacts) {
                val sourceMap = e24<String, String>()
                // A category contributes only when its name is in processedKeys; the fe5 selector
                // picks the value compared between the two lists of that category.
                checkAndAddKeys(processedKeys, sourceMap, "phone", contactA.e, contactB.e, fe5(2))
                checkAndAddKeys(processedKeys, sourceMap, "email", contactA.f, contactB.f, fe5(4))
                checkAndAddKeys(processedKeys, sourceMap, "address", contactA.g, contactB.g, fe5(5))
                checkAndAddKeys(processedKeys, sourceMap, "organization", contactA.h, contactB.h, fe5(6))
                checkAndAddKeys(processedKeys, sourceMap, "website", contactA.i, contactB.i, fe5(7))
                checkAndAddKeys(processedKeys, sourceMap, "socialMedia", contactA.j, contactB.j, fe5(8))
                checkAndAddKeys(processedKeys, sourceMap, "event", contactA.k, contactB.k, fe5(9))
                checkAndAddKeys(processedKeys, sourceMap, "relation", contactA.l, contactB.l, fe5(10))
                checkAndAddKeys(processedKeys, sourceMap, "note", contactA.m, contactB.m, fe5(11))
                keysToQuery.putAll(sourceMap.b())
            }
            val builtKeys = keysToQuery.b()

            // Returning here avoids calling the resolver at all when nothing needs checking.
            if (builtKeys.isEmpty()) return emptySet()

            val keyList = builtKeys.keys.toList()
            val foundKeys = LinkedHashSet<String>()
            // Queries one chunk of keys and collects the ones found into foundKeys
            val queryChunk = ra(7, resolver, foundKeys)

            if (keyList.isNotEmpty()) {
                // chunked(900) splits the keys into lists of at most 900, so 2000 keys run three
                // queries of 900, 900 and 200.
                keyList.chunked(900).forEach { chunk -> queryChunk.invoke(chunk) }
            }

            val result = ArrayList<String>()
            // foundKeys keeps the order in which keys were found, and a found key that is not in
            // builtKeys is skipped.
            for (key in foundKeys) {
                val source = builtKeys[key]
                if (source != null) {
                    result.add(source)
                }
            }
            // Many keys share one category, so toSet collapses them; two found phone keys give the
            // single entry "phone".
            return result.toSet()
        }

        // Adds keyValue to sourceName for each item of listA whose selected key also appears in
        // listB on an item that is not equal to it; identical items on both sides add nothing, and
        // nothing happens unless sourceName is in processedKeys.
        fun checkAndAddKeys(
            processedKeys: Set<String>,
            sourceMap: e24<String, String>,
            sourceName: String,
            listA: List<Any?>,
            listB: List<Any?>,
            dataKeySelector: Function1<Any?, Any?>,
        ) {
            if (processedKeys.contains(sourceName)) {
                // associateBy keeps the last item of listB for a repeated key, so only that item
                // is compared.
                val keysInB = listB.associateBy(dataKeySelector)
                for (item in listA) {
                    // A null key skips the item; a non-null key that is not a String makes the
                    // cast throw ClassCastException.
                    val keyValue = dataKeySelector(item) as String? ?: continue
                    val other = keysInB[keyValue]
                    // == calls equals, so an item counts only when the listB item with its key
                    // differs from it in content.
                    if (other == null || other == item) continue
                    sourceMap[keyValue] = sourceName
                }
            }
        }

        // Builds a provider from the owner's view-model store, the n06 factory and creation extras
        // (the owner's defaults when it is an i03, otherwise uc1.b) and requests p06 under a fixed
        // key; createSavedStateHandle reads its b map to cache handles per view-model key.
        fun getSavedStateHandlesViewModel(storeOwner: cl7): p06 {
            val vmProvider = n06()
            val mutableExtras: vc1 = if (storeOwner is i03) {
                storeOwner.defaultViewModelCreationExtras
            } else uc1.b
            val vmStore = storeOwner.viewModelStore
            val loader = oc5(vmStore, vmProvider, mutableExtras)
            return loader.q(lo5.a(p06::class.java), "androidx.lifecycle.internal.SavedStateHandlesVM") as p06
        }

        fun unwrapSegment(segment: Any?): c36? {
            // c88.a is compared by identity; that exact object is reported through yb0.r and gives
            // null, and any other value is cast to c36, which throws ClassCastException when it is
            // something else.
            return if (segment !== c88.a) segment as c36 else {
                yb0.r("Does not contain segment")
                null
            }
        }

        fun isClosedSegment(segment: Any?): Boolean = segment === c88.a

        // Merges the scope's context with context through n91.b, builds a ws3 for LAZY or a gk6
        // otherwise, starts it with f0 using the chosen start mode and returns it whether or not
        // it has begun running.
        fun startCoroutine(
            scope: x91,
            context: CoroutineContext,
            start: aa1,
            block: Function2<*, *, *>,
        ): gk6 {
            val newContext = n91.b(scope, context)
            val scopedCoroutine = if (start == aa1.LAZY) ws3(newContext, block) else gk6(newContext, true)
            scopedCoroutine.f0(start, scopedCoroutine, block)
            return scopedCoroutine
        }

        // Bit 0 of defaults selects the empty context, bit 1 selects the default start
        fun startCoroutineWithDefaults(
            scope: x91,
            context: CoroutineContext,
            block: Function2<*, *, *>,
            defaults: Int,
        ): kl3 {
            // With defaults = 3 the call uses EmptyCoroutineContext and DEFAULT; with defaults = 0
            // it uses the given context and UNDISPATCHED.
            val start = aa1.UNDISPATCHED
            return startCoroutine(
                scope,
                if ((defaults and 1) != 0) EmptyCoroutineContext else context,
                if ((defaults and 2) != 0) aa1.DEFAULT else start,
                block,
            )
        }

        // Derives the report type from the file-name prefix written by createCrashReport and
        // createAnrReport, so "anr_log_1234.json" becomes AnrReport and a name without a known
        // prefix becomes Unknown; fields from f08.h0 are filled only when it returns an object.
        fun readLogFileMetadata(file: File): kh3 {
            val metadata = kh3()
            val name = file.name
            metadata.a = name
            metadata.b = when {
                name.startsWith("crash_log_") -> ih3.CrashReport
                name.startsWith("shield_log_") -> ih3.CrashShield
                name.startsWith("thread_check_log_") -> ih3.ThreadCheck
                name.startsWith("analysis_log_") -> ih3.Analysis
                name.startsWith("anr_log_") -> ih3.AnrReport
                else -> ih3.Unknown
            }

            val json = f08.h0(name)
            if (json != null) {
                // A missing timestamp becomes 0, and the string fields take null rather than an
                // empty string when absent.
                metadata.g = json.optLong("timestamp", 0L)
                metadata.d = json.optString("app_version", null)
                metadata.e = json.optString("reason", null)
                metadata.f = json.optString("callstack", null)
                metadata.c = json.optJSONArray("feature_names")
            }
            return metadata
        }

        // Reads config[listKey].c["sources"] as a JSON array and turns each object that has a
        // string attributeKey plus parseable priority and weight into qq5(attribute, priority,
        // weight); bad entries are dropped one by one, so
        // [{"url":"a","priority":1,"weight":10},{"url":5}] gives one source.
        fun parseRemoteConfigSources(
            config: k51?,
            listKey: String,
            attributeKey: String,
        ): List<qq5> {
            val sourceRoot = if (config != null) config.get(listKey) as yq5? else null
            val sourceListElement = sourceRoot?.c?.get("sources")
            val sourceListArray = sourceListElement as? JsonArray
            // A null config, a missing "sources" or a value that is not an array all yield an
            // empty list.
            if (sourceListArray == null) return emptyList()

            return sourceListArray
                .mapNotNull { sourceElement ->
                    val sourceObject = sourceElement as? JsonObject
                    sourceObject?.let { root ->
                        // The attribute key (e.g., "url" or "url_format") is strictly required and must be a string.
                        val attribute = (root[attributeKey] as? JsonPrimitive)
                            ?.takeIf { it.isString }
                            ?.content
                            ?: return@mapNotNull null

                        // The priority key is strictly required.
                        // It fails (returns null) if the key is missing OR if the value is not a valid int.
                        val priority = (root["priority"] as? JsonPrimitive)?.let { ym3.f(it) }
                            ?: return@mapNotNull null

                        // The weight key is strictly required.
                        // It fails (returns null) if the key is missing OR if the value is not a valid int.
                        val weight = (root["weight"] as? JsonPrimitive)?.let { ym3.f(it) }
                            ?: return@mapNotNull null

                        // The argument order matches dedupeSources, which reads a as the URL, b as
                        // the priority and c as the weight.
                        qq5(attribute, priority, weight)
                    }
                }
        }

        // Returns the non-null string values of one column over all rows of the query, in cursor
        // order; a null cursor or a column that is not in the result gives an empty list, and use
        // closes the cursor on every path.
        fun queryColumnValues(
            resolver: ContentResolver,
            queryUri: Uri,
            columnName: String,
            projection: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
        ): List<String> {
            val cursor = resolver.query(queryUri, projection, selection, selectionArgs, null) ?: return emptyList()
            val result = cursor.use {
                val columnIndex = it.getColumnIndex(columnName)
                // getColumnIndex returns -1 for an absent column, which would make getString fail,
                // so the empty list is returned first.
                if (columnIndex < 0) return@use emptyList<String>()

                val resultList = mutableListOf<String>()
                while (it.moveToNext()) {
                    val item = it.getString(columnIndex)
                    if (item != null) {
                        resultList.add(item)
                    }
                }
                resultList
            }

            return result.toList()
        }

        // Reads a three-tier count: escapeBitsPrefix bits, plus escapeBitsInitial more when the
        // first field is all ones, plus escapeBitsExtra more when the second is all ones too. With
        // widths 5, 8 and 16, a first field of 7 returns 7, and fields 31 then 10 return 41.
        // Before each read, -1 is returned instead when un.b() is below the width needed.
        fun readVariableLengthInt(
            un: un0,
            escapeBitsPrefix: Int,
            escapeBitsInitial: Int,
            escapeBitsExtra: Int,
        ): Int {
            // Widths up to 31 keep (1 shl n) - 1 a non-negative Int, so the all-ones escapes below
            // are valid.
            jh4.v(max(max(escapeBitsPrefix, escapeBitsInitial), escapeBitsExtra) <= 31)
            val prefixEscape = (1 shl escapeBitsPrefix) - 1
            val initialEscape = (1 shl escapeBitsInitial) - 1
            jh4.B(jh4.B(prefixEscape, initialEscape), 1 shl escapeBitsExtra)

            if (un.b() < escapeBitsPrefix) {
                return -1
            }

            var value = un.i(escapeBitsPrefix)
            if (value == prefixEscape) {
                if (un.b() < escapeBitsInitial) {
                    return -1
                }
                val extraBits = un.i(escapeBitsInitial)
                value += extraBits
                if (extraBits == initialEscape) {
                    if (un.b() < escapeBitsExtra) {
                        return -1
                    }
                    return un.i(escapeBitsExtra) + value
                }
            }

            return value
        }

        // Turns each cursor row into hv6(id, seq, from, to) and returns the list in hv6's natural
        // order; a null "from" or "to" value throws NullPointerException from requireNonNull, and
        // the cursor is left open for its owner to close.
        fun readForeignKeyRows(cursor: Cursor): List<hv6> {
            val columnIdIndex = cursor.getColumnIndex("id")
            val columnSeqIndex = cursor.getColumnIndex("seq")
            val columnTargetIndex = cursor.getColumnIndex("from")
            val columnTargetColumnIndex = cursor.getColumnIndex("to")

            val result = mutableListOf<hv6>()
            while (cursor.moveToNext()) {
                val id = cursor.getInt(columnIdIndex)
                val seqno = cursor.getInt(columnSeqIndex)
                val sourceColumn = Objects.requireNonNull(cursor.getString(columnTargetIndex)) as String
                val targetColumn = Objects.requireNonNull(cursor.getString(columnTargetColumnIndex)) as String
                result.add(hv6(id, seqno, sourceColumn, targetColumn))
            }
            return result.sorted()
        }

        fun readIndexInfo(
            database: ws6,
            tableName: String,
            isUnique: Boolean,
        ): iv6? {
            val query = "PRAGMA index_xinfo(`$tableName`)"
            return database.a0(query).use { cursor ->
                val seqNoIndex = cursor.getColumnIndex("seqno")
                val columnIndexIndex = cursor.getColumnIndex("cid")
                val nameIndex = cursor.getColumnIndex("name")
                val orderIndex = cursor.getColumnIndex("desc")

                if (seqNoIndex == -1 || columnIndexIndex == -1 || nameIndex == -1 || orderIndex == -1) {
                    return@use null
                }

                // Keying both sorted maps by seqno puts the two lists in index position order even
                // if rows arrive in another order, and keeps them aligned with each other.
                val columns = sortedMapOf<Int, String>()
                val orders = sortedMapOf<Int, String>()
                while (cursor.moveToNext()) {
                    // Rows with a negative cid are skipped, so only entries tied to a table column
                    // are kept.
                    if (cursor.getInt(columnIndexIndex) < 0) continue
                    val seqno = cursor.getInt(seqNoIndex)
                    val columnName = cursor.getString(nameIndex)
                    val order = if (cursor.getInt(orderIndex) > 0) "DESC" else "ASC"
                    columns[seqno] = columnName
                    orders[seqno] = order
                }

                val columnsList = columns.values.toList()
                val ordersList = orders.values.toList()
                iv6(tableName, isUnique, columnsList, ordersList)
            }
        }

        // Applies the selections named in enabledFeatureNames: with no currentSelection, one name
        // returns that lookup and several build a new c77 with each lookup passed to a; with a
        // currentSelection, each lookup is passed to its a and the same object is returned, so the
        // caller's selection is changed in place. Lookups for unknown names pass null to a.
        fun mergeSelections(
            currentSelection: c77?,
            enabledFeatureNames: Array<String>?,
            availableSelections: Map<String, c77>,
        ): c77? {
            val resultSelection = currentSelection
            if (resultSelection == null) {
                if (enabledFeatureNames == null) {
                    // With a null currentSelection and an empty array, neither branch runs and the
                    // method falls through to return null.
                    return null
                }
                if (enabledFeatureNames.size == 1) {
                    return availableSelections[enabledFeatureNames[0]]
                }
                if (enabledFeatureNames.size > 1) {
                    val combinedSelection = c77()
                    enabledFeatureNames.forEach { featureName ->
                        combinedSelection.a(availableSelections[featureName])
                    }
                    return combinedSelection
                }
            } else {
                if (enabledFeatureNames != null && enabledFeatureNames.size == 1) {
                    resultSelection.a(availableSelections[enabledFeatureNames[0]])
                    return resultSelection
                }

                if (enabledFeatureNames != null && enabledFeatureNames.size > 1) {
                    enabledFeatureNames.forEach { featureName ->
                        resultSelection.a(availableSelections[featureName])
                    }
                }
            }
            return resultSelection
        }

        fun runBlocking(function: Function2<*, *, *>): Any? {
            return runBlockingWithContext(EmptyCoroutineContext, function)
        }

        // Runs function on the calling thread and parks it until the coroutine completes. Without
        // an interceptor in context a new event loop from pz6.a() is added; otherwise the thread's
        // current loop is read from pz6.a. The final state is passed through unwrapCompleted and
        // either returned or, for ry0, its a is thrown.
        fun runBlockingWithContext(context: CoroutineContext, function: Function2<*, *, *>): Any? {
            val interceptorKey = ContinuationInterceptor
            val eventLoop: k62?
            var coroutineContext: CoroutineContext
            if (context[interceptorKey] == null) {
                eventLoop = pz6.a()
                val newContext: CoroutineContext = context.plus(eventLoop)
                coroutineContext = n91.a(EmptyCoroutineContext, newContext, true)
                // cu1.a is added only when the merged context still has no interceptor and is not
                // already cu1.a itself.
                if (coroutineContext !== cu1.a && coroutineContext[interceptorKey] == null) {
                    coroutineContext = coroutineContext.plus(cu1.a)
                }
            } else {
                eventLoop = pz6.a.get() as k62?
                coroutineContext = n91.a(EmptyCoroutineContext, context, true)
                if (coroutineContext !== cu1.a && coroutineContext[interceptorKey] == null) {
                    coroutineContext = coroutineContext.plus(cu1.a)
                }
            }
            val blockingCoroutine = ic0(coroutineContext, Thread.currentThread(), eventLoop)
            // The coroutine is started before the loop below so that at least one step can be
            // queued on the event loop before the thread parks.
            blockingCoroutine.f0(aa1.DEFAULT, blockingCoroutine, function)

            val threadEventLoop = blockingCoroutine.e
            // t0(false) before the loop is paired with r0(false) in the finally block, so the
            // loop's state is restored even when an exception escapes.
            threadEventLoop?.t0(false)
            try {
                while (true) {
                    // Long.MAX_VALUE parks until an unpark arrives when there is no event loop;
                    // otherwise u0 supplies the wait.
                    val parkNanos: Long = threadEventLoop?.u0() ?: Long.MAX_VALUE
                    // Completion is checked after u0 has run and before parking, so work finished
                    // inside u0 does not leave the thread parked.
                    if (blockingCoroutine.z()) break
                    LockSupport.parkNanos(blockingCoroutine, parkNanos)
                    if (Thread.interrupted()) {
                        // Thread.interrupted also clears the flag, so one interrupt hands a single
                        // InterruptedException to s instead of repeating on every pass.
                        blockingCoroutine.s(InterruptedException())
                    }
                }
            } finally {
                threadEventLoop?.r0(false)
            }

            val state = unwrapCompleted(bm3.a.get(blockingCoroutine))
            if (state is ry0) {
                throw state.a
            }
            return state
        }

        // Moves past a header of fixed and optional fields: two fixed spans of 3 and 8, then two
        // flags whose values decide whether spans of 5 and 6 follow; with both flags set the total
        // passed is 3 + 8 + 2 + 5 + 6 = 24 bits.
        fun skipHeaderFlags(un: un0) {
            un.t(3)
            un.t(8)
            val isTileTile = un.h()
            val hasSyncInfo = un.h()
            if (isTileTile) {
                un.t(5)
            }
            if (hasSyncInfo) {
                un.t(6)
            }
        }

        // Reads a 2-bit mode and walks past the data it implies: mode 0 passes a fixed span of 6,
        // mode 1 passes 7 per entry, mode 2 reads each entry field by field, and mode 3 stops
        // after the count.
        fun skipIntraModes(un: un0) {
            val mode = un.i(2)
            if (mode == 0) {
                un.t(6)
                return
            }
            // When readVariableLengthInt runs out of bits it returns -1, making numPairs 0 so
            // modes 1 and 2 read nothing more; a value of 3 gives 4 entries, and mode 1 then
            // passes 28 bits.
            val numPairs = 1 +
                    readVariableLengthInt(
                        un,
                        escapeBitsPrefix = 5,
                        escapeBitsInitial = 8,
                        escapeBitsExtra = 16,
                    )
            if (mode == 1) {
                un.t(7 * numPairs)
                return
            }
            if (mode == 2) {
                // The flag chooses multiplier 1 with widths 7 and 8, or multiplier 5 with widths 5
                // and 6; with multiplier 5 a read of 36 gives an encodedAngle of 180.
                val isU = un.h()
                val mAngle = if (isU) 1 else 5
                val encodeBits = if (isU) 7 else 5
                val decodeBits = if (isU) 8 else 6
                var i = 0
                while (i < numPairs) {
                    var encodedAngle: Int
                    if (un.h()) {
                        un.t(7)
                        encodedAngle = 0
                    } else {
                        // && short-circuits, so the encodeBits field is read only when the 2-bit
                        // value is 3.
                        if (un.i(2) == 3 && un.i(encodeBits) * mAngle != 0) {
                            un.s()
                        }
                        encodedAngle = un.i(decodeBits) * mAngle
                        // Angles 0 and 180 skip this extra s() call; every other angle makes one
                        // more.
                        if (encodedAngle != 0 && encodedAngle != 180) {
                            un.s()
                        }
                        un.s()
                    }

                    // A set flag here makes the entry cover the following one too
                    if (encodedAngle != 0 && encodedAngle != 180 && un.h()) {
                        i++
                    }
                    // Because i can jump by 2 and the loop tests i < numPairs, the last entry may
                    // cover one slot past the count without reading more.
                    i++
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun getSourcesForType(config: k51?, type: rq5): List<qq5>? {
            return when (type) {
                rq5.API -> {
                    val sources = parseRemoteConfigSources(config, "api", "url")
                    if (sources.isEmpty()) sn1.j as List<qq5> else sources
                }
                rq5.BLOB -> parseRemoteConfigSources(config, "blob", "url_format")
                else -> {
                    kk0.e()
                    null
                }
            }
        }

        // Copies the collection's elements into a new array sized from collection.size, growing it
        // if the iterator yields more and trimming it if it yields fewer. An empty collection, or
        // an iterator with no elements, returns the shared EMPTY_ARRAY.
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            if (size != 0) {
                collection.iterator().let {
                    if (it.hasNext()) {
                        var result = arrayOfNulls<Any?>(size)
                        var i = 0
                        while (true) {
                            result[i++] = it.next()
                            if (i >= result.size) {
                                if (!it.hasNext()) return result
                                // Growth is about 1.5 times: i = 10 gives 15. ushr treats an
                                // overflowed 3i + 1 as unsigned, so i = 1000000000 still grows to
                                // 1500000000, while i = 1500000000 yields 102516352, which is not
                                // larger and switches to the 2147483645 cap or OutOfMemoryError.
                                val newSize = (i * 3 + 1) ushr 1
                                if (newSize <= i)
                                    if (i >= 2147483645) throw OutOfMemoryError()
                                    else result = Arrays.copyOf(result, 2147483645)
                                else result = Arrays.copyOf(result, newSize)
                            } else if (!it.hasNext()) {
                                // The iterator ended before the array filled, so only the first i
                                // slots are kept.
                                return Arrays.copyOf(result, i)
                            }
                        }
                    }
                }
            }
            return EMPTY_ARRAY
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> toTypedArray(collection: Collection<*>, array: Array<T>): Array<T> {
            val size = collection.size
            if (size == 0) {
                if (array.isNotEmpty()) (array as Array<Any?>)[0] = null
                return array
            }
            collection.iterator().let {
                if (it.hasNext()) {
                    var result: Array<Any?> = if (size <= array.size) {
                        array as Array<Any?>
                    } else {
                        // Creating the array through reflection keeps the runtime element type of
                        // the caller's array, so the cast to Array<T> holds.
                        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    var i = 0
                    while (true) {
                        result[i++] = it.next()
                        if (i >= result.size) {
                            if (!it.hasNext()) return result as Array<T>
                            val newSize = (i * 3 + 1) ushr 1
                            if (newSize <= i)
                                if (i >= 2147483645) throw OutOfMemoryError()
                                else result = Arrays.copyOf(result, 2147483645)
                            else result = Arrays.copyOf(result, newSize)
                        } else if (!it.hasNext()) {
                            if (result === array) {
                                (array as Array<Any?>)[i] = null
                                return array
                            } else {
                                return Arrays.copyOf(result, i) as Array<T>
                            }
                        }
                    }
                }
            }
            if (array.isNotEmpty()) (array as Array<Any?>)[0] = null
            return array
        }

        fun unwrapCompleted(result: Any?): Any? {
            // Only a kf3 with a non-null a is unwrapped; a kf3 whose a is null and any other value
            // come back unchanged.
            val incomplete = result as? kf3
            if (incomplete != null) {
                val inner = incomplete.a
                if (inner != null) {
                    return inner
                }
            }
            return result
        }

        // Runs method in alternativeMethod's context combined with context and takes one of three
        // paths: the very same context runs it directly in a q16, a different interceptor starts
        // it in a wt1 and reports COROUTINE_SUSPENDED unless it already finished, and the same
        // interceptor with other elements runs it in a gc7 between saving and restoring thread
        // context.
        fun withContextSafe(
            context: CoroutineContext,
            method: Function2<*, *, *>,
            alternativeMethod: t81,
        ): Any? {
            val oldContext = alternativeMethod.context
            // The fold with ht(5) over the new context's elements decides whether a plain plus is
            // used or the n91.a merge.
            val effectiveContext = if (!(context.fold(false, ht(5)) as Boolean)) {
                oldContext.plus(context)
            } else {
                n91.a(oldContext, context, false)
            }
            od0.v(effectiveContext)
            val result: Any?
            if (effectiveContext === oldContext) {
                val scopedCoroutine = q16(alternativeMethod, effectiveContext)
                result = c59.Q(scopedCoroutine, true, scopedCoroutine, method)
            } else {
                val elementKey = ContinuationInterceptor
                if (effectiveContext[elementKey] != oldContext[elementKey]) {
                    val scopedCoroutine = wt1(alternativeMethod, effectiveContext)
                    hr4.S(method, scopedCoroutine, scopedCoroutine)
                    val atomicInstance = wt1.e
                    // The status is moved from 0 to 1 with compareAndSet and retried if it changed
                    // in between; status 2 means the block already finished, so its result is
                    // returned or its ry0 cause thrown, and any other value reports "Already
                    // suspended".
                    do {
                        val currentStatus = atomicInstance.get(scopedCoroutine)
                        if (currentStatus != 0) {
                            if (currentStatus == 2) {
                                val completed = unwrapCompleted(bm3.a.get(scopedCoroutine))
                                if (completed is ry0) {
                                    throw completed.a
                                }
                                return completed
                            }
                            yb0.r("Already suspended")
                            return null
                        }
                    } while (!atomicInstance.compareAndSet(scopedCoroutine, 0, 1))
                    result = y91.COROUTINE_SUSPENDED
                } else {
                    val dispatcherScope = gc7(alternativeMethod, effectiveContext)
                    val oldDispatcherContext = dispatcherScope.c
                    // The value returned by nz6.c is handed back to nz6.a in the finally block, so
                    // the thread's state is restored even when method throws.
                    val replacedContext = nz6.c(oldDispatcherContext, null)
                    result = try {
                        c59.Q(dispatcherScope, true, dispatcherScope, method)
                    } finally {
                        nz6.a(oldDispatcherContext, replacedContext)
                    }
                }
            }
            return result
        }

        // Moves value into the upper 32 bits and leaves the lower 32 bits zero: 3 gives
        // 12884901888 and -1 gives -4294967296, since toLong keeps the sign.
        fun toHighBits(value: Int): Long = value.toLong() shl 32

        // Emits one node into the composition: composer.Q chooses between creating it through
        // h21.b and reusing the current one, the three l7.M calls then apply the measure policy,
        // the local map and the materialized modifier with the matching h21 setters, and
        // composer.r(true) closes the node after all updates.
        fun composeContent(
            composer: u21,
            modifier: pe4,
        ) {
            val measurePolicy = au.e
            val compositeKeyHash = pb1.u(composer)
            val materializedModifier = aj3.Y(composer, modifier)
            val localMap = composer.l()
            val constructor = h21.b
            composer.Z()
            if (composer.Q) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            l7.M(composer, measurePolicy, h21.f)
            l7.M(composer, localMap, h21.e)
            l7.M(composer, materializedModifier, h21.c)
            val setCompositeKeyHash = h21.i
            // The key hash is written when inserting or when the value remembered by composer.L()
            // differs, and f0 stores it so the next pass compares against the new value.
            if (composer.Q || composer.L() != compositeKeyHash) {
                composer.f0(compositeKeyHash)
                composer.b(compositeKeyHash, setCompositeKeyHash)
            }
            composer.r(true)
        }

        fun hashWithSeed(seed: String, key: Int): Int {
            return ky7.h(key, 31, seed)
        }

        // Reads click settings with defaults of "" and false and keeps each allowed header whose
        // o() is non-null. Any exception adds its message, or the exception's class name when the
        // message is null, to the error list from ky7.k(e).s and yields a default jc3(), so a
        // partly read config is never returned.
        fun parseClickConfig(config: qn3): ads_mobile_sdk.jc3 {
            var parsed: ads_mobile_sdk.jc3? = null
            try {
                val clickString = ads_mobile_sdk.su1.a(config, "click_string", "")
                val reportUrl = ads_mobile_sdk.su1.a(config, "report_url", "")
                val nonMaliciousReportingEnabled = ads_mobile_sdk.su1.a(config, "non_malicious_reporting_enabled", false)
                val protectionEnabled = ads_mobile_sdk.su1.a(config, "protection_enabled", false)
                val headersArray = ads_mobile_sdk.su1.e(config, "allowed_headers")
                val allowedHeaders = ArrayList<String>()
                if (headersArray != null) {
                    headersArray.a.forEachIndexed { _, element ->
                        val header = (element as xm3).o()
                        if (header != null) {
                            allowedHeaders.add(header)
                        }
                    }
                }
                parsed = ads_mobile_sdk.jc3(clickString, reportUrl, nonMaliciousReportingEnabled, protectionEnabled, allowedHeaders)
            } catch (e: Exception) {
                val errors = ky7.k(e).s
                val message = e.message
                errors.add(message ?: e.javaClass.name)
            }
            return parsed ?: ads_mobile_sdk.jc3()
        }

        // Hashes the string with SHA-256 and returns the digest as hex text, or null if any
        // exception is thrown.
        fun sha256Hex(value: String): String? {
            return try {
                val digest = MessageDigest.getInstance("SHA-256")
                // Fixing UTF-8 keeps the digest independent of the device's default charset, and
                // Locale.US keeps the hex digits ASCII.
                val bytes = value.toByteArray(Charsets.UTF_8)
                digest.update(bytes)
                // Signum 1 keeps the digest non-negative; the format writes uppercase hex
                // zero-padded to at least 64 digits.
                String.format(Locale.US, "%064X", BigInteger(1, digest.digest()))
            } catch (e: Exception) {
                null
            }
        }

        fun unwrap(exception: Throwable): Throwable {
            // Only one layer is removed: a u68 gives its a(), and anything else is returned
            // unchanged.
            return if (exception is u68) {
                exception.a()
            } else exception
        }

        // Scores runs of five or more equal cells along rows (isHorizontal) or columns, adding
        // runLength - 2 per run: a row 1,1,1,1,1,1,0 has a run of six that adds 4, and a run of
        // five adds 3. lastColor starts at -1, so the first cell of a line starts a run whenever
        // cells hold other values.
        fun computeRunPenalty(matrix: rp4, isHorizontal: Boolean): Int {
            var penalty = 0
            val outerLimit = if (isHorizontal) matrix.c else matrix.b
            val innerLimit = if (isHorizontal) matrix.b else matrix.c
            val cells = matrix.d as Array<ByteArray>
            for (outer in 0 until outerLimit) {
                var lastColor: Byte = -1
                var runLength = 0
                for (inner in 0 until innerLimit) {
                    val colorBit = if (isHorizontal) cells[outer][inner] else cells[inner][outer]
                    if (colorBit == lastColor) {
                        runLength++
                    } else {
                        // A run is scored when the colour changes, and the one reaching the end of
                        // a line is scored after the inner loop, so no run is counted twice.
                        if (runLength >= 5) {
                            penalty += runLength - 2
                        }
                        runLength = 1
                        lastColor = colorBit
                    }
                }
                if (runLength >= 5) {
                    penalty += runLength - 2
                }
            }
            return penalty
        }

        // Bit 0 of defaults selects the empty context, bit 1 selects the default start
        fun launchCoroutine(
            scope: x91,
            context: CoroutineContext,
            block: Function2<*, *, *>,
            defaults: Int,
        ): wp1 {
            var start = aa1.UNDISPATCHED
            var effectiveContext = context
            if ((defaults and 1) != 0) {
                effectiveContext = EmptyCoroutineContext
            }
            if ((defaults and 2) != 0) {
                start = aa1.DEFAULT
            }
            // The context is merged with the scope's through n91.b and the coroutine is started by
            // f0, the same steps as startCoroutine, before it is returned.
            val newContext = n91.b(scope, effectiveContext)
            val scopedCoroutine = if (start == aa1.LAZY) rs3(newContext, block) else wp1(newContext, true)
            scopedCoroutine.f0(start, scopedCoroutine, block)
            return scopedCoroutine
        }

        // Builds an AnrReport record with the app's version name (null when the package lookup
        // fails), the given reason and callstack, a timestamp in seconds, and the name
        // "anr_log_<seconds>.json", which readLogFileMetadata maps back to AnrReport; a timestamp
        // of 1234 gives "anr_log_1234.json".
        fun createAnrReport(reason: String?, callstack: String?): kh3 {
            val savedReport = kh3()
            savedReport.b = ih3.AnrReport
            val context = com.facebook.FacebookSdk.getApplicationContext()
            val packageName: String = context.packageName
            var packageInfo: PackageInfo? = null
            var appVersion: String? = null
            try {
                // NameNotFoundException is swallowed, leaving the version null rather than failing
                // the report.
                packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
            }
            if (packageInfo != null) {
                appVersion = packageInfo.versionName
            }
            savedReport.d = appVersion
            savedReport.e = reason
            savedReport.f = callstack

            // Save time of the report
            val timestamp = System.currentTimeMillis() / 1000
            savedReport.g = timestamp

            // Construct filename, of the format: anr_log_<timestamp>.json
            val filename = StringBuffer()
                .append("anr_log_")
                .append(timestamp.toString())
                .append(".json").toString()
            savedReport.a = filename
            return savedReport
        }

        // Builds a report for the given type: the reason is the text of the exception's cause when
        // it has one, else of the exception itself, and the callstack is a JSON array of every
        // frame of the exception and its causes. A null exception leaves reason and callstack
        // null.
        fun createCrashReport(exception: Throwable?, type: ih3): kh3 {
            val savedReport = kh3()
            savedReport.b = type
            val context = com.facebook.FacebookSdk.getApplicationContext()
            val packageName: String = context.packageName
            var packageInfo: PackageInfo? = null
            var appVersion: String? = null
            try {
                packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
            }
            if (packageInfo != null) {
                appVersion = packageInfo.versionName
            }
            savedReport.d = appVersion
            savedReport.e = if (exception == null) {
                null
            } else (if (exception.cause == null) exception.toString() else exception.cause.toString())
            var callstackText: String? = null
            if (exception != null) {
                val callstack = JSONArray()
                var current: Throwable? = exception
                var last: Throwable? = null
                // The walk ends when a cause is null or is the same throwable as the one just
                // handled.
                while (current != null && current != last) {
                    val stackElements = current.stackTrace
                    for (index in stackElements.indices) {
                        callstack.put(stackElements[index].toString())
                    }
                    last = current
                    current = current.cause
                }
                callstackText = callstack.toString()
            }
            savedReport.f = callstackText

            // Save time of crash
            val timestamp = System.currentTimeMillis() / 1000
            savedReport.g = timestamp

            // Construct filename, of the format: <type prefix><timestamp>.json
            val sb = StringBuffer()
            sb.append(
                when (type.ordinal) {
                    1 -> "analysis_log_"
                    2 -> "anr_log_"
                    3 -> "crash_log_"
                    4 -> "shield_log_"
                    5 -> "thread_check_log_"
                    else -> "Unknown"
                }
            )
                .append(timestamp.toString())
                .append(".json")
            val filename = sb.toString()
            savedReport.a = filename
            return savedReport
        }

        fun buildCharTree(
            items: List<*>,
            sizeSelector: (Any?) -> Int,
            charSelector: (Any?, Int) -> Char,
        ): gi3? {
            val maxItem = items.maxByOrNull(sizeSelector)

            if (maxItem == null) {
                o37.q("Unable to build char tree from an empty list")
                return null
            }
            sizeSelector(maxItem)

            if (items.any { sizeSelector(it) == 0 }) {
                yb0.o("There should be no empty entries")
                return null
            }

            val root = ArrayList<Any?>()
            buildCharTreeLevel(root, items, 0, sizeSelector, charSelector)
            root.trimToSize()
            return gi3(jt('\u0000', emptyList<Any?>(), root), 10)
        }

        // Groups items by their character at depth; each group becomes a jt whose children come
        // from recursing on items longer than depth + 1 and whose ending list holds items exactly
        // depth + 1 long. For "a", "ab" and "ac" at depth 0, node 'a' ends "a" and has children
        // 'b' and 'c' ending "ab" and "ac"; groupBy keeps first-seen order.
        fun buildCharTreeLevel(
            targetList: ArrayList<Any?>,
            items: List<*>,
            depth: Int,
            sizeSelector: (Any?) -> Int,
            charSelector: (Any?, Int) -> Char,
        ) {
            val groupedByChar = items.groupBy { charSelector(it, depth) }
            groupedByChar.forEach { (charKey, group) ->
                val nextDepth = depth + 1
                val childLinks = ArrayList<Any?>()
                buildCharTreeLevel(childLinks, group.filter { sizeSelector(it) > nextDepth }, nextDepth, sizeSelector, charSelector)
                childLinks.trimToSize()
                val nextItems = group.filter { sizeSelector(it) == nextDepth }
                targetList.add(jt(charKey, nextItems, childLinks))
            }
        }

        // Writes the trie node for entries[fromIndex, toIndex) starting at byteOffset into node
        fun encodeTrie(
            nodeOffset: Long,
            node: ne0,
            byteOffset: Int,
            entries: ArrayList<*>,
            fromIndex: Int,
            toIndex: Int,
            indexes: ArrayList<*>,
        ) {
            // Preconditions: the range is non-empty and every entry is at least byteOffset long.
            // Ranges are formed from adjacent entries, so entries sharing a byte at byteOffset
            // must sit together for that byte to get a single branch.
            var from = fromIndex
            if (from >= toIndex) {
                yb0.o("Failed requirement.")
                return
            }
            for (index in from until toIndex) {
                if ((entries[index] as gj0).d() < byteOffset) {
                    yb0.o("Failed requirement.")
                    return
                }
            }
            var first = entries[from] as gj0
            val last = entries[toIndex - 1] as gj0
            val prefixIndex: Int
            // An entry that ends exactly at byteOffset becomes this node's prefixIndex and leaves
            // the range; otherwise prefixIndex is -1.
            if (byteOffset == first.d()) {
                prefixIndex = (indexes[from] as Number).toInt()
                from++
                first = entries[from] as gj0
            } else {
                prefixIndex = -1
            }

            // When the first and last entries differ at byteOffset the node branches, writing the
            // count, the prefix index, one byte per distinct value and then one reference per
            // branch.
            if (first.j(byteOffset) != last.j(byteOffset)) {
                var selectChoiceCount = 1
                for (index in from + 1 until toIndex) {
                    if ((entries[index - 1] as gj0).j(byteOffset) != (entries[index] as gj0).j(byteOffset)) {
                        selectChoiceCount++
                    }
                }
                // node.b / 4L is treated as the number of ints already written, so this is where
                // the children will start after 2 header ints plus a byte and a reference for each
                // choice.
                val childNodesOffset = node.b / 4L + nodeOffset + 2L + selectChoiceCount * 2
                node.u0(selectChoiceCount)
                node.u0(prefixIndex)
                for (index in from until toIndex) {
                    val rangeByte = (entries[index] as gj0).j(byteOffset)
                    if (index == from || rangeByte != (entries[index - 1] as gj0).j(byteOffset)) {
                        node.u0(rangeByte.toInt() and 0xff)
                    }
                }
                val childNodes = ne0()
                var rangeStart = from
                while (rangeStart < toIndex) {
                    val rangeByte = (entries[rangeStart] as gj0).j(byteOffset)
                    var rangeEnd = toIndex
                    for (index in rangeStart + 1 until toIndex) {
                        if (rangeByte != (entries[index] as gj0).j(byteOffset)) {
                            rangeEnd = index
                            break
                        }
                    }
                    // A branch holding a single entry that ends right after this byte stores that
                    // entry's index directly instead of a child node.
                    if (rangeStart + 1 == rangeEnd && byteOffset + 1 == (entries[rangeStart] as gj0).d()) {
                        node.u0((indexes[rangeStart] as Number).toInt())
                    } else {
                        // Other branches store the negated position of their child, and the child
                        // is encoded into childNodes before the next branch so that the next
                        // position is known.
                        node.u0((childNodes.b / 4L + childNodesOffset).toInt() * -1)
                        encodeTrie(childNodesOffset, childNodes, byteOffset + 1, entries, rangeStart, rangeEnd, indexes)
                    }
                    rangeStart = rangeEnd
                }
                node.e(childNodes)
                return
            }

            // Otherwise the range shares bytes from byteOffset on, and the scan counts the common
            // bytes of the first and last entries. For "ab" and "ac" at offset 0 it counts one
            // byte, writes -1, the prefix index and 'a', then recurses at offset 1, where the
            // entries branch on 'b' and 'c'.
            val minSize = min(first.d(), last.d())
            var scanByteCount = 0
            var index = byteOffset
            while (index < minSize && first.j(index) == last.j(index)) {
                scanByteCount++
                index++
            }
            val childNodesOffset = node.b / 4L + nodeOffset + 2L + scanByteCount + 1L
            node.u0(-scanByteCount)
            node.u0(prefixIndex)
            val endOffset = byteOffset + scanByteCount
            for (offset in byteOffset until endOffset) {
                node.u0(first.j(offset).toInt() and 0xff)
            }
            // A single remaining entry has been scanned to its full length, so its index ends the
            // node; "Check failed" is reported if it does not end there.
            if (from + 1 == toIndex) {
                if (endOffset == (entries[from] as gj0).d()) {
                    node.u0((indexes[from] as Number).toInt())
                    return
                }
                yb0.r("Check failed.")
                return
            }
            val childNodes = ne0()
            node.u0((childNodes.b / 4L + childNodesOffset).toInt() * -1)
            encodeTrie(childNodesOffset, childNodes, endOffset, entries, from, toIndex, indexes)
            node.e(childNodes)
        }

        fun checkFinite(value: Float, name: String) {
            // NaN is tested first, so a NaN value reports "must not be NaN", an infinite one
            // reports "must not be infinite", and a finite value returns silently.
            if (!value.isNaN()) {
                if (!value.isInfinite()) {
                    return
                }
                yb0.o(name + " must not be infinite")
                return
            }
            yb0.o(name + " must not be NaN")
        }

        fun checkNotNullValue(value: Any?, message: String) {
            if (value != null) {
                return
            }
            // kk0.f receives the message only when the value is null; non-null values return at
            // once.
            kk0.f(message)
        }

        // Returns a state that starts at flow.value and is kept current by a launched effect. The
        // sj2 producer is remembered and rebuilt when the lifecycle, context, flow or minimum
        // state changes; the state holder is remembered once; the kg6 effect is rebuilt when the
        // producer changes; and pr3 is registered again whenever any key changes or no effect is
        // stored yet.
        fun collectStateWithLifecycle(flow: hl6, composer: u21, changed: Int): cj4 {
            val keys = arrayOfNulls<Any>(4)
            keys[0] = flow
            val lifecycleOwner = composer.j(jy3.a) as mu3
            val minActiveState = au3.STARTED
            val context = EmptyCoroutineContext
            val initialValue = flow.value
            val lifecycle = lifecycleOwner.lifecycle
            keys[1] = lifecycle
            keys[2] = minActiveState
            keys[3] = context
            val shifted = changed shl 3
            // The caller's change bits are moved into the positions this method tests for the
            // minimum state.
            val dirty = (shifted and 0xe000) or ((changed and 0xe) or (shifted and 0x1c00))
            val lifecycleChanged = composer.h(lifecycle)
            // With changed = 0 the masked bits are 0, and 0 xor 0xc00 = 3072 > 2048, so composer.d
            // compares the stored ordinal; a value of 2048 under 0xc00 makes invalid true without
            // that check. The composer.h calls joined by or all run, since or on Booleans does not
            // short-circuit.
            val invalid = ((((dirty and 0x1c00) xor 0xc00) > 2048 && composer.d(minActiveState.ordinal)) ||
                    (dirty and 0xc00) == 2048) or lifecycleChanged or composer.h(context) or composer.h(flow)
            var producer = composer.L()
            val empty = l21.a
            if (invalid || producer === empty) {
                producer = sj2(lifecycle, minActiveState, context, flow, null, 0)
                composer.f0(producer)
            }
            val producerBlock = producer as Function2<*, *, *>
            var stateHolder = composer.L()
            if (stateHolder === empty) {
                stateHolder = mutableStateOf(initialValue)
                composer.f0(stateHolder)
            }
            val state = stateHolder as cj4
            val keysCopy = keys.copyOf(4)
            val producerChanged = composer.h(producerBlock)
            var effect = composer.L()
            if (producerChanged || effect === empty) {
                effect = kg6(producerBlock, state, null, 2)
                composer.f0(effect)
            }
            val effectBlock = effect as Function2<*, *, *>
            val effectContext = composer.P
            val effectKeys = keysCopy.copyOf(keysCopy.size)
            var keysChanged = false
            // or makes composer.f run on all four keys even after a change is found, so each key's
            // stored value is refreshed.
            for (key in effectKeys) {
                keysChanged = keysChanged or composer.f(key)
            }
            val launched = composer.L()
            if (!keysChanged && launched !== empty) {
                return state
            }
            composer.f0(pr3(effectContext, effectBlock))
            return state
        }

        // Needs the registry owner, the store owner and the view-model key in the extras plus the
        // provider added by enableSavedStateHandles. A handle already cached for the key is
        // returned; otherwise the key's saved Bundle is taken from the provider's restored state,
        // combined with the default arguments through wp4.m, cached and returned.
        fun createSavedStateHandle(extras: th4): l06? {
            val viewModelExtras = extras.a
            val registryOwner = viewModelExtras.get(objectPool) as u06?
            if (registryOwner == null) {
                yb0.o("CreationExtras must have a value by `SAVED_STATE_REGISTRY_OWNER_KEY`")
                return null
            }
            val viewModelStoreOwner = viewModelExtras.get(charPool) as cl7?
            if (viewModelStoreOwner == null) {
                yb0.o("CreationExtras must have a value by `VIEW_MODEL_STORE_OWNER_KEY`")
                return null
            }
            val defaultArgs = viewModelExtras.get(bufferPool) as Bundle?
            val viewModelKey = viewModelExtras.get(pb1.g) as String?
            if (viewModelKey == null) {
                yb0.o("CreationExtras must have a value by `VIEW_MODEL_KEY`")
                return null
            }
            val savedStateProvider = registryOwner.savedStateRegistry.b() as? o06
            if (savedStateProvider == null) {
                yb0.r("enableSavedStateHandles() wasn't called prior to createSavedStateHandle() call")
                return null
            }
            val handleStore = getSavedStateHandlesViewModel(viewModelStoreOwner).b
            val existing = handleStore.get(viewModelKey) as l06?
            if (existing == null) {
                savedStateProvider.b()
                var savedState: Bundle? = null
                val restoredState = savedStateProvider.c
                if (restoredState != null && restoredState.containsKey(viewModelKey)) {
                    savedState = restoredState.getBundle(viewModelKey)
                    if (savedState == null) {
                        // A key present with a null Bundle still gets an empty Bundle, so a handle
                        // is built from saved state rather than from the defaults alone.
                        savedState = c88.s(*arrayOf<Pair<String, Any?>>())
                    }
                    // Removing the key means restored state is used only once, and an emptied map
                    // is set to null on the provider.
                    restoredState.remove(viewModelKey)
                    if (restoredState.isEmpty) {
                        savedStateProvider.c = null
                    }
                }
                val handle2 = wp4.m(savedState, defaultArgs)
                handleStore[viewModelKey] = handle2
                return handle2
            } else {
                return existing
            }
        }

        // Decodes all of input into a String: UTF-8 goes through vd3.Q, and other charsets read
        // every byte with qx7.F and decode them with the decoder's charset through the String
        // constructor.
        fun decodeText(decoder: CharsetDecoder, input: ih6): String {
            // min with Int.MAX_VALUE as a Long keeps toInt from wrapping when input.f().c is
            // larger than an Int.
            val capacity = min(2147483647L, input.f().c).toInt()
            val builder = StringBuilder(capacity)
            val charset = decoder.charset()
            if (charset == Charsets.UTF_8) {
                builder.append(vd3.Q(input))
            } else {
                val bytes = qx7.F(input, -1)
                val decoderCharset = decoder.charset()
                builder.append(String(bytes, decoderCharset))
            }
            return builder.toString()
        }

        // Keeps one source per URL: a later source replaces the kept one only with a lower
        // priority number, or with an equal one and a higher weight, so (u,2,5) then (u,1,1) keeps
        // (u,1,1), and (u,1,5) then (u,1,9) keeps (u,1,9). A warning is logged for any conflicting
        // pair, and replaced entries keep the URL's first position in the map.
        fun dedupeSources(sources: List<qq5>): List<qq5> {
            val byUrl = LinkedHashMap<String, qq5>()
            for (source in sources) {
                val url = source.a
                val weight = source.c
                val priority = source.b
                val existing = byUrl[url]
                if (existing == null) {
                    byUrl[url] = source
                    continue
                }
                val existingWeight = existing.c
                val existingPriority = existing.b
                if (priority != existingPriority || weight != existingWeight) {
                    val level = zz3.WARN
                    val logger = xm8.b
                    // The warning is written only when o41.a is at or below WARN.
                    if (o41.a.compareTo(level) <= 0) {
                        logger.e(
                            y81.f(level, StringBuilder("[Purchases] - ")),
                            "Found remote config sources sharing the same URL with conflicting priority/weight ($url). Keeping the highest-priority one (lowest priority number), tie-broken by weight."
                        )
                    }
                }
                if (priority >= existingPriority && (priority != existingPriority || weight <= existingWeight)) {
                    continue
                }
                byUrl[url] = source
            }
            return byUrl.values.toList()
        }

        // Registers an o06 provider under a fixed key and adds an xm5 observer with it, but only
        // while the lifecycle is INITIALIZED or CREATED; a registry whose b() already returns a
        // provider is left as it is, so repeated calls add nothing.
        fun enableSavedStateHandles(savedStateRegistryOwner: u06) {
            val currentState = savedStateRegistryOwner.lifecycle.b()
            if (currentState != au3.INITIALIZED && currentState != au3.CREATED) {
                yb0.o("Failed requirement.")
                return
            }
            if (savedStateRegistryOwner.savedStateRegistry.b() == null) {
                val provider = o06(savedStateRegistryOwner.savedStateRegistry, savedStateRegistryOwner as cl7)
                savedStateRegistryOwner.savedStateRegistry.c("androidx.lifecycle.internal.SavedStateHandlesProvider", provider)
                savedStateRegistryOwner.lifecycle.a(xm5(provider, 3))
            }
        }

        // Encodes sequence from fromIndex up to toIndex in pieces produced by xm8.s, appending
        // each piece to packet with q; an empty range returns an empty me0 without calling the
        // encoder.
        fun encodeText(encoder: CharsetEncoder, sequence: CharSequence, fromIndex: Int, toIndex: Int): me0? {
            val packet = me0()
            var index = fromIndex
            if (index < toIndex) {
                do {
                    val bytes = xm8.s(encoder, sequence, index, toIndex)
                    packet.q(bytes.size, bytes)
                    val length = bytes.size
                    if (length < 0) {
                        yb0.r("Check failed.")
                        return null
                    }
                    index += length
                } while (index < toIndex)
            }
            return packet
        }

        // Trimmed known ad types map to themselves, while any other value comes back untrimmed: "
        // banner " gives "banner", but " foo " stays " foo ".
        fun normalizeAdType(rawType: String): String = when (rawType.trim()) {
                "app_open" -> "app_open"
                "interstitial" -> "interstitial"
                "rewarded" -> "rewarded"
                "rewarded_interstitial" -> "rewarded_interstitial"
                "banner" -> "banner"
                "native" -> "native"
                "other" -> "other"
                else -> rawType
            }

        // Counts contacts with a group-membership row for targetGroupId, counting each contact
        // once however many rows it has; empty or missing IDs are dropped, and a null cursor gives
        // 0.
        fun countGroupMembers(
            resolver: ContentResolver,
            targetGroupId: String,
        ): Int {
            val cursor = resolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(ContactsContract.Data.CONTACT_ID),
                "${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID} = ?",
                arrayOf(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, targetGroupId),
                null
            )
            val memberCount = cursor?.use {
                val list = mutableListOf<String>()
                while (it.moveToNext()) {
                    list.add(ld1.d(it, ContactsContract.Data.CONTACT_ID) ?: "")
                }
                list
                    .filter { id -> id.isNotEmpty() }
                    .toSet()
                    .size
            }
            return memberCount ?: 0
        }

        // Reads only the first matching group row: ID and title default to "", an account is built
        // only when both its type and name are present, and the member count is fetched with a
        // second query only when includeCount is set; a null cursor or no row gives null.
        fun readGroupInfo(
            resolver: ContentResolver,
            groupId: String,
            includeCount: Boolean,
        ): ly2? {
            val cursor = resolver.query(
                ContactsContract.Groups.CONTENT_URI,
                arrayOf(
                    ContactsContract.Groups._ID,
                    ContactsContract.Groups.TITLE,
                    ContactsContract.Groups.ACCOUNT_TYPE,
                    ContactsContract.Groups.ACCOUNT_NAME,
                ),
                "${ContactsContract.Groups._ID} = ?",
                arrayOf(groupId),
                null
            )
            return cursor?.use {
                if (!it.moveToFirst()) return@use null
                val id = ld1.d(it, ContactsContract.Groups._ID) ?: ""
                val title = ld1.d(it, ContactsContract.Groups.TITLE) ?: ""
                val accountType = ld1.d(it, ContactsContract.Groups.ACCOUNT_TYPE)
                val accountName = ld1.d(it, ContactsContract.Groups.ACCOUNT_NAME)
                val account = if (accountType != null && accountName != null) q5(accountType, accountName) else null
                val memberCount = if (includeCount) {
                    // The count uses the ID read back from the row, which is "" and so matches no
                    // member when that column is null.
                    countGroupMembers(resolver, id)
                } else null
                ly2(id, title, account, memberCount)
            }
        }
    }
}
