package com.kg.v1.comment.model;

import com.kg.v1.card.CardDataItemForMain;

import java.util.List;

/**
 * One page of comments as cards, the total count, and on a details page the head comment's card.
 */
public class CommentListResult {

    private List<CardDataItemForMain> cards;
    private CardDataItemForMain headCard;
    private int commentNum;

    public List<CardDataItemForMain> getCardList() {
        return cards;
    }

    /** The page's cards; the presenter pages on by them. */
    public List<CardDataItemForMain> getComments() {
        return cards;
    }

    public void setCards(List<CardDataItemForMain> cards) {
        this.cards = cards;
    }

    public CardDataItemForMain getHeaderCard() {
        return headCard;
    }

    public void setHeadCard(CardDataItemForMain headCard) {
        this.headCard = headCard;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
