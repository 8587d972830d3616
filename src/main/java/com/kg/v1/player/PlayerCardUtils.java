/*
 * Helpers for the player page's card lists: find which card views are on screen, look up comment
 * cards by comment id, keep reply counts in step with the list, and pick media items and logo urls
 * near the visible window. The ListView helpers walk the visible children by index from 0 to last
 * minus first visible position and compare screen y coordinates against header and bottom bar
 * heights. The lookup helpers scan an adapter's card data list and return the first match.
 * updateReplyCount ties these together: it finds the parent comment, changes its count, refreshes
 * its view and removes or updates the related reply and more-block cards.
 */
package com.kg.v1.player;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.commonview.card.CardRecyclerViewAdapter;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.card.view.CardItemView;

import appcontext.AppContext;
import display.ScreenUtils;
import timeformat.TimeFormatter;
import precache.PreCacheConfig;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.SystemProperty;

/**
 * 播放页card相关的util
 */
public class PlayerCardUtils {
    /**
     * 得到ListView中基本可见的评论Card，不包含底部一半露出的Card和顶部一半露出的Card
     *
     * @param list 列表View
     * @return 与视频相关的评论Card，list或其Context为空时返回null
     */
    public static List<CardItemView> getVisibleCommentCards(String videoId, ListView list) {
        // A null list or context gives null. Any other case, including a null videoId, returns a
        // list that may be empty.
        if (list == null) {
            return null;
        }

        Context context = list.getContext();
        if (context == null) {
            return null;
        }

        int firstPosition = list.getFirstVisiblePosition();
        int lastPosition = list.getLastVisiblePosition();
        List<CardItemView> views = new ArrayList<>();
        int[] loc = new int[2];
        // This is the list's top edge on screen when the list reaches down to the screen bottom.
        // For example, a screen of 1920, a list of 1600 and a status bar of 60 give 260.
        int statusH = ScreenUtils.getScreenHeight() - list.getMeasuredHeight() - SystemProperty.getStatusBarHeight(context);
        int commentInputerH = (int) context.getResources().getDimension(R.dimen.margin_40);
        int backY = ScreenUtils.getScreenHeight() - commentInputerH;
        for (int i = 0; i <= lastPosition - firstPosition; i++) {
            View child = list.getChildAt(i);
            if (child instanceof CardItemView) {
                CardItemView cardView = ((CardItemView) child);
                child.getLocationOnScreen(loc);
                // Only the child's top edge is tested: a card whose top lies above the list top,
                // or at or below the input bar line, is left out. Plain, hot and child comments
                // are taken without checking the video id; god comments and replies must carry the
                // same video id.
                if (loc[1] >= statusH && loc[1] < backY && videoId != null) {
                    //评论
                    if ((cardView.getCardDataItem().getCardType() == CardType.Comment
                            || cardView.getCardDataItem().getCardType() == CardType.CommentHot
                            || cardView.getCardDataItem().getCardType() == CardType.ChildComment)) {
                        views.add(cardView);
                    } else if (cardView.getCardDataItem().getCardType() == CardType.GodComment &&
                            cardView.getCardDataItem().getCommentBean() != null && TextUtils.equals(cardView.getCardDataItem().getCommentBean().getVideoId(), videoId)) {
                        views.add(cardView);
                    } else if (cardView.getCardDataItem().getCardType() == CardType.CommentReply &&
                            cardView.getCardDataItem().getReplyBean() != null && TextUtils.equals(cardView.getCardDataItem().getReplyBean().getVideoId(), videoId)) {
                        views.add(cardView);
                    }
                }
            }
        }

        return views;
    }

