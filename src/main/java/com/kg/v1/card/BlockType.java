package com.kg.v1.card;

/**
 * How a block card (a header between parts of a list) is drawn.
 */
public enum BlockType {
    /** A plain dividing line. */
    SplitLine
}
