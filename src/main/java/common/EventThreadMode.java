/*
 * Single-constant enum that OnEvent requires as its threadMode value.
 */
package common;

public enum EventThreadMode {
    MAIN
}
