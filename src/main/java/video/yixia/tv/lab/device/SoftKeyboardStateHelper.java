/*
 * Watches every global layout of an activity's window and reports when the part of the window
 * hidden below its visible frame crosses a quarter of the root height. The opened flag makes each
 * listener hear only changes, not every layout pass.
 */
package video.yixia.tv.lab.device;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, from how much of the window's content it
 * covers.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View rootView;
    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private boolean opened;

    public SoftKeyboardStateHelper(Activity activity) {
        // The decor view is used because its visible display frame shrinks when the keyboard
        // covers the window.
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        // A listener added later hears only the changes that come after it is added, not the
        // current state.
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // For example, with a root height of 2000 and a visible bottom of 1200, covered is 800.
        int covered = rootView.getRootView().getHeight() - visible.bottom;
        // a quarter of the screen or more is the keyboard, less is a system bar
        if (!opened && covered > rootView.getRootView().getHeight() / 4) {
            // With that root height the threshold is 500, so 800 opens the keyboard and listeners
            // get 800 as its height.
            opened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(covered);
            }
        } else if (opened && covered <= rootView.getRootView().getHeight() / 4) {
            // Falling back to 500 or less closes it; values that stay on one side fire nothing.
            opened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
