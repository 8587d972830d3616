/*
 * Shows short toasts through one shared instance, from either ready text or a string resource id.
 */
package com.commonview.prompt;

import android.content.Context;
import android.widget.Toast;

/**
 * Short prompts to the user.
 */
public class PromptManager {

    private static final PromptManager sInstance = new PromptManager();

    public static PromptManager getInstance() {
        return sInstance;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int is a resource id, not a number to display: Toast looks up its text.
     */
    public void show(Context context, int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }
}
