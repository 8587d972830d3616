package com.kg.v1.index.base;

import android.support.v4.app.Fragment;

/**
 * The player of a feed's cards, over the card that plays.
 */
public class FloatViewPlayerManagerFragment extends Fragment {
}
