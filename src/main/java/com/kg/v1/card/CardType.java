package com.kg.v1.card;

/**
 * The kind of a card, which decides the view that shows it.
 */
public enum CardType {
    /** A user found by a search, with a follow button. */
    kgSearchUser,
    /** A video found by a search. */
    kgSearchVideoMovie,
    /** Videos of a feed, by the feed's style (CardTypeResolver). */
    SimplifySquarePlay1, SimplifySquarePlayFollow, SimplifySquarePlayBigPicScreenLock,
    /** Friends' posts: what they played, and by the number of their covers. */
    Friends_Play, Friends_PlaySquare, Friends_NoCover, Friends_SingleCover, Friends_2ColumnsCovers,
    Friends_3ColumnsCovers,
    /** Ads, by their creative and the place they are shown in. */
    KgAdUnKnow, KgFeedAd, KgFeedAdFriendStyle, KgSquareAd, KgSquareAdFriendStyle, KgSquareLongAdFriendStyle,
    KgThreeCoverAd, KgThreeCoverAdFriendStyle, KgFeedScreenLockAd, KgDetailSelfAd, KgDetailSelfAdThreeLine,
    /** News, by their covers and title length. */
    BbNewsSquareNoCover, BbNewsSquareCover, BbNewsSquareThreeCover, BbNewsSquareRightCover,
    BbNewsSquareRightCoverThree, BbNewsSquareNoEditCover, BbNewsSquareRightEditCover,
    BbNewsSquareRightEditCoverThree,
    /** The follow tab: its row of followed users, one user of it, a message tip, the feed's empty tip. */
    CardType_FollowMsgItem, CommentAllHeader, Follow_MSG_TIP, Follow_EMPTY_TIP,
    /** Comments: a comment, a hot one, a god one; a reply under a comment (with the comment it
     * answers); a reply on a comment's details page; the "more replies" line; a block's header. */
    Comment, CommentHot, GodComment, CommentReply, ChildComment, CommentMoreBlock, BlockHeader;

    /** Feed cards that play in place, whose next videos are loaded ahead. */
    public static boolean isSquareCardTypeForPreCache(CardType type) {
        return type == SimplifySquarePlay1 || type == SimplifySquarePlayFollow || type == Friends_PlaySquare;
    }

    /** Feed cards whose exposure counts while their cover is fully in view. */
    public static boolean isSquareSpecialCardType4ClientShow(CardType type) {
        return type == Friends_PlaySquare || type == Friends_Play;
    }

    /** Feed cards with a big cover, whose exposure counts while half of it is in view. */
    public static boolean isSquareBigCoverCardType4ClientShow(CardType type) {
        return type == SimplifySquarePlay1 || type == SimplifySquarePlayFollow || type == SimplifySquarePlayBigPicScreenLock;
    }

    /** The video cards that the details pane's recommendations show and the player plays on from. */
    public static boolean isDetailCardType(CardType type) {
        return type == SimplifySquarePlay1 || type == Friends_PlaySquare;
    }
}
