package io;

/**
 * A view that a presenter drives.
 */
public interface BaseView {
}
