/*
 * Declares an empty class in the dbmodels package, with no fields or methods.
 */
package com.obmebex.rmfon.dbmodels;

public class LastStation {
}
