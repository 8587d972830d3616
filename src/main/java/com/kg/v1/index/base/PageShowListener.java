package com.kg.v1.index.base;

/**
 * A page that reports the cards it has shown.
 */
public interface PageShowListener {
}
