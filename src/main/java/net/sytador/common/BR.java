/*
 * Holds the single data-binding id constant, zero, under the name _all.
 */
package net.sytador.common;

public class BR {
    public static final int _all = 0;
}
