package net.sytador.common.jsonentity;

import java.util.HashMap;

/**
 * Gson model of ContentsIntroBanner3/Contents.json: the intro banner of each nation code ("SG").
 */
public class ContentsIntroDataMap extends HashMap<String, IntroImageItem> {
}
