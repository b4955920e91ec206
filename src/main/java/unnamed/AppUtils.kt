/*
 * Collects standalone helpers: a tri-state boolean/byte encoding, deep hashing and equality for
 * arrays, lists and maps, version and ISO timestamp parsing, credential construction from a
 * Bundle, and manifest meta-data checks through PackageManager. deepHashCode and deepEquals follow
 * the same rules: negative zero equals positive zero, NaN equals NaN, and arrays compare by
 * content, so values equal under one also hash alike under the other. parseIsoDateToMillis uses
 * findMatch to walk its fractional-second matches. The coroutine helpers claim or reuse
 * continuation state, attach suppressed exceptions and hook completion handlers.
 */
@file:JvmName("AppUtils")

package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.LinkedHashSet
import java.util.SortedSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import org.json.JSONObject

val registry: IdentityMarker = IdentityMarker()

val noOwner: Symbol = Symbol("NO_OWNER", 1)

val lock: Any = Any()

/**
 * deepHashCode uses this to map both float zeros to the same hash.
 */
val zero: Int = 0

var cachedFlag: Boolean? = null

var appContext: Context? = null

/**
 * Encodes the three states as 1, 0 and -1; byteToBoolean reverses the first two.
 */
fun booleanToByte(b: Boolean?): Byte {
    return when (b) {
        true -> 1
        false -> 0
        null -> -1
    }
}

/**
 * Any byte other than 0 or 1 decodes to null, including the -1 that booleanToByte gives for null.
 */
fun byteToBoolean(b: Byte): Boolean? {
    return when (b.toInt()) {
        0 -> false
        1 -> true
        else -> null
    }
}

/**
 * A SortedSet built without a comparator reports null, so natural order stands in for it.
 * Collections of any other kind never match. The final check uses equals, not identity.
 */
fun isSameComparator(comparator: Comparator<*>, collection: Collection<*>): Boolean {
    val other = when (collection) {
        is SortedSet<*> -> collection.comparator() ?: NaturalOrder.instance
        is ComparatorSet -> collection.comparator
        else -> return false
    }
    return comparator == other
}

/**
 * Reads a boolean meta-data entry from the application's manifest, defaulting to false.
 */
fun isContentSizingEnabled(context: Context): Boolean {
    val appContext = context.applicationContext
    val metaData: Bundle? = try {
        val appInfo = appContext.packageManager.getApplicationInfo(
            appContext.packageName,
            PackageManager.GET_META_DATA
        )
        appInfo.metaData
    } catch (e: PackageManager.NameNotFoundException) {
        Log.e("ContentSizingFlag", "Could not get metadata", e)
        null
    }
    return metaData?.getBoolean(
        "io.flutter.embedding.android.EnableContentSizing",
        false
    ) ?: false
}

/**
 * Accepts only major.minor.patch with an optional hyphen suffix, because matches() needs the whole
 * string. "1.2.3-rc1" gives (1, 2, 3, "rc1"), "1.2.3" gives an empty label, and "1.2" or blank
 * input gives null. A component too large for Int makes parseInt throw NumberFormatException.
 */
fun parseVersion(s: String?): VersionInfo? {
    if (s != null && !s.isBlank()) {
        val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(s)
        if (matcher.matches()) {
            val majorText = matcher.group(1)
            if (majorText != null) {
                val major = Integer.parseInt(majorText)
                val minorText = matcher.group(2)
                if (minorText != null) {
                    val minor = Integer.parseInt(minorText)
                    val patchText = matcher.group(3)
                    if (patchText != null) {
                        val patch = Integer.parseInt(patchText)
                        val label = matcher.group(4) ?: ""
                        return VersionInfo(major, minor, patch, label)
                    }
                }
            }
        }
    }
    return null
}

fun isAtLeastOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

/**
 * Continuations of any other kind get a fresh state in mode 1. Otherwise the state held on the
 * continuation is claimed and, when possible, reset and returned; if not, a new state in mode 2 is
 * made.
 */
