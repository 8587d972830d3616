/*
 * Builds a new list of Friends_Play cards, one for each input card whose media item has type 11,
 * and skips cards without a media item. A null or empty input gives an empty list, never null.
 */
package app.card.builder;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;

import java.util.ArrayList;
import java.util.List;

public class FriendsPlayCards {

  public static List<CardDataItemForMain> toFriendsPlayCards(List<CardDataItemForMain> cards) {
    List<CardDataItemForMain> friendCards = new ArrayList<>();
    if(cards == null || cards.isEmpty())
      return friendCards;
    for(CardDataItemForMain cardData : cards) {
      if(cardData.getMediaItem() == null) {
        continue;
      }
      // 11: 朋友圈类型的内容
      if(cardData.getMediaItem().getMediaType() == 11) {
        CardDataItemForMain cardDataItem = new CardDataItemForMain(CardType.Friends_Play);
        cardDataItem.setMediaItem(cardData.getMediaItem());
        friendCards.add(cardDataItem);
      }

    }

    return friendCards;
  }
}
