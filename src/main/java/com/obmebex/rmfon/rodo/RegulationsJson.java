/*
 * Reply envelope whose data payload is parsed as RegulationsData.
 */
package com.obmebex.rmfon.rodo;

public class RegulationsJson extends BaseJsonData<RegulationsData> {
}
