/*
 * Shows an ad's landing page in a WebView fragment nested in a parent fragment's container. The
 * static method reuses the fragment it is given, or makes one, and stores the ad before any view
 * exists. onCreateView then loads that ad's URL. hideSelf only hides the fragment, so a later call
 * that passes it back finds it added and reloads it in place.
 */
package com.kg.v1.player.model;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mirovex.ads.model.AdItem;

/**
 * The landing page of the ad video playing, over the details pane.
 */
public class PlayerAdWebViewFragment extends Fragment {

    private static final String TAG = "PlayerAdWebViewFragmentInPlayerDetails";

    private AdItem adItem;
    private WebView webView;

    /** Shows the ad's landing page in the parent's container, reusing the page already there. */
    public static PlayerAdWebViewFragment overrideRequestShowAdWebViewFragment(int containerId, Fragment parent,
                                                                               PlayerAdWebViewFragment existing, AdItem adItem) {
        PlayerAdWebViewFragment fragment = existing != null ? existing : new PlayerAdWebViewFragment();
        fragment.adItem = adItem;
        // An added fragment keeps its WebView, so the new landing URL loads into it and the
        // fragment is shown again after hideSelf.
        if (fragment.isAdded()) {
            fragment.webView.loadUrl(adItem.getLanding_url());
            parent.getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            // A new or unattached fragment goes in with replace. Its URL loads later in
            // onCreateView from the adItem set above.
            parent.getChildFragmentManager().beginTransaction().replace(containerId, fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(getContext());
        // Without an ad the WebView stays blank until a reused call loads one.
        if (adItem != null) {
            webView.loadUrl(adItem.getLanding_url());
        }
        return webView;
    }

    public void hideSelf() {
        // The fragment is hidden, not removed, so its WebView and page stay for the next show.
        if (isAdded()) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }
}
