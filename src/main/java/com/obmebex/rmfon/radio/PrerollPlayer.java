/*
 * Declares PrerollPlayer as a public class whose body is empty.
 */
package com.obmebex.rmfon.radio;

public class PrerollPlayer {
}
