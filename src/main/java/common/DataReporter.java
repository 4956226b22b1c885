/*
 * Fire-and-forget GETs to report: position 29 gives /report?token=tk&position=29, and the
 * stay-time call appends start and end.
 */
package common;

public class DataReporter {
    public static void requestDataWithPosition(int position) {
        UserManager.INSTANCE.get(UserManager.INSTANCE.url("report", "position", position));
    }

    public static void requestDataWithPayStayTime(int position, long start, long end) {
        UserManager.INSTANCE.get(UserManager.INSTANCE.url("report", "position", position, "start", start, "end", end));
    }
}
