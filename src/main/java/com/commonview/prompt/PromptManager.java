package com.commonview.prompt;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's short prompts.
 */
public class PromptManager {

    private static final PromptManager sInstance = new PromptManager();

    public static PromptManager getInstance() {
        return sInstance;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
