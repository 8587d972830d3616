/*
 * Maps a feed item to the CardType that decides how it is drawn. Media items go through
 * resolveMediaCardType, which branches on the media type and then on the item's card UI type. Ads
 * go through resolveAdCardType, which branches on the business type and then the creative type.
 * The news helpers share one rule: when the search video style is on, the search card wins;
 * otherwise a missing logo gives a no-cover card and a long title picks the three-line right-cover
 * card. Several results also read global login and account flags at call time, so the same item
 * can resolve differently once those flags change.
 */
package app.card.builder;

import com.mirovex.ads.model.AdItem;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.card.CardType;

import title.TitleLengthUtil;
import accountstate.AccountState;
import login.LoginStateUtil;
import adstyle.AdStyleHelper;

import video.yixia.tv.lab.utils.StringUtils;

/**
 * 根据业务数据数据类型及其他字段来确定Feed Card类型
 */
public class CardTypeResolver {

  /**
   * A non-empty logo string is treated as the item having a cover image, which decides between the
   * cover and no-cover news layouts.
   */
  private static boolean hasLogo(BbMediaItem bbMediaItem) {
    return !StringUtils.isEmpty(bbMediaItem.getLogo());
  }

  /**
   * bbMediaItem must be non-null because its media type is read first; media types not listed keep
   * SimplifySquarePlay1.
   */
  public static CardType resolveMediaCardType(int bizType, BbMediaItem bbMediaItem) {

    CardType cardType = CardType.SimplifySquarePlay1;
    int mediaType = bbMediaItem.getMediaType();
    switch (mediaType) {
      case 4:
        cardType = resolveNewsCoverType(bbMediaItem);
        break;
      case 5:
        cardType = resolveNewsCardType(bbMediaItem);
        break;
      case 10:
        cardType = resolveFriendsCardType(bbMediaItem);
        break;
      case 11:
        // Only business type 54 gets the plain play card; every other business type gets the
        // square variant.
        cardType = 54 == bizType ? CardType.Friends_Play : CardType.Friends_PlaySquare;
        break;
      case 1:
        // The business type is passed as the source, so, for example, business type 74 gives the
        // screen-lock big-picture card unless the card UI type is 1.
        cardType = resolveVideoCardType(bbMediaItem, bizType);
        break;
      default:
        break;

    }

    return cardType;

  }

  /**
   * Source 5 gives the follow card, 4 applies the news square rules, 74 gives the screen-lock
   * big-picture card, and any other value gives SimplifySquarePlay1.
   */
  private static CardType resolveSimplifiedCardType(BbMediaItem bbMediaItem, int source) {
    return source == 5 ? CardType.SimplifySquarePlayFollow
        : (source == 4 ? resolveNewsSquareType(bbMediaItem)
            : (source == 74 ? CardType.SimplifySquarePlayBigPicScreenLock
                : CardType.SimplifySquarePlay1));
  }

  /**
   * 解析视频的样式
   */
  private static CardType resolveVideoCardType(BbMediaItem bbMediaItem, int source) {
    // This source-based default is what every card UI type other than 1 ends up with.
    CardType cardType = resolveSimplifiedCardType(bbMediaItem, source);
    switch (bbMediaItem.getCardUiType()) {
      case 1:
        cardType = resolveNewsSquareType(bbMediaItem);
        break;
      case 4:
        cardType = resolveSimplifiedCardType(bbMediaItem, source);
        break;
      default:
        break;
    }
    return cardType;
  }

  public static CardType resolveAdCardType(int bizType, AdItem adItem,
      boolean isFollowCardStyle) {

    CardType cardType = CardType.KgAdUnKnow;
    // SDK ads have their creative type written onto the item before it is read below: business
    // type 1 sets it to 1 and business type 4 sets it to 3.
    if (adItem.isSdkAd() && bizType == 1) {
      adItem.setCreative_type(1);
    } else if (adItem.isSdkAd() && bizType == 4) {
      adItem.setCreative_type(3);
    }

    // For business types 1 and 51, the friend style from login state or the caller's
    // isFollowCardStyle flag swaps in the friend-style variant of each ad card.
    if (bizType == 1 || bizType == 51) {
      switch (adItem.getCreative_type()) {
        case 1:
          cardType = LoginStateUtil.isFriendStyle() || isFollowCardStyle ? CardType.KgFeedAdFriendStyle
              : CardType.KgFeedAd;
          break;
        case 2:
          // The per-ad square friend style check is applied before, and takes priority over, the
          // login and follow flags.
          if (AdStyleHelper.isSquareFriendStyle(adItem)) {
            cardType = CardType.KgSquareAdFriendStyle;
          } else {
            cardType = LoginStateUtil.isFriendStyle() || isFollowCardStyle ? CardType.KgSquareLongAdFriendStyle
                : CardType.KgSquareAd;
          }
          break;
        case 3:
        case 4:
          cardType = resolveDetailSelfAdType(adItem);
          break;
        case 5:
          // The three-cover ad is only used for source 0; any other source leaves KgAdUnKnow.
          if (adItem.getSource() == 0) {
            cardType = LoginStateUtil.isFriendStyle() || isFollowCardStyle ? CardType.KgThreeCoverAdFriendStyle
                : CardType.KgThreeCoverAd;
          }
          break;
        default:
          break;
      }
    }
    // For business type 4, any creative type other than 5 is rewritten to 3 on the item itself and
    // shown as a detail self ad; creative type 5 with a non-zero source stays KgAdUnKnow.
    if (bizType == 4) {
      if (adItem.getCreative_type() == 5) {
        if (adItem.getSource() == 0) {
          cardType = CardType.KgThreeCoverAd;
        }
      } else {
        adItem.setCreative_type(3);
        cardType = resolveDetailSelfAdType(adItem);
      }
    } else if (bizType == 74) {
      switch (adItem.getCreative_type()) {
        case 1:
        case 2:
          cardType = CardType.KgFeedScreenLockAd;
          break;
        default:
          cardType = CardType.KgAdUnKnow;
          break;
      }
    }

    return cardType;
  }

