package com.obmebex.rmfon.classes;

/**
 * An element that PrilavelList can find by its id.
 */
public interface IIdComparable<K> {
    K getId();
}