fun getOrCreateCancellable(continuation: Continuation<*>): CancellableContinuationState? {
    if (continuation !is CancellableContinuationImpl<*>) {
        return CancellableContinuationState(1, continuation)
    }
    val claimed = ContextBase.claimedMarker
    val updater = CancellableContinuationImpl.reusableState
    var reusable: CancellableContinuationState?
    // Claims the reusable state, spinning while another claim is still in progress.
    claim@ while (true) {
        val current = updater.get(continuation)
        // Nothing to reuse: mark the slot claimed so other callers see it taken, and build a fresh
        // state below.
        if (current == null) {
            updater.set(continuation, claimed)
            reusable = null
            break
        }
        if (current is CancellableContinuationState) {
            // Retries the swap only while the slot still holds the same object; if another thread
            // replaced it, the outer loop reads it again.
            do {
                if (updater.compareAndSet(continuation, current, claimed)) {
                    reusable = current
                    break@claim
                }
            } while (updater.get(continuation) === current)
            continue
        }
        // The claimed marker or a Throwable keeps the loop spinning; any other value is reported
        // as inconsistent and yields null.
        if (current !== claimed && current !is Throwable) {
            Checks.inconsistentState(current, "Inconsistent state ")
            return null
        }
    }
    if (reusable != null) {
        val stateUpdater = CancellableContinuationState.stateUpdater
        val state = stateUpdater.get(reusable)
        var result: CancellableContinuationState? = null
        // A completed state that still has a cancel handler is not reused: it is released and a
        // new state is made instead.
        if (state is CompletedState && state.cancelHandler != null) {
            reusable.release()
        } else {
            // Resets the decision field and state to their starting values so the reused object
            // behaves like a new one.
            CancellableContinuationState.decisionUpdater.set(reusable, 536870911)
            stateUpdater.set(reusable, InitialState.instance)
            result = reusable
        }
        if (result != null) {
            return result
        }
    }
    return CancellableContinuationState(2, continuation)
}

/**
 * With no pending error, the page is closed directly or, if it is an ExecutorService other than
 * the common pool, shut down and waited on. With an error, any failure while closing is attached
 * to that error as suppressed rather than replacing it.
 */