    public static CardDataItemForMain buildCommentCard(CommentBeanMsg commentBeanMsg) {
        CardDataItemForMain comment = null;
        // Returns null when the message or its video comment is null; otherwise the fields are
        // copied into a new CommentBean instead of reusing the received one.
        if (commentBeanMsg != null && commentBeanMsg.videoComment != null) {
            CommentBean videoComment = commentBeanMsg.videoComment;
            comment = new CardDataItemForMain(CardType.Comment, null);

            CommentBean commentBean = new CommentBean();
            commentBean.setCmtId(videoComment.getCmtId());
            commentBean.setComment(videoComment.getComment());
            commentBean.setUserId(videoComment.getUserId());
            commentBean.setVideoId(videoComment.getVideoId());
            commentBean.setUp(videoComment.getUp());
            commentBean.setReplyNum(videoComment.getReplyNum());

            if (commentBeanMsg.user != null) {
                commentBean.setNickName(commentBeanMsg.user.getNickName());
                commentBean.setUserIcon(commentBeanMsg.user.getUserIcon());
            }

            // The add time is read as seconds and multiplied by 1000 to get milliseconds; a null
            // or non-numeric string makes Long.parseLong throw NumberFormatException.
            String commentTimeString = TimeFormatter.formatAddTime(AppContext.getContext(), System.currentTimeMillis(),
                    Long.parseLong(videoComment.getAddTime()) * 1000);
            commentBean.setAddTime(commentTimeString);

            // The supported flag is set only when the copied up value is exactly 1.
            commentBean.setSupport(commentBean.getUp() == 1 ? true : false);
            commentBean.setFeatured(videoComment.isFeatured());
            commentBean.setCommentAnnexes(videoComment.getCommentAnnexes());
            comment.setCommentBean(commentBean);
        }

        return comment;
    }

    /**
     * 得到ListView中基本可见的CardView
     *
     * @param list 列表View
     */
    public static List<CardItemView> getVisibleCards(AbsListView list) {
        // Never returns null; a null list gives an empty result.
        List<CardItemView> cards = new ArrayList();
        if (list != null) {
            int firstPosition = list.getFirstVisiblePosition();
            int lastPosition = list.getLastVisiblePosition();
            for (int i = 0; i <= lastPosition - firstPosition; i++) {
                View child = list.getChildAt(i);
                if (child instanceof CardItemView) {
                    cards.add((CardItemView) child);
                }
            }
        }

        return cards;
    }

    public static CardDataItemForMain findCardByTypeAndCmtId(List<CardDataItemForMain> list,
                                                             String cmtId, CardType type) {
        // Returns the first card of the given type whose id matches. Replies are matched on their
        // reply bean and every other type on its comment bean. Because TextUtils.equals is used, a
        // null cmtId matches a card whose id is also null.
        if (list != null) {
            for (CardDataItemForMain itemForMain : list) {
                if (itemForMain.getCardType() == type) {
                    if (type == CardType.CommentReply) {
                        if (TextUtils.equals(cmtId, itemForMain.getReplyBean().getCmtId())) {
                            return itemForMain;
                        }
                    } else {
                        if (TextUtils.equals(cmtId, itemForMain.getCommentBean().getCmtId())) {
                            return itemForMain;
                        }
                    }
                }
            }
        }

        return null;
    }

    public static CardDataItemForMain findCommentCard(CardAdapter adapter, String cmtId) {
        CardDataItemForMain itemForMain = null;

        if (adapter != null) {
            List<CardDataItemForMain> list = adapter.getCardDataList();
            if (list != null) {
                for (CardDataItemForMain item : list) {
                    // Plain, hot and god comments are matched on the comment bean and replies on
                    // the reply bean; child comments are not matched here, findChildCommentCard
                    // handles those.
                    if (((item.getCardType() == CardType.CommentHot || item.getCardType() == CardType.Comment
                            || item.getCardType() == CardType.GodComment)
                            && TextUtils.equals(cmtId, item.getCommentBean().getCmtId()))
                            || (item.getCardType() == CardType.CommentReply && TextUtils.equals(cmtId, item.getReplyBean().getCmtId()))) {
                        itemForMain = item;
                        break;
                    }
                }
            }
        }

        return itemForMain;
    }

    public static CardDataItemForMain findCommentCardInList(List<CardDataItemForMain> list, String cmtId) {
        CardDataItemForMain itemForMain = null;
        if (list != null) {
            for (CardDataItemForMain item : list) {
                // Same test as findCommentCard, applied to a list passed in directly instead of
                // the adapter's list.
                if (((item.getCardType() == CardType.CommentHot || item.getCardType() == CardType.Comment
                        || item.getCardType() == CardType.GodComment)
                        && TextUtils.equals(cmtId, item.getCommentBean().getCmtId()))
                        || (item.getCardType() == CardType.CommentReply && TextUtils.equals(cmtId, item.getReplyBean().getCmtId()))) {
                    itemForMain = item;
                    break;
                }
            }
        }

        return itemForMain;
    }

