/*
 * Shows and hides the overlay bars of the photo detail screen, a title layout and a bottom layout,
 * and shows a separate picture-content layout in their place while they are hidden. bindViews must
 * run first: it finds the views and clears the detached flag, and setVisibleAnimated dereferences
 * the bars without null checks. barVisible holds the state that bind, toggle and
 * setVisibleAnimated change; onSlide fades whichever set is showing in step with a dismiss drag,
 * and resetAlpha animates it back. setContent writes a position/count indicator and the item's
 * caption. The compact subclass binds other views, uses the caption view as its title bar and sets
 * backgrounds from a login-state resource.
 */
package com.kg.v1.news.photo;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcontext.AppContext;

import com.kg.v1.index.follow.SubscribeCombinationView;

import login.LoginStateUtil;

import newsmodel.PhotoDetailData;
import newsmodel.PhotoDetailItem;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;

public class PhotoDetailBarController {

    /**
     * Milliseconds used by every fade in this class.
     */
    private static final int ANIMATION_DURATION = 150;
    protected Context context;
    protected TextView contentText;
    protected SubscribeCombinationView userInfoView;
    protected View titleLayout;
    protected View bottomLayout;
    protected int screenHeight;
    /**
     * Drag distance in pixels, from the margin_60 dimension, at which onSlide reaches alpha 0.
     */
    protected float maxSlideDistance;
    protected DisplayMetrics displayMetrics;
    private View pictureContentLayout;
    private TextView saveText;
    private TextView pageText;
    /**
     * Starts true; bindViews applies it to the views without animation.
     */
    private boolean barVisible = true;
    /**
     * Upper alpha bound for onSlide.
     */
    private float maxAlpha = 1.0f;
    /**
     * 解绑后置为true，动画结束回调不再处理
     */
    protected boolean detached = true;
    /**
     * Registered only on the bottom bar's fade-out; the bars stay visible while fading and are set
     * GONE only when the fade ends, with the picture-content layout made visible.
     */
    private Animator.AnimatorListener hideAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {

            if (detached) {
                return;
            }
            if (bottomLayout == null || titleLayout == null || pictureContentLayout == null) {
                return;
            }
            UIUtils.setViewVisibility(bottomLayout, View.GONE);
            UIUtils.setViewVisibility(titleLayout, View.GONE);
            UIUtils.setViewVisibility(pictureContentLayout, View.VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Registered only on the bottom bar's fade-in; when it ends, the bars are fixed visible and
     * the picture-content layout is hidden.
     */
    private Animator.AnimatorListener showAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            if (detached) {
                return;
            }
            if (bottomLayout == null || titleLayout == null || pictureContentLayout == null) {
                return;
            }
            UIUtils.setViewVisibility(bottomLayout, View.VISIBLE);
            UIUtils.setViewVisibility(titleLayout, View.VISIBLE);
            UIUtils.setViewVisibility(pictureContentLayout, View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Bars start shown only when none of the three hide conditions on the data holds; null data
     * hides them. Either way the change is applied without animation.
     */
    public void bind(PhotoDetailData data) {
        if (data != null) {
            setVisibleAnimated(!(data.hidesBarOnOpen() || data.hidesBarForContent() || data.hidesBarForSource()), false);
            if (userInfoView != null) {
                userInfoView.setUserInfo(data.userInfo);
            }
        } else {
            setVisibleAnimated(false, false);
        }
    }

    public void toggle() {
        setVisibleAnimated(!barVisible, true);
    }

    /**
     * 是否可见
     */
    public boolean isVisible() {
        return barVisible;
    }

    /**
     * 查询View，设置事件回调
     */
    public void bindViews(ViewGroup photoDetailViewLayout,
                          View.OnClickListener clickListener,
                          SubscribeCombinationView.SubscribeCombinationCallback userInfoCallback
    ) {
        detached = false;
        context = photoDetailViewLayout.getContext();
        displayMetrics = photoDetailViewLayout.getContext().getResources().getDisplayMetrics();
        pictureContentLayout = photoDetailViewLayout.findViewById(R.id.picture_content_layout);
        bottomLayout = photoDetailViewLayout.findViewById(R.id.bb_pic_content_comment_root);
        titleLayout = photoDetailViewLayout.findViewById(R.id.news_details_title_ly);
        // Draws the title above its siblings.
        titleLayout.bringToFront();
        maxSlideDistance = photoDetailViewLayout.getContext().getResources().getDimension(R.dimen.margin_60);
        screenHeight = UIUtils.getScreenHeight(AppContext.getContext());
        ImageView title_back_img = (ImageView) photoDetailViewLayout.findViewById(R.id.news_details_title_back_img);
        title_back_img.setOnClickListener(clickListener);
        userInfoView = (SubscribeCombinationView) photoDetailViewLayout.findViewById(R.id.news_details_user_info_ly);
        ((TextView) photoDetailViewLayout.findViewById(R.id.user_info_name_tx)).setTextColor(Color.WHITE);
        userInfoView.setTextSizes(10, 13);
        userInfoView.setSubscribeCombinationCallback(userInfoCallback);
        saveText = (TextView) photoDetailViewLayout.findViewById(R.id.bb_pic_content_save_txt);
        pageText = (TextView) photoDetailViewLayout.findViewById(R.id.bb_pic_content_tv);
        saveText.setOnClickListener(clickListener);

        contentText = (TextView) photoDetailViewLayout.findViewById(R.id.bb_pic_content_with_comment_tv);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Caption height depends on screen density, see getMaxLinesForDpi.
        contentText.setMaxLines(getMaxLinesForDpi(AppContext.getContext()));
        // Applies the current state so the bars and the picture-content layout always show
        // opposite visibility.
        UIUtils.setViewVisibility(bottomLayout, barVisible ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(titleLayout, barVisible ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(pictureContentLayout, !barVisible ? View.VISIBLE : View.GONE);
    }

    public void markDetached() {
        detached = true;
    }

    /**
     * 根据是否可见设置相关效果
     */
    public void setVisibleAnimated(boolean visible, boolean animated) {
        // barVisible is reused as a scratch flag: true selects the hide branch. For visible=false
        // it becomes true, the hide branch runs and sets it back to false, so in both branches it
        // ends equal to visible.
        barVisible = !visible;
        if (barVisible) {
            barVisible = false;
            if (animated) {
                // 隐藏的动画
                bottomLayout.animate().alpha(0).setDuration(ANIMATION_DURATION).setListener(hideAnimatorListener).start();
                titleLayout.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
                // Made visible before its fade-in so the fade can be seen.
                UIUtils.setViewVisibility(pictureContentLayout, View.VISIBLE);
                if (pictureContentLayout != null) {
                    pictureContentLayout.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
                }
            } else {
                UIUtils.setViewVisibility(bottomLayout, View.GONE);
                UIUtils.setViewVisibility(titleLayout, View.GONE);
                UIUtils.setViewVisibility(pictureContentLayout, View.VISIBLE);
            }
        } else {
            barVisible = true;
            if (animated) {
                // 显示的动画
                UIUtils.setViewVisibility(bottomLayout, View.VISIBLE);
                UIUtils.setViewVisibility(titleLayout, View.VISIBLE);
                bottomLayout.animate().alpha(1).setDuration(ANIMATION_DURATION).setListener(showAnimatorListener).start();
                titleLayout.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
                if (pictureContentLayout != null) {
                    pictureContentLayout.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
                }
            } else {
                UIUtils.setViewVisibility(bottomLayout, View.VISIBLE);
                UIUtils.setViewVisibility(titleLayout, View.VISIBLE);
                UIUtils.setViewVisibility(pictureContentLayout, View.GONE);
            }
        }
    }

    /**
     * 图片下方的文字内容，在高分屏时需要更多行
     */
    protected int getMaxLinesForDpi(Context context) {
        int result = 0;
        if (context != null) {
            int dpi = UIUtils.getDpi(context);
            if (dpi <= 120) {
                result = 6;
            } else if (dpi <= 160) {
                result = 7;
            } else if (dpi <= 240) {
                result = 8;
            } else if (dpi <= 320) {
                result = 9;
            } else {
                result = 10;
            }
        }
        return result;
    }

    /**
     * The position is written as passed; the caller decides whether it counts from 0 or 1. With
     * position 2 and count 9 the text is "2/9", start is 1 and end is 3, so the span covers "/9"
     * and the "2" keeps the TextView's own size.
     */
    private void appendPageNumber(SpannableStringBuilder builder, int pageCount, int position) {
        // 如： 5/3
        String pageIndicator = position + "/" + pageCount;
        int start = pageIndicator.indexOf("/");
        int end = pageIndicator.length();
        builder.append(pageIndicator);
        // 13sp converted to pixels for this display; the span's false flag means the size is in
        // pixels.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, displayMetrics);
        builder.setSpan(new AbsoluteSizeSpan(textSize, false), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The trailing space keeps the caption from touching the indicator.
        builder.append(" ");
    }

    /**
     * The caption view gets the indicator followed by the item content; the page view gets the
     * indicator alone.
     */
    public void setContent(@NonNull PhotoDetailItem item, int count, int position) {
        if (contentText != null) {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            appendPageNumber(spannable, count, position);
            spannable.append(item.content);
            contentText.setText(spannable, TextView.BufferType.SPANNABLE);
            // ScrollingMovementMethod keeps the earlier scroll offset, so the caption is scrolled
            // back to its top for each new item.
            contentText.scrollTo(contentText.getScrollX(), 0);
        }

        if (pageText != null) {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            appendPageNumber(spannable, count, position);
            pageText.setText(spannable);
        }
    }

    /**
     * Turns the drag fraction of screen height into pixels, clamps it at maxSlideDistance and
     * lowers alpha linearly. With screenHeight 1920 and fraction 0.02 the drag is 38.4px; if
     * maxSlideDistance is 120px, alpha is 1 - 0.32 = 0.68, and any drag of 120px or more gives 0.
     */
    public void onSlide(float fraction) {
        if (titleLayout == null || bottomLayout == null) {
            return;
        }
        float multiplier = fraction * screenHeight;
        if (Float.compare(multiplier, maxSlideDistance) > 0) {
            multiplier = maxSlideDistance;
        }
        float fractionAlpha = multiplier / maxSlideDistance;
        float alpha = maxAlpha - fractionAlpha * maxAlpha;
        if (barVisible) {
            titleLayout.setAlpha(alpha);
            bottomLayout.setAlpha(alpha);
        } else {
            if (pictureContentLayout != null) {
                pictureContentLayout.setAlpha(alpha);
            }
        }
    }

    /**
     * Animates back to full opacity only the set currently showing, matching what onSlide faded.
     */
    public void resetAlpha() {
        if (titleLayout == null || bottomLayout == null) {
            return;
        }
        if (barVisible) {
            titleLayout.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
            bottomLayout.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
        } else {
            if (pictureContentLayout != null) {
                pictureContentLayout.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
            }
        }
    }

    /**
     * Does not call the parent's bindViews, so pictureContentLayout, userInfoView and pageText
     * stay null here: bind skips the user info, setContent fills only the caption, and the
     * animator listeners return before changing visibility, so animated toggles change only alpha.
     */
    public static class CompactPhotoDetailBarController extends PhotoDetailBarController {
        private TextView headerText;
        /**
         * A separate field because the parent's saveText is private.
         */
        private TextView saveText2;

        /**
         * 查询View，设置事件回调
         */
        @Override
        public void bindViews(ViewGroup photoDetailViewLayout, View.OnClickListener clickListener, SubscribeCombinationView.SubscribeCombinationCallback userInfoCallback) {
            detached = false;
            context = photoDetailViewLayout.getContext();
            displayMetrics = photoDetailViewLayout.getContext().getResources().getDisplayMetrics();
            maxSlideDistance = photoDetailViewLayout.getContext().getResources().getDimension(R.dimen.margin_60);
            screenHeight = UIUtils.getScreenHeight(AppContext.getContext());
            contentText = (TextView) photoDetailViewLayout.findViewById(R.id.bb_pic_content_tv);
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
            contentText.setMaxLines(getMaxLinesForDpi(AppContext.getContext()));
            saveText2 = (TextView) photoDetailViewLayout.findViewById(R.id.bb_pic_content_save_txt);
            saveText2.setOnClickListener(clickListener);
            // The caption view plays the title role, so toggling and sliding act on the caption
            // and the bottom bar.
            titleLayout = contentText;

            bottomLayout = photoDetailViewLayout.findViewById(R.id.bb_pic_bottom_ly);
            // Both bars use the same login-state resource; the bottom copy is decoded and rotated
            // 180 degrees so it is drawn upside down compared with the top.
            titleLayout.setBackgroundResource(LoginStateUtil.getBarBackgroundRes());
            Matrix matrix = new Matrix();
            matrix.setRotate(180);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), LoginStateUtil.getBarBackgroundRes());
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(rotatedBitmap);
            bottomLayout.setBackgroundDrawable(bitmapDrawable);
        }
    }
}
