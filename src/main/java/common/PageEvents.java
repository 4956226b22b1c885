/*
 * Page event types; posting BackEvent finishes the pay page, as its test shows.
 */
package common;

public class PageEvents {
    public static class BackEvent {
    }
}
