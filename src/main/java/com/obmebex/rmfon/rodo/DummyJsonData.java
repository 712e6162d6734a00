/*
 * Binds the shared reply envelope to an untyped Object payload.
 */
package com.obmebex.rmfon.rodo;

public class DummyJsonData extends BaseJsonData<Object> {

}
