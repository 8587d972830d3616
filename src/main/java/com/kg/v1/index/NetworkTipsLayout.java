/*
 * Shows a strip that tells the user the network is off and opens the Wi‑Fi settings when tapped.
 * On attach it registers with EventBus and snaps to full or zero height based on the current
 * network status. NetworkChangedEvent then drives expand and collapse, which animate the layout
 * height over 100 ms with one reused ValueAnimator. Every frame writes the height into the layout
 * params and passes it to SizeChangeListener, so a parent can follow the change. Screen
 * orientation is locked while the strip is open, and detaching unregisters the strip and cancels
 * the animator.
 */
package com.kg.v1.index;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kg.v1.eventbus.NetworkChangedEvent;

import com.kg.v1.index.base.ScreenOrientationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.qcode.qskinloader.SkinManager;

import appcontext.AppContext;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.CommonUtils;

public class NetworkTipsLayout extends RelativeLayout implements View.OnClickListener {
    private View                    rootView;
    private NetworkTipsViewHolder   viewHolder;

    // 高度变化动画
    private ValueAnimator           heightAnimator;
    /** 提示栏展开高度 */
    private float                   expandedHeight  = 0f;
    /** 当前高度 */
    private float                   currentHeight   = 0f;
    /** 是否处于展开状态 */
    private boolean                 isOpen          = false;
    /** 开关 */
    private boolean                 expandEnabled   = true;

    /** 尺寸变化监听器 */
    private SizeChangeListener      sizeChangeListener;

    public NetworkTipsLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public NetworkTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NetworkTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this layout itself, so rootView is this view and
        // the holder looks up children from it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.kg_network_tips_layout, this, true);
        viewHolder = new NetworkTipsViewHolder(this);
        SkinManager.getInstance().applySkin(this, true);

        viewHolder.closeView.setOnClickListener(this);
        // getDimension returns pixels, so every height here is in pixels.
        expandedHeight = getResources().getDimension(R.dimen.network_tips_height);

        // A tap anywhere on the strip except the close image opens Wi‑Fi settings; any failure is
        // only printed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CommonUtils.openWifiSetting(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach is paired with unregistration on detach, because EventBus refuses
        // to register the same subscriber twice.
        EventBus.getDefault().register(this);

        NetWorkTypeUtils.NetworkStatus currentStatus = NetWorkTypeUtils.getNetworkStatus(AppContext.getContext());
        // Relies on the parent having set layout params. The snap has no animation, and GONE hides
        // the closed strip entirely.
        if (currentStatus == NetWorkTypeUtils.NetworkStatus.OFF) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) expandedHeight;
            setLayoutParams(layoutParams);
            setVisibility(View.VISIBLE);
            isOpen = true;
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
            setVisibility(View.GONE);
            isOpen = false;
        }

        ScreenOrientationHelper.setOrientationLocked(currentStatus == NetWorkTypeUtils.NetworkStatus.OFF);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangedEvent event) {
        DebugLog.e("NetworkTipsLayout", "onNetworkChangedEvent=" + event.enable + " mOpenState=" + isOpen);
        // enable true means the network is back, so the strip collapses.
        if (event.enable) {
            collapse();
        } else {
            expand();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Skips the isOpen guard, so closing always animates. Because isOpen becomes false, a
            // later offline event expands the strip again.
            animateToHeight(true, 0);
        }
    }

    public void collapse() {
        // The guards in collapse and expand keep a repeated event from restarting an animation
        // toward the height it is already heading for.
        if (isOpen) {
            animateToHeight(true, 0);
        }
    }

    public void expand() {
        if (!isOpen) {
            animateToHeight(false, expandedHeight);
        }
    }

    /** 设置开关，不可用时只进行高度变化，但是不显示view */
    public void setExpandEnable(boolean enable) {
        this.expandEnabled = enable;
    }

    private void animateToHeight(final boolean close, final float toHeight) {
        try {
            if (DebugLog.isDebug()) {
                DebugLog.e("NetworkTipsLayout", "close=" + close);
            }

            // isOpen records the target at once, so a call made mid-animation sees where the strip
            // is heading, not where it is.
            isOpen = (!close);

            if (heightAnimator == null) {
                heightAnimator = new ValueAnimator();
            }

            // When interrupted, the animator is cancelled and currentHeight keeps its last frame
            // value. For example, if an expand has reached 30 px when a collapse arrives, the new
            // animation runs from 30 to 0 rather than from expandedHeight.
            if (heightAnimator.isRunning()) {
                heightAnimator.cancel();
            } else {
                currentHeight = (close ? expandedHeight : 0f);
            }

            // Set on collapse as well, so after closing the strip stays VISIBLE at height 0
            // instead of GONE.
            setVisibility(expandEnabled ? View.VISIBLE : INVISIBLE);

            ScreenOrientationHelper.setOrientationLocked(!close);

            heightAnimator.setFloatValues(currentHeight, toHeight);
            heightAnimator.setDuration(100);
            // The animator is reused, so old listeners are removed to stop them piling up across
            // calls.
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator anim) {
                    Float value = (Float) anim.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    // intValue truncates, so a frame value of 47.9 gives a 47 px height.
                    layoutParams.height = value.intValue();
                    setLayoutParams(layoutParams);
                    currentHeight = value;

                    if (sizeChangeListener != null) {
                        sizeChangeListener.onNetworkTipsLayoutSizeChange(currentHeight);
                    }
                }
            });
            heightAnimator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // 取消动画
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
    }

    public void setNetworkTipsLayoutListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public interface SizeChangeListener {
        void onNetworkTipsLayoutSizeChange(float currentHeight);
    }

    /**
     * Looks up the child views once at inflation.
     */
    static class NetworkTipsViewHolder {
        ImageView       markView;
        TextView        msgView;
        ImageView       closeView;

        NetworkTipsViewHolder(View rootView) {
            markView = (ImageView) rootView.findViewById(R.id.iv_mark);
            msgView = (TextView) rootView.findViewById(R.id.tv_msg);
            closeView = (ImageView) rootView.findViewById(R.id.iv_close);
        }
    }
}