fun closeSafely(page: PdfRenderer.Page?, e: Throwable?) {
    if (page == null) return
    if (e == null) {
        if (page is AutoCloseable) {
            page.close()
        } else {
            val service = (page as Any) as? ExecutorService ?: throw IllegalArgumentException()
            if (service !== ForkJoinPool.commonPool()) {
                var terminated = service.isTerminated
                if (!terminated) {
                    service.shutdown()
                    var interrupted = false
                    // Waits in one-day slices until terminated. The first interrupt escalates to
                    // shutdownNow and later ones are ignored; the interrupt flag is restored once
                    // waiting ends.
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (interruption: InterruptedException) {
                            if (!interrupted) {
                                service.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
    } else {
        try {
            Helpers.closeResource(page)
        } catch (suppressed: Throwable) {
            ContextBase.addSuppressedException(e, suppressed)
        }
    }
}

/**
 * Runs the block and returns Unit. If the block throws, the incoming cause is attached as
 * suppressed to the new exception, unless both are the same object, and the new exception is
 * rethrown.
 */
suspend fun runCatchingSuspend(
    scope: FlowOwner,
    block: Block,
    cause: Throwable?
): Any {
    try {
        block.run(scope, cause)
    } catch (e: Throwable) {
        if (cause != null && cause !== e) {
            ContextBase.addSuppressedException(e, cause)
        }
        throw e
    }
    return Unit
}

/**
 * Hashes arrays, lists and maps by content, recursing into nested elements with 31-based
 * accumulation. The zero checks map -0.0 to 0.0 so both zeros hash the same, matching deepEquals.
 */
fun deepHashCode(o: Any?): Int {
    return when (o) {
        null -> 0
        is ByteArray -> o.contentHashCode()
        is IntArray -> o.contentHashCode()
        is LongArray -> o.contentHashCode()
        is DoubleArray -> {
            var result = 1
            for (v in o) {
                val d = if (v == 0.0) 0.0 else v
                result = 31 * result + d.hashCode()
            }
            result
        }
        is FloatArray -> {
            var result = 1
            for (v in o) {
                val f = if (v == 0.0f) 0.0f else v
                result = 31 * result + f.hashCode()
            }
            result
        }
        is Array<*> -> {
            var result = 1
            for (element in o) {
                result = 31 * result + deepHashCode(element)
            }
            result
        }
        is List<*> -> {
            var result = 1
            for (element in o) {
                result = 31 * result + deepHashCode(element)
            }
            result
        }
        is Map<*, *> -> {
            var result = 0
            for ((key, value) in o) {
                // Each entry contributes (31 * keyHash) xor valueHash and the contributions are
                // summed, so the result does not depend on iteration order.
                result += 31 * deepHashCode(key) xor deepHashCode(value)
            }
            result
        }
        is Double -> {
            val d = if (o.toDouble() == 0.0) 0.0 else o
            d.hashCode()
        }
        is Float -> {
            val f = if (o.toFloat() == 0.0f) zero.toFloat() else o
            f.hashCode()
        }
        else -> o.hashCode()
    }
}

/**
 * Identity short-circuits first, then values of matching kinds are compared by content. Mismatched
 * kinds, such as an IntArray against a List, fall through to plain equals.
 */
fun deepEquals(o: Any?, other: Any?): Boolean {
    if (o === other) return true
    if (o == null || other == null) return false
    
    if (o is ByteArray && other is ByteArray) return o.contentEquals(other)
    if (o is IntArray && other is IntArray) return o.contentEquals(other)
    if (o is LongArray && other is LongArray) return o.contentEquals(other)
    if (o is DoubleArray && other is DoubleArray) {
        if (o.size != other.size) return false
        for (i in o.indices) {
            if (!doubleEquals(o[i], other[i])) return false
        }
        return true
    }
    if (o is FloatArray && other is FloatArray) {
        if (o.size != other.size) return false
        for (i in o.indices) {
            if (!floatEquals(o[i], other[i])) return false
        }
        return true
    }
    if (o is Array<*> && other is Array<*>) {
        if (o.size != other.size) return false
        for (i in o.indices) {
            if (!deepEquals(o[i], other[i])) return false
        }
        return true
    }
    if (o is List<*> && other is List<*>) {
        if (o.size != other.size) return false
        // Walks both lists in step; equal sizes mean the other iterator never runs out.
        val itOther = other.iterator()
        for (element in o) {
            val otherElement = itOther.next()
            if (!deepEquals(element, otherElement)) return false
        }
        return true
    }
    if (o is Map<*, *> && other is Map<*, *>) {
        if (o.size != other.size) return false
        for (entry in o.entries) {
            val key = entry.key
            val value = entry.value
            
            // Keys are found by deepEquals, not by hashing, so array keys match by content; this
            // scans the other map once per entry.
            val otherEntry = other.entries.find { deepEquals(key, it.key) } ?: return false
            if (!deepEquals(value, otherEntry.value)) return false
        }
        return true
    }
    if (o is Double && other is Double) return doubleEquals(o, other)
    if (o is Float && other is Float) return floatEquals(o, other)
    
    return o == other
}

/**
 * Treats 0.0 and -0.0 as equal, since the zero test is true for both, and NaN as equal to NaN,
 * which plain == does not.
 */
fun doubleEquals(d: Double, d1: Double): Boolean {
    return (if (d == 0.0) 0.0 else d) == (if (d1 == 0.0) 0.0 else d1) ||
           (d.isNaN() && d1.isNaN())
}

fun floatEquals(f: Float, f1: Float): Boolean {
    return (if (f == 0.0f) 0.0f else f) == (if (f1 == 0.0f) 0.0f else f1) ||
           (f.isNaN() && f1.isNaN())
}

/**
 * Does nothing when the context has no job or the job is active; otherwise throws the job's
 * cancellation exception.
 */
fun ensureActive(context: JobContext) {
    val job = context.get(ContextKeys.JOB) as Job?
    if (job != null && !job.isActive()) {
        throw job.getCancellationException()
    }
}

/**
 * Zero or one element gives the shared empty set or a singleton. More elements go into an
 * insertion-ordered LinkedHashSet where duplicates collapse, so setOf(1, 2, 1) holds 1 and 2.
 */
fun setOf(vararg elements: Any?): Set<Any?> {
    return when (elements.size) {
        0 -> EmptySet.instance
        1 -> Collections.singleton(elements[0])
        else -> {
            val result = LinkedHashSet<Any?>(Capacities.capacityFor(elements.size))
            for (obj in elements) {
                result.add(obj)
            }
            result
        }
    }
}

/**
 * A create-side DOM exception becomes a new one whose type is a fixed prefix plus the error's
 * type. A get-side one is rebuilt from the error and message, and any other exception kind throws
 * UnknownTypeException.
 */
fun toCredentialException(domError: DomError, message: String, e: Exception): Exception {
    return when (e) {
        is CreateDomException -> {
            val type = "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/${domError.type}"
            val exception = CreateDomException(type, message)
            if (type.isEmpty()) {
                Checks.failRequirement("type must not be empty")
                throw NullPointerException()
            }
            exception
        }
        is GetDomException -> GetDomException(domError, message)
        else -> throw UnknownTypeException()
    }
}

/**
 * Bounds are checked before order: (2, 5, 4) throws IndexOutOfBoundsException, while (3, 2, 5)
 * passes that test and fails the fromIndex <= toIndex requirement.
 */
fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
    }
    if (!(fromIndex <= toIndex)) {
        Checks.failRequirement("fromIndex: $fromIndex > toIndex: $toIndex")
    }
}

/**
 * Returns null when no match starts at or after from, so callers can loop until null.
 */
fun findMatch(matcher: Matcher, from: Int, input: String): MatchWrapper? {
    if (!matcher.find(from)) {
        return null
    }
    return MatchWrapper(matcher, input)
}

/**
 * The input must be ISO-8601 with seconds, up to six fractional digits and a Z or ±hh:mm offset.
 * Each fractional part is rewritten by the replacer before parsing with SimpleDateFormat. The
 * millisecond format is chosen only when a dot remains.
 */
fun parseIsoDateToMillis(s: String): Long {
    val requirement = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}(\\.\\d{1,6})?(Z|[+-]\\d{2}:\\d{2})")
    if (!requirement.matcher(s).matches()) {
        // If the requirement check returns instead of throwing, the result is 0.
        Checks.failRequirement("Failed requirement.")
        return 0L
    }

    val p = Pattern.compile("\\.(\\d{1,6})")
    val replacer = MatchReplacer(3)

    val found = p.matcher(s)

    var match: MatchWrapper? = findMatch(found, 0, s)
    // Rebuilds the string: text between matches is copied unchanged and each match is replaced by
    // the replacer's output.
    val transformed = if (match != null) {
        val length = s.length
        val stringBuilder = StringBuilder(length)

        var i = 0
        do {
            val matchWrapper = match!!
            val matcher = matchWrapper.matcher
            stringBuilder.append(s, i, ListUtils.range(matcher.start(), matcher.end()).start)
            stringBuilder.append(replacer.render(matchWrapper))
            i = ListUtils.range(matcher.start(), matcher.end()).endInclusive + 1
            val input = matchWrapper.input
            // An empty match would be found again at the same place, so the next search starts one
            // character later.
            val nextIndex = matcher.end() + if (matcher.end() != matcher.start()) 0 else 1
            match = if (nextIndex <= input.length) {
                val nextMatcher = matcher.pattern().matcher(input)
                findMatch(nextMatcher, nextIndex, input)
            } else {
                null
            }
        } while (i < length && match != null)

        // Copies whatever follows the last match.
        if (i < length) {
            stringBuilder.append(s, i, length)
        }
        stringBuilder.toString()
    } else s

    // Determine pattern based on fractional presence
    val pattern = if (transformed.indexOf('.') >= 0) {
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    } else {
        "yyyy-MM-dd'T'HH:mm:ssXXX"
    }

    // Parse with strict semantics
    val sf = SimpleDateFormat(pattern, Locale.US)
    // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
    // over. A string that still fails throws ParseException.
    sf.isLenient = false

    val date = sf.parse(transformed)

    // Return epoch millis
    return date!!.time
}

/**
 * Known types become credentials. A missing or malformed field in the public-key, password or
 * digital types yields UnsupportedCredential, while the restore type throws instead.
 */
fun credentialFromBundle(type: String, data: Bundle): Credential {
    return when (type) {
        "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL" -> {
            try {
                val json = data.getString(
                    "androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON"
                )!!
                PublicKeyCredential(json, data, 2)
            } catch (e: Exception) {
                UnsupportedCredential(type, data)
            }
        }
        "android.credentials.TYPE_PASSWORD_CREDENTIAL" -> {
            try {
                val id = data.getString(
                    "androidx.credentials.BUNDLE_KEY_ID"
                )
                val password = data.getString(
                    "androidx.credentials.BUNDLE_KEY_PASSWORD"
                )
                // These assertions make a missing id or password throw, which sends the bundle to
                // the fallback below.
                id!!
                password!!
                PublicKeyCredential(password, data, 1)
            } catch (e: Exception) {
                UnsupportedCredential(type, data)
            }
        }
        "androidx.credentials.TYPE_DIGITAL_CREDENTIAL" -> {
            try {
                val requestValue = data.get("androidx.credentials.BUNDLE_KEY_REQUEST_JSON")
                // The request may be stored as bytes, decoded with the shared charset, or as a
                // string; any other type fails the cast and falls back.
                val requestJson = if (requestValue is ByteArray) {
                    String(requestValue, CharsetHolder.charset)
                } else {
                    requestValue as String
                }
                PublicKeyCredential(requestJson, data, 0)
            } catch (e: Exception) {
                UnsupportedCredential(type, data)
            }
        }

        "androidx.credentials.TYPE_RESTORE_CREDENTIAL" -> {
            // A missing response throws NoCredentialException; an empty string or text that is not
            // a JSON object throws IllegalArgumentException.
            val responseJson = data.getString(
                "androidx.credentials.BUNDLE_KEY_GET_RESTORE_CREDENTIAL_RESPONSE"
            ) ?: throw NoCredentialException("The device does not contain a restore credential.")

            val credential = PublicKeyCredential(
                "androidx.credentials.TYPE_RESTORE_CREDENTIAL",
                data
            )

            if (responseJson.isEmpty()) {
                throw IllegalArgumentException(
                    "authenticationResponseJson must not be empty, and must be a valid JSON"
                )
            }
            try {
                JSONObject(responseJson)
            } catch (e: Exception) {
                throw IllegalArgumentException(
                    "authenticationResponseJson must not be empty, and must be a valid JSON"
                )
            }
            credential
        }
        else -> UnsupportedCredential(type, data)
    }
}

/**
 * True for the development package id in a debuggable build, or for the release package id in a
 * non-debuggable build whose manifest sets the tracking flag. Unlike isContentSizingEnabled, a
 * missing package throws NameNotFoundException.
 */
fun isTrackingPackage(context: Context): Boolean {
    val info = context.packageManager.getApplicationInfo(
        context.packageName,
        PackageManager.GET_META_DATA
    )
    val isDebuggable = (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    val hasTrackingFlag =
        info.metaData?.getBoolean("au.com.draretro.mobile.PRODUCTION_TRACKING_ENABLED", false)
            ?: false

    return (context.packageName == "au.com.draretro.mobile.dev" && isDebuggable) ||
            (context.packageName == "au.com.draretro.mobile" && !isDebuggable && hasTrackingFlag)
}

/**
 * When a remote tracker is present, the context and id are sent at once in a transaction;
 * otherwise the attribution is queued in pending. A RemoteException is logged, not thrown.
 */
fun addInternalUsageAttribution(context: Context, attributionId: String) {
    try {
        val attribution = UsageAttribution(context, attributionId)
        if (UsageTracker.remote != null) {
            val remote = UsageTracker.remote!!
            val holder = ContextHolder(context)
            val parcel = remote.obtainParcel()
            ParcelConstants.writeContextHolder(parcel, holder)
            parcel.writeString(attributionId)
            remote.transact(parcel, 12)
        } else {
            UsageTracker.pending.add(attribution)
        }
    } catch (e: RemoteException) {
        Log.e("ar", "Failed to add internal usage attribution id.", e)
    }
}

fun registerHandler(
    job: Job,
    immediate: Boolean,
    callback: Callback
): DisposableHandle {
    // JobSupport jobs register directly. Other jobs get the callback's invoke wrapped as a
    // function reference, with its on-cancelling flag passed through.
    if (job is JobSupport) {
        return job.registerOnCompletion(immediate, callback)
    }

    return job.invokeOnCompletion(
        callback.isOnCancelling(),
        immediate,
        FunctionReference(1, callback, Callback::class.java, "invoke", "invoke(Ljava/lang/Throwable;)V", 0, 0)
    )
}
