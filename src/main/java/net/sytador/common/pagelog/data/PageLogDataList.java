/*
 * Concrete list type that lets Gson deserialize stored page log JSON.
 */
package net.sytador.common.pagelog.data;

import java.util.ArrayList;

public class PageLogDataList extends ArrayList<PageLogData> {

}
