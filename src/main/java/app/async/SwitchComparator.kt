/*
 * Provides one Comparator whose ordering is picked by kind, covering files, SDK report records,
 * cache spans, slow-motion segments, doubles and string-keyed map entries. Each branch casts both
 * arguments to its own type, so a comparator must only sort elements of the type its kind expects.
 * Several kinds put newer or later items first by swapping operands: file names in reverse (1),
 * modification times (9) and report timestamps (3 to 5). In the report kinds, a report without a
 * timestamp goes ahead of one that has one.
 */
package app.async

import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.extractor.metadata.mp4.SlowMotionData
import app.fensatix.FensaTixHelper
import com.uxcam.internals.oa
import com.uxcam.internals.wp
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.anrreport.ANRHandler
import com.facebook.internal.instrument.errorreport.ErrorReportData
import storage.FileNaming
import java.io.File

/**
 * Kind is fixed at construction. Any value not listed, such as 10 or a negative number, falls
 * through to the map-entry branch.
 */
class SwitchComparator(
    val kind: Int
) : Comparator<Any?> {
    override fun compare(
        a: Any?,
        b: Any?
    ): Int = when (kind) {
        0 -> {
            oa.a(a as wp, b as wp)
        }

        // Names in reverse order: b is compared with a, so "b.txt" sorts before "a.txt".
        1 -> {
            val first = a as File
            (b as File).name.compareTo(first.name)
        }

        // Only the first FileNaming.PREFIX_LENGTH characters are compared, so names sharing that
        // prefix compare equal. A name shorter than the prefix throws
        // StringIndexOutOfBoundsException.
        2 -> {
            val first = a as File
            val second = b as File
            val name = first.name
            val prefixLength = FileNaming.PREFIX_LENGTH
            name.substring(0, prefixLength).compareTo(second.name.substring(0, prefixLength))
        }

        3 -> {
            val first = a as InstrumentData
            val second = b as InstrumentData
            var result = 0
            // If ANRHandler is flagged as crashing, or the comparison throws, the pair compares
            // equal (0).
            if (!FensaTixHelper.isTracked(ANRHandler::class.java)) {
                try {
                    val l1 = timestampOf(first)
                    result = if (l1 == null) {
                        -1
                    } else {
                        val l2 = timestampOf(second)
                        // With timestamps 100 for first and 200 for second, 200.compareTo(100) is
                        // positive, so the newer report sorts first.
                        if (l2 == null) 1 else l2.compareTo(l1)
                    }
                } catch (e: Throwable) {
                    FensaTixHelper.reportCrash(e, ANRHandler::class.java)
                }
            }
            result
        }

        4 -> {
            val first = a as InstrumentData
            val second = b as InstrumentData
            // getDeclaredField looks only at the report's own class. This kind has no crash guard,
            // so a missing field or any reflection failure propagates out of the sort.
            val l1 = timestampOf(first)
            if (l1 == null) {
                -1
            } else {
                val l2 = timestampOf(second)
                if (l2 == null) 1 else l2.compareTo(l1)
            }
        }

        // Error reports follow the same newest-first rule as kind 4.
        5 -> {
            val first = a as ErrorReportData
            val second = b as ErrorReportData
            val l1 = timestampOf(first)
            if (l1 == null) {
                -1
            } else {
                val l2 = timestampOf(second)
                if (l2 == null) 1 else l2.compareTo(l1)
            }
        }

        6 -> {
            // Least recently touched first; spans touched at the same time keep their own order.
            val first = a as CacheSpan
            val second = b as CacheSpan
            if (first.lastTouchTimestamp == second.lastTouchTimestamp) first.compareTo(second)
            else if (first.lastTouchTimestamp < second.lastTouchTimestamp) -1 else 1
        }

        // Uses the segment type's own comparator, which orders by start, then end, then divisor.
        7 -> {
            SlowMotionData.Segment.BY_START_THEN_END_THEN_DIVISOR.compare(
                a as SlowMotionData.Segment,
                b as SlowMotionData.Segment
            )
        }

        // Natural double order. compareTo puts NaN after every other value and -0.0 before 0.0.
        8 -> {
            val n1 = a as Double
            n1.compareTo(b as Double)
        }

        // Most recently modified first. A file that does not exist reports 0 and so sorts last.
        9 -> {
            val first = a as File
            (b as File).lastModified().compareTo(first.lastModified())
        }

        else -> {
            // Entries are ordered by key in case-sensitive String order, so "B" sorts before "a".
            val l1 = a as Map.Entry<String, *>
            val l2 = b as Map.Entry<String, *>
            l1.key.compareTo(l2.key)
        }
    }

    /** The report's time, which the SDK keeps in a private field and orders its reports by. */
    private fun timestampOf(report: Any): Long? =
        report.javaClass.getDeclaredField("timestamp").apply { isAccessible = true }.get(report) as Long?
}
