package com.kg.v1.card.view;

/**
 * The square play card; here only its debug label of a video's recommendation type.
 */
public class KgPlaySquareCardViewImpl {

    public static CharSequence getRecTypeText(int recType) {
        return "rec " + recType;
    }
}
