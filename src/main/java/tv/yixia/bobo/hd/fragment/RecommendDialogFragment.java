/*
 * Dialog fragment showing the recommend layout with no title, a transparent background, a dimmed
 * backdrop and wrap-content size. showRecommendDialog creates a new instance and shows it under a
 * fixed tag. show and dismissAllowingStateLoss catch and print any exception instead of throwing
 * it.
 */
package tv.yixia.bobo.hd.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import tv.yixia.bobo.hd.R;

public class RecommendDialogFragment extends DialogFragment{
    private static final String TAG = "HdRecommendFragment";

    public RecommendDialogFragment(){
    }

    public static void showRecommendDialog(FragmentManager fragmentManager){
        RecommendDialogFragment dialogFragment = new RecommendDialogFragment();
        dialogFragment.show(fragmentManager, TAG);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The removal of this instance is committed before super.show adds it again under the
            // given tag.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // No dismissal while the activity is finishing; a null activity throws here and is
            // caught below.
            if (!getActivity().isFinishing()) {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only drops the title.
        setStyle(DialogFragment.STYLE_NO_TITLE,0);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog already exists at this point, so its window can be styled.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dims what lies behind the dialog to 0.6, on a scale from 0 (no dimming) to 1 (fully
        // dark).
        params.dimAmount = 0.6f;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
