/*
 * Two in-app page strings that differ only in their tab value.
 */
package net.sytador.common.qstyle.main;

public interface MainNativePage {
    String MAIN_THEME_NATIVE = "style://main?tab=theme";
    String MAIN_HOME_NATIVE = "style://main?tab=home";
}
