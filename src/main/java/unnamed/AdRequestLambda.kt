/*
 * Runs one of three suspendable actions chosen by kind, casting the untyped subject and context to
 * the types that branch needs, so a mismatched kind fails with ClassCastException. Kind 0 turns
 * the subject string into a y85 for c88.w, kind 1 works on a qd2 context, and every other kind
 * passes a w built from flag and context to h.l.
 */
package unnamed

import ads_mobile_sdk.qd2
import ads_mobile_sdk.qh3
import ads_mobile_sdk.ws0
import com.moloco.sdk.internal.publisher.s0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.w
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.y

class AdRequestLambda(
    private val kind: Int,
    private val subject: Any,
    private val context: Any,
    private val flag: Boolean,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                val y2 = y85(subject as String)
                val a = (context as bb6).a
                c88.w(cb6.a(a), s0(y2, flag, null))
            }
            1 -> {
                val qd = context as qd2
                val e = qd.e
                val d = qd.d
                val j = qd.j
                val t1 = (subject as qh3).b.t
                t1?.let {
                    j.a(it, d.l(), e)
                }
                val ws = j.a(d.l(), e)
                // Without flag, j.d runs for any status except INVALID; with flag, j.c runs only
                // when the status is HAS_WATERFALL.
                if (!flag) {
                    if (ws != ws0.INVALID) {
                        j.d(d.l(), e)
                    }
                } else {
                    if (ws == ws0.HAS_WATERFALL) {
                        j.c(d.l(), e)
                    }
                }
            }
            else -> {
                val h = (subject as q20).h as jl6
                val openedActivity = w(flag, context as y)
                h.l(null, openedActivity)
            }
        }
    }
}
