/*
 * Static helpers over Android platform APIs: a JobScheduler limited to the WorkManager job
 * namespace, a GraphemeClusterSegmentFinder built from a text and its paint, and a cast to
 * SegmentFinder.
 */
package androidx.compose.foundation.text.input.internal;

import android.app.job.JobScheduler;
import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;
import android.text.TextPaint;

public abstract class j_2 {
   public static JobScheduler forWorkManagerNamespace(JobScheduler scheduler) {
      // Jobs scheduled through the returned scheduler are kept apart from jobs in the app's
      // default namespace.
      return scheduler.forNamespace("androidx.work.systemjobscheduler");
   }

   public static GraphemeClusterSegmentFinder newGraphemeClusterSegmentFinder(CharSequence sequence, TextPaint paint) {
      return new GraphemeClusterSegmentFinder(sequence, paint);
   }

   public static SegmentFinder asSegmentFinder(Object value) {
      // Throws ClassCastException when value is not a SegmentFinder. A null value comes back as
      // null.
      return (SegmentFinder)value;
   }

   // Intentionally empty.
   public static void noOp() {
   }
}
