package net.sytador.qlibrary.utils;

import java.util.ArrayList;

/**
 * 푸시 기록 (받은 순서).
 */
public class PushDataList extends ArrayList<PushData> {
}