    public static CardDataItemForMain findChildCommentCard(List<CardDataItemForMain> list, String cmtId) {
        if (list != null) {
            for (CardDataItemForMain itemForMain : list) {
                if (itemForMain.getCardType() == CardType.ChildComment) {
                    if (TextUtils.equals(cmtId, itemForMain.getReplyBean().getCmtId())) {
                        return itemForMain;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 更新reply的评论个数
     */
    public static void updateReplyCount(ListView listView, CardAdapter adapter, String cmtId,
                                        String replyCmtId, boolean success) {
        // An empty id on either side, or a missing adapter, leaves everything unchanged.
        if (TextUtils.isEmpty(cmtId) || TextUtils.isEmpty(replyCmtId) || adapter == null) {
            return;
        }

        CardDataItemForMain itemForMain = PlayerCardUtils.findCommentCard(adapter, cmtId);
        if (itemForMain != null) {
            // The count goes up by one on success and down by one otherwise; for example, 3
            // becomes 2 after a failure. The parent card is then redrawn, but only if it is on
            // screen.
            int replyCount = itemForMain.getCommentBean().getReplyNum();

            if (success) {
                replyCount++;
            } else {
                replyCount--;
            }

            itemForMain.getCommentBean().setReplyNum(replyCount);

            // 更新CardView
            PlayerCardUtils.refreshCardView(listView, itemForMain);

            // 从CardList中移除这条回复
            CardDataItemForMain item = PlayerCardUtils.findCardByTypeAndCmtId(adapter.getCardDataList(),
                    replyCmtId, CardType.CommentReply);
            if (item != null) {
                adapter.removeCardDataItem(item);
            }

            // 更新view显示回复总数
            CardDataItemForMain moreItem = PlayerCardUtils.findCardByTypeAndCmtId(adapter.getCardDataList(),
                    cmtId, CardType.CommentMoreBlock);
            // The more-block card is found by the parent cmtId. When the new count reaches 0 it is
            // removed; otherwise its own copy of the count is set and its view is redrawn.
            if (moreItem != null) {
                if (replyCount == 0) {
                    // 回复数为0，则移除查看更多评论Card
                    adapter.removeCardDataItem(moreItem);
                } else {
                    // 更新CardView
                    moreItem.getCommentBean().setReplyNum(replyCount);
                    PlayerCardUtils.refreshCardView(listView, moreItem);

                }
            }
        }
    }

    /**
     * 刷新CardView
     */
    public static void refreshCardView(ListView listView, CardDataItemForMain itemForMain) {
        // Matches by object identity against each visible child's card item, so an equal but
        // separate item is not found. Only the first match is refreshed, and an off-screen card is
        // left for the adapter to bind later.
        if (itemForMain != null && listView != null) {
            int firstPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            for (int i = 0; i <= lastPosition - firstPosition; i++) {
                View child = listView.getChildAt(i);
                if (child instanceof CardItemView && (itemForMain == ((CardItemView) child).getCardDataItem())) {
                    ((CardItemView) child).refreshView(itemForMain);
                    return;
                }
            }
        }
    }

    /**
     * 获取当前评论点在列表的第几位
     *
     * @param adapter      卡片适配器
     * @param cmtId        评论Id
     */
    public static int indexOfCommentPosition(CardAdapter adapter, boolean isFullScreen, String cmtId) {
        int position = -1;
        if (adapter != null) {
            List<CardDataItemForMain> list = adapter.getCardDataList();
            if (list != null && !list.isEmpty()) {
                for (CardDataItemForMain item : list) {
                    // position goes up before each check, so a break leaves it at the matching
                    // item's index. With no match it ends at size minus 1. A null cmtId stops at
                    // the first plain, hot or child comment.
                    position++;
                    if (item.getCardType() == CardType.Comment || item.getCardType() == CardType.CommentHot ||
                            item.getCardType() == CardType.ChildComment) {

                        if (cmtId == null || TextUtils.equals(item.getCardType() == CardType.ChildComment
                                ? item.getReplyBean().getCmtId() : item.getCommentBean().getCmtId(), cmtId)) {
                            break;
                        }
                    }
                }

                // Example: in [header, related, comment A, comment B] with cmtId B, the loop stops
                // at 3. Full screen gives 3 minus 2, then plus 1, which is 2 when the adapter
                // count is at least 2. Not full screen gives 3 plus 1, which is 4 when the count
                // is at least 4. With an empty cmtId the final step is skipped, and an empty list
                // returns -1.
                if (position > 0 && isFullScreen) {
                    position -= 2;
                }

                if (!TextUtils.isEmpty(cmtId) && adapter.getCount() >= position + 1) {
                    position++;
                }
            }
        }

        return position;
    }

    /**
     * 获取第一条评论在列表中的位置
     *
     * @param adapter 卡片适配器
     */
    public static int firstCommentIndex(CardAdapter adapter) {
        int position = -1;
        if (adapter != null) {
            List<CardDataItemForMain> list = adapter.getCardDataList();
            // A non-null adapter must return a non-null card list here, since size is called on it
            // directly.
            int count = list.size();
            for (int i = 0; i < count; i++) {
                CardType type = list.get(i).getCardType();
                // Only plain, hot and child comments count; a list with none of these returns -1.
                if (type == CardType.Comment || type == CardType.CommentHot ||
                        type == CardType.ChildComment) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }



    /**
     * 得到需要预缓存的MediaItems
     */
    public static List<BbMediaItem> getPreCacheMediaItems(RecyclerView.LayoutManager layoutManager, CardRecyclerViewAdapter adapter) {
        List<BbMediaItem> items = null;

        // The window starts at the first visible position and covers at most preCacheCount items.
        // For example, first visible 5 and a count of 3 look at 5, 6 and 7. Within it, only card
        // types accepted for pre-cache contribute their media item.
        int preCacheCount = PreCacheConfig.getInstance().getPreCacheCount();
        int firstVisibleItem = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
        }
        // A layout manager that is not a LinearLayoutManager, or no visible item, returns null
        // instead of an empty list. Past that point the adapter must be non-null.
        if (layoutManager != null && firstVisibleItem >= 0) {
            items = new ArrayList<>(preCacheCount);
            List<CardDataItemForMain> list = adapter.getCardDataList();
            int size = list.size();
            for (int i = firstVisibleItem; i < size; i++) {
                if (i - firstVisibleItem >= preCacheCount) {
                    break;
                }

                CardDataItemForMain item = list.get(i);
                if (CardType.isSquareCardTypeForPreCache(item.getCardType())) {
                    items.add(item.getMediaItem());
                }
            }
        }
        return items;
    }

    public static List<String> getLastVisibleLogos(RecyclerView.LayoutManager layoutManager, CardRecyclerViewAdapter adapter){
        List<String> lastLogoList = null;
        int lastVisibleItem = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager)
                    .findLastVisibleItemPosition();
        }
        if (layoutManager != null && lastVisibleItem >= 0) {
            // Takes the last visible card and up to two after it; for example, last visible 10 in
            // a list of 12 gives cards 10 and 11.
            List<CardDataItemForMain> lastList = new ArrayList<CardDataItemForMain>(3);
            List<CardDataItemForMain> list = adapter.getCardDataList();
            int size = list.size();
            for (int i = lastVisibleItem; i < size; i++) {
                if (i - lastVisibleItem >= 3) {
                    break;
                }
                lastList.add(list.get(i));
            }
            lastLogoList = getLogoUrls(lastList);
        }
        return lastLogoList;
    }


    /**
     * 得到Logo的urls
     */

    public static List<String> getLogoUrls(List<CardDataItemForMain> list) {
        List<String> urls = null;
        // A null list returns null. Otherwise the media item's logo is used first, then the logo
        // item's logo, and a card with neither is skipped, so the result can be shorter than the
        // input.
        if (list == null) {
            return urls;
        }

        urls = new ArrayList<>();
        for (CardDataItemForMain card : list) {
            if (card.getMediaItem() != null) {
                urls.add(card.getMediaItem().getLogo());
            } else if (card.getLogoItem() != null) {
                urls.add(card.getLogoItem().getLogo());
            }
        }
        return urls;
    }
    /**
     * 得到可见的方图卡片
     *
     * @param squareClickMediaId              方图卡Media Id
     */
    public static List<CardItemView> getVisibleSquareCards(RecyclerView.LayoutManager layoutManager, String squareClickMediaId) {
        int flatVideoPosition = -1;
        int flatVideoLastPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            flatVideoPosition = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
            flatVideoLastPosition = ((LinearLayoutManager) layoutManager)
                    .findLastVisibleItemPosition();
        }
        List<CardItemView> resultList = new ArrayList<>();
        if (layoutManager != null && flatVideoPosition >= 0 && flatVideoLastPosition >= 0) {
            int[] loc = new int[2];
            // The top limit is the app header plus the status bar; the bottom limit is the screen
            // height minus the bottom tab.
            int statusHeight = ScreenUtils.getHeaderHeight(AppContext.getContext()) +
                    SystemProperty.getStatusBarHeight(AppContext.getContext());
            int bottomTabHeight = ScreenUtils.getBottomTabHeight(AppContext.getContext());
            for (int i = flatVideoPosition; i <= flatVideoLastPosition; i++) {
                View child = layoutManager.findViewByPosition(i);
                if (child instanceof CardItemView) {
                    CardItemView cardView = ((CardItemView) child);

                    // 只处理方形大图
                    child.getLocationOnScreen(loc);
                    int viewheight = child.getHeight();
                    // A card counts as visible when its top edge lies in [limit minus half its
                    // height, bottom limit minus half its height), which keeps at least half of it
                    // between the header and the tab bar. For example, a 600 px card with a top
                    // limit of 200 passes from y = -100; on a 1920 screen with a 150 tab it passes
                    // below 1470.
                    int backY = -viewheight/2 + statusHeight;
                    int forwardY = ScreenUtils.getScreenHeight() - viewheight/2 - bottomTabHeight;
                    if (CardType.isSquareSpecialCardType4ClientShow(cardView.getCardDataItem().getCardType())) {

                        if(DebugLog.isDebug()){
                            DebugLog.i("SquareSpecialCard", "loc[1] = " + loc[1] +" ,topCardPosition =" + backY +" ," +
                                    "bottomCardPosition = " + forwardY + " ,viewHeight = " + viewheight);
                        }
                        // Special square cards need a media item to be included.
                        if (loc[1] >= backY && loc[1] < forwardY) {
                            if (cardView.getCardDataItem().getMediaItem() != null) {
                                if(DebugLog.isDebug()){
                                    BbMediaBasic bbMediaBasic = cardView.getCardDataItem().getMediaItem().getBbMediaBasic();
                                    if(bbMediaBasic != null){
                                        DebugLog.i("SquareSpecialCard", "title" + (TextUtils.isEmpty(bbMediaBasic.getTitle()) ? bbMediaBasic.getSummary() : bbMediaBasic.getTitle()));
                                    }
                                }
                                resultList.add(cardView);
                            }

                        }
                    } else if (CardType.isSquareBigCoverCardType4ClientShow(cardView.getCardDataItem().getCardType())) {
                        // Big cover cards use the same range. The card whose media id equals
                        // squareClickMediaId is left out; a null id, or a card without a media
                        // item, is always included.
                        if (!(loc[1] < backY || loc[1] >= forwardY)) {
                            if (squareClickMediaId == null
                                    || cardView.getCardDataItem().getMediaItem() == null
                                    || !TextUtils.equals(cardView.getCardDataItem().getMediaItem().getMediaId(), squareClickMediaId)) {
                                if(DebugLog.isDebug() && cardView.getCardDataItem().getMediaItem() != null){
                                    BbMediaBasic bbMediaBasic = cardView.getCardDataItem().getMediaItem().getBbMediaBasic();
                                    if(bbMediaBasic != null){
                                        DebugLog.i("SquareCard", "title" + (TextUtils.isEmpty(bbMediaBasic.getTitle()) ? bbMediaBasic.getSummary() : bbMediaBasic.getTitle()));
                                    }
                                }
                                resultList.add(cardView);

                            }
                        }
                    }
                }
            }

        }
        return resultList;
    }

}
