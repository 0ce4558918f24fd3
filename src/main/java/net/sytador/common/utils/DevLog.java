/*
 * Logging hooks whose two overloads take a message and do nothing.
 */
package net.sytador.common.utils;

public class DevLog {

    public static void devLog(String title) {
    }

    public static void devLog(String tag, String title) {
    }

}
