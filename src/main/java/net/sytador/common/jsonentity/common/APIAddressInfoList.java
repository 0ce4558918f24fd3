/*
 * A named ArrayList of APIAddressInfo entries, so a JSON array of addresses maps to one concrete
 * type.
 */
package net.sytador.common.jsonentity.common;

import java.util.ArrayList;

public class APIAddressInfoList extends ArrayList<APIAddressInfo> {
}