  /**
   * Whether the creative title counts as long is left to TitleLengthUtil; a long title gets the
   * three-line layout.
   */
  public static CardType resolveDetailSelfAdType(AdItem adItem) {
    CardType cardType = CardType.KgAdUnKnow;
    if (TitleLengthUtil.isLongTitle(adItem.getCreative_title())) {
      cardType = CardType.KgDetailSelfAdThreeLine;
    } else {
      cardType = CardType.KgDetailSelfAd;
    }
    return cardType;
  }

  /**
   * Card UI types 2, 3 and 4 map to fixed news layouts; 1 and any other value use the news square
   * rules.
   */
  static CardType resolveNewsCardType(BbMediaItem bbMediaItem) {
    CardType cardType = resolveNewsSquareType(bbMediaItem);
    switch (bbMediaItem.getCardUiType()) {
      case 1:
        cardType = resolveNewsSquareType(bbMediaItem);
        break;
      case 2:
        cardType = CardType.BbNewsSquareThreeCover;
        break;
      case 3:
        cardType = CardType.BbNewsSquareNoCover;
        break;
      case 4:
        cardType = CardType.BbNewsSquareCover;
        break;
    }
    return cardType;
  }

  /**
   * Unlike resolveNewsCardType, there is no case for card UI type 3, so it falls back to the news
   * square rules.
   */
  private static CardType resolveNewsCoverType(BbMediaItem bbMediaItem) {
    CardType cardType = resolveNewsSquareType(bbMediaItem);
    switch (bbMediaItem.getCardUiType()) {
      case 1:
        cardType = resolveNewsSquareType(bbMediaItem);
        break;
      case 2:
        cardType = CardType.BbNewsSquareThreeCover;
        break;
      case 4:
        cardType = CardType.BbNewsSquareCover;
        break;
    }
    return cardType;
  }

  static CardType resolveNewsSquareType(BbMediaItem bbMediaItem) {
    CardType cardType = CardType.BbNewsSquareNoCover;

    // The account-wide search video style is checked first and overrides both the logo and title
    // checks.
    if (AccountState.getInstance().isSearchVideoStyle()) {
      cardType = CardType.kgSearchVideoMovie;
    } else if (!hasLogo(bbMediaItem)) {
      // 新闻无封面展示
      cardType = CardType.BbNewsSquareNoCover;
    } else if (bbMediaItem.getBbMediaBasic() != null && TitleLengthUtil
        .isLongTitle(bbMediaItem.getBbMediaBasic().getTitle())) {
      cardType = CardType.BbNewsSquareRightCoverThree;
    } else {
      cardType = CardType.BbNewsSquareRightCover;
    }
    return cardType;
  }

  /**
   * These are the edit-mode counterparts of the news square rules, without the search style check.
   */
  static CardType resolveNewsEditCardType(BbMediaItem bbMediaItem) {
    CardType cardType = CardType.BbNewsSquareNoCover;
    if (!hasLogo(bbMediaItem)) {
      // 新闻无封面展示
      cardType = CardType.BbNewsSquareNoEditCover;
    } else if (bbMediaItem.getBbMediaBasic() != null && TitleLengthUtil
        .isLongTitle(bbMediaItem.getBbMediaBasic().getTitle())) {
      cardType = CardType.BbNewsSquareRightEditCoverThree;
    } else {
      cardType = CardType.BbNewsSquareRightEditCover;
    }
    return cardType;
  }

  /**
   * The result is chosen by cover count: 0 or fewer gives no cover, 1 gives a single cover, and 2
   * or 4 give two columns. Other counts above 1 give three columns, which is also used when the
   * item qualifies and the account flag is on. For example, 4 covers with the flag off gives two
   * columns, while 5 gives three.
   */
  private static CardType resolveFriendsCardType(BbMediaItem bbMediaItem) {
    CardType cardType = CardType.Friends_NoCover;
    int imageCount = bbMediaItem.getFriendsCovers();

    if (imageCount > 1) {
      if (AdStyleHelper.isThreeColumnsItem(bbMediaItem) && AccountState.getInstance().isFriendsThreeColumns()) {
        cardType = CardType.Friends_3ColumnsCovers;
      } else {
        switch (imageCount) {
          case 4:
          case 2:
            cardType = (CardType.Friends_2ColumnsCovers);
            break;
          default:
            cardType = (CardType.Friends_3ColumnsCovers);
            break;
        }
      }
    }

    // This only matches a count of 1, which the branch above never handles, so the two checks
    // cannot both set the type.
    if (imageCount == 1) {
      cardType = (CardType.Friends_SingleCover);
    }

    return cardType;
  }
}
