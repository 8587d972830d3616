/*
 * Turns comment API JSON responses into comment models and feed cards. Each entry point parses the
 * text with JSONTokener, treats code "A0000" as success and reads its payload from "data".
 * parseCommentBean and parseReplyBean map single items, flag items sent by the session user or by
 * the video author passed in as authorUid, and attach files through parseCommentAnnexes. The list
 * parsers flatten comments and their replies into one ordered list of CardDataItemForMain, whose
 * card types tell the UI how to draw each row. Most parse errors are printed and turned into a
 * null or default result rather than thrown.
 */
package app.card.builder;

import android.text.TextUtils;

import com.mirovex.v1.model.ApiResponse;
import com.mirovex.v3.model.comment.CommentAnnex;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.comment.CommentDetailResponse;
import com.mirovex.v3.model.comment.CommentInfoResponse;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v3.model.comment.ReplyComment;
import com.mirovex.v3.model.media.BbMediaUser;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.comment.model.CommentListResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import appcontext.AppContext;
import timeformat.TimeFormatter;
import account.UserSession;
import video.yixia.tv.lab.utils.StringUtils;

public class CommentJsonParser {

  /**
   * 解析评论列表
   */

  public static CommentListResult parseCommentList(String json, String authorUid, String videoId) {
    // Ordinary top-level comments get CardType.Comment here.
    return parseCommentListWithType(json, CardType.Comment, authorUid, videoId);
  }

  /**
   * 解析评论列表
   */
  public static CommentListResult parseCommentListWithType(String json, CardType type,
      String authorUid,
      String videoId) {
    // The result stays null for null input, a non-success code, or any exception.
    CommentListResult result = null;
    try {
      if (json == null) {
        return result;
      }

      // A top-level value that is not a JSON object fails this cast, and the catch below turns
      // that into a null result.
      final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
      String retCode = jsonObject.optString("code");
      // A success code with no "data" object makes getJSONObject throw, so that case also returns
      // null.
      if ("A0000".equals(retCode)) {
        result = new CommentListResult();
        JSONObject data = jsonObject.getJSONObject("data");
        // commentNum is the server's count, not the number of cards built, because the cards also
        // include hot comments, reply rows and block rows.
        int commentNum = data.optInt("commentNum", 0);
        List<CardDataItemForMain> cards = new ArrayList<>();
        result.setCommentNum(commentNum);
        result.setCards(cards);
        // 1. 解析hot
        JSONArray hotCommentsArr = data.optJSONArray("hotComments");
        // Hot comments come first in the card list as CommentHot cards; entries that
        // parseCommentBean rejects are skipped.
        if (hotCommentsArr != null && hotCommentsArr.length() > 0) {
          int size = hotCommentsArr.length();
          for (int i = 0; i < size; i++) {
            JSONObject hotCommentObj = hotCommentsArr.getJSONObject(i);
            CommentBean comment = parseCommentBean(authorUid, videoId, hotCommentObj);
            if (comment != null) {
              CardDataItemForMain card = new CardDataItemForMain(CardType.CommentHot, null);
              card.setCommentBean(comment);
              cards.add(card);
            }
          }
        }
        // 2. 解析非hot
        JSONArray commentsArr = data.optJSONArray("comments");
        if (commentsArr != null && commentsArr.length() > 0) {
          int size = commentsArr.length();
          for (int i = 0; i < size; i++) {
            JSONObject commentObj = commentsArr.getJSONObject(i);
            CommentBean comment = parseCommentBean(authorUid, videoId, commentObj);
            if (comment != null) {
              // 2.1 先解析评论对象
              CardDataItemForMain card = new CardDataItemForMain(
                  type == null ? CardType.Comment : type, null);
              card.setCommentBean(comment);
              cards.add(card);
              // 2.2 再解析被回复对象
              JSONArray replyListArr = commentObj.optJSONArray("replyList");
              // Each ordinary comment is followed by its reply rows and then one CommentMoreBlock.
              // For example, a comment with two valid replies yields Comment, CommentReply 1#,
              // CommentReply 2#, CommentMoreBlock.
              if (replyListArr != null && replyListArr.length() > 0) {
                int replySize = replyListArr.length();
                // This list is used here only to tell whether any reply parsed.
                List<ReplyBean> replyList = new ArrayList<>(replySize);
                for (int j = 0; j < replySize; j++) {
                  JSONObject replyObj = replyListArr.getJSONObject(j);
                  ReplyBean reply = parseReplyBean(authorUid, videoId, replyObj);
                  if (reply != null) {
                    // The floor comes from the array position j, so if the middle reply of three
                    // fails, the survivors are numbered 1# and 3#.
                    reply.setFloor((j + 1) + "#");
                    replyList.add(reply);
                    // 2.3 再挨个解析被回复对象的回复
                    CardDataItemForMain replyCard = new CardDataItemForMain(
                        CardType.CommentReply, null);
                    // Reply cards carry the parent comment as well as the reply, so each row can
                    // refer back to its top-level comment.
                    replyCard.setCommentBean(comment);// 上层评论
                    replyCard.setReplyBean(reply);// 被回复
                    cards.add(replyCard);
                  }
                }
                // 最后一条被回复
                if (!replyList.isEmpty()) {
                  CardDataItemForMain block = new CardDataItemForMain(
                      CardType.CommentMoreBlock, null);
                  block.setCommentBean(comment);
                  cards.add(block);
                }
              }

            }
          }
        }
      }
    } catch (Throwable e) {
      // Any failure discards the whole result, including cards already built.
      e.printStackTrace();
      result = null;
    }

    return result;
  }

  /**
   * 解析只包含 code和错误码
   */
  public static int parseRetCode(String json) {
    // Returns data.ret on success, and 0 for empty input, a non-success code, missing data, or a
    // parse error.
    int ret = 0;
    if (TextUtils.isEmpty(json)) {
      return ret;
    }
    try {
      final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
      if (jsonObject != null) {
        String code = jsonObject.optString("code");
        if (TextUtils.equals("A0000", code)) {
          JSONObject data = jsonObject.optJSONObject("data");
          if (data != null) {
            // getInt throws when "ret" is absent; the catch then leaves ret at 0.
            ret = data.getInt("ret");
          }
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return ret;
  }

  /**
   * 解析评论结果
   */
  public static ApiResponse<CommentDetailResponse> parseCommentResult(String json, String authorUid,
      String videoId) {
    // The envelope is filled whenever the text parses to an object, even with an error code, so
    // callers can still read code and msg. Its data stays null unless the code is A0000 and "data"
    // exists.
    ApiResponse<CommentDetailResponse> apiResponse = null;
    if (TextUtils.isEmpty(json)) {
      return apiResponse;
    }
    try {
      final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
      if (jsonObject != null) {
        apiResponse = new ApiResponse<>();
        String code = jsonObject.optString("code");
        String msg = jsonObject.optString("msg");
        int time = jsonObject.optInt("time");
        // "_ut" is read as a double; org.json's optDouble gives NaN when the key is absent.
        double version = jsonObject.optDouble("_ut");
        apiResponse.setCode(code);
        apiResponse.setTime(time);
        apiResponse.setVersion(version);
        apiResponse.setMsg(msg);
        CommentDetailResponse response = null;
        if (TextUtils.equals("A0000", code)) {
          JSONObject data = jsonObject.optJSONObject("data");
          if (data != null) {
            response = new CommentDetailResponse();
            int ret = data.getInt("ret");
            response.setRet(ret);
            // Only ret 1 parses the comment; other values leave a response that carries ret but no
            // comment.
            if (1 == ret) {
              // parseCommentBean returns null when a required field is missing, so the comment can
              // be null even when ret is 1.
              CommentBean bean = parseCommentBean(authorUid, videoId, data.getJSONObject("info"));
              response.setComment(bean);
            }
          }
        }

        apiResponse.setData(response);
      }
    } catch (Throwable e) {
      e.printStackTrace();
      // On an exception the caller gets null, not a partly filled envelope.
      apiResponse = null;
    }

    return apiResponse;
  }

  /**
   * 解析回复
   */
  public static ApiResponse<CommentInfoResponse> parseCommentInfoResult(String json,
      String authorUid, String videoId) {
    // Same flow as parseCommentResult, but the info object is parsed as a reply.
    ApiResponse<CommentInfoResponse> apiResponse = null;
    if (TextUtils.isEmpty(json)) {
      return apiResponse;
    }
    try {
      final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
      if (jsonObject != null) {
        apiResponse = new ApiResponse<>();
        String code = jsonObject.optString("code");
        String msg = jsonObject.optString("msg");
        int time = jsonObject.optInt("time");
        double version = jsonObject.optDouble("_ut");
        apiResponse.setCode(code);
        apiResponse.setTime(time);
        apiResponse.setVersion(version);
        apiResponse.setMsg(msg);
        CommentInfoResponse response = null;
        if (TextUtils.equals("A0000", code)) {
          JSONObject data = jsonObject.optJSONObject("data");
          if (data != null) {
            response = new CommentInfoResponse();
            int ret = data.getInt("ret");
            response.setRet(ret);
            if (1 == ret) {
              // parseReplyBean returns null on bad input, so the reply can be null even when ret
              // is 1.
              ReplyBean bean = parseReplyBean(authorUid, videoId, data.getJSONObject("info"));
              response.setReply(bean);
            }
          }
        }
        apiResponse.setData(response);
      }
    } catch (Throwable e) {
      e.printStackTrace();
      apiResponse = null;
    }

    return apiResponse;
  }

  /**
   * 解析回复
   */
  public static ApiResponse<CommentInfoResponse> parseCommentInfoResultFromText(String authorUid,
      String json, String videoId) {
    // authorUid comes before json here, unlike parseCommentInfoResult. "ret" is neither read nor
    // required; the reply is parsed whenever "data" exists.
    ApiResponse<CommentInfoResponse> apiResponse = null;
    if (TextUtils.isEmpty(json)) {
      return apiResponse;
    }
    try {
      final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
      if (jsonObject != null) {
        apiResponse = new ApiResponse<>();
        String code = jsonObject.optString("code");
        String msg = jsonObject.optString("msg");
        int time = jsonObject.optInt("time");
        double version = jsonObject.optDouble("_ut");
        apiResponse.setCode(code);
        apiResponse.setTime(time);
        apiResponse.setVersion(version);
        apiResponse.setMsg(msg);
        CommentInfoResponse response = null;
        if (TextUtils.equals("A0000", code)) {
          JSONObject data = jsonObject.optJSONObject("data");
          if (data != null) {
            response = new CommentInfoResponse();
            // A missing "info" makes getJSONObject throw, which nulls the whole envelope.
            ReplyBean bean = parseReplyBean(authorUid, videoId, data.getJSONObject("info"));
            response.setReply(bean);
          }
        }

        apiResponse.setData(response);
      }
    } catch (Throwable e) {
      e.printStackTrace();
      apiResponse = null;
    }

    return apiResponse;
  }

  /**
   * 解析评论对象
   *
   * @param commentObj json
   * @return 评论对象
   */
  public static CommentBean parseCommentBean(String authorUid, String videoId, JSONObject commentObj) {
    // cmtId, comment, userId and videoId are read with getString and are required; if any is
    // missing the method returns null. All other fields use opt defaults.
    CommentBean result = null;
    if (commentObj != null) {
      try {
        CommentBean comment = new CommentBean();
        comment.setCmtId(commentObj.getString("cmtId"));
        comment.setComment(commentObj.getString("comment"));
        comment.setUserId(commentObj.getString("userId"));
        comment.setVideoId(commentObj.getString("videoId"));
        comment.setUp(commentObj.optInt("up"));
        comment.setReplyNum(commentObj.optInt("replyNum"));
        // When the country is absent, it is recorded as "unknown".
        comment.setCountry(commentObj.optString("country", "unknown"));
        comment.setNickName(commentObj.optString("nickName"));
        comment.setUserIcon(commentObj.optString("userIcon"));
        // addTime arrives in seconds and is scaled to milliseconds, then formatted relative to the
        // current time; for example, 1,700 becomes 1,700,000 ms.
        comment.setAddTime(TimeFormatter
            .formatAddTime(AppContext.getContext(), System.currentTimeMillis(),
                commentObj.optLong("addTime") * 1000l));
        // The floor number gets an "F" suffix, so 3 becomes "3F".
        comment.setFloor(commentObj.optString("floor") + "F");
        comment.setSupport(commentObj.optInt("isUp") == 1);
        comment.setUdid(commentObj.optString("udid"));
        comment.setContentId(commentObj.optString("contentId"));
        comment.setStatus(commentObj.optInt("status"));
        comment.setIsDel(commentObj.optInt("isDel") == 1);
        // The comment is marked as the user's own when its user id equals the session user id.
        comment.setSendBySelf(StringUtils.maskNull(comment.getUserId())
            .equals(UserSession.getInstance().getUserId()));
        comment.setFeatured(commentObj.optInt("isGod") == 1);
        comment.setStatisticFromSource(videoId);
        comment.setCommentAnnexes(parseCommentAnnexes(commentObj));
        // isAuthor marks comments whose user id equals the authorUid supplied by the caller.
        comment.setIsAuthor(StringUtils.maskNull(authorUid).equals(comment.getUserId()));
        result = comment;
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * 解析评论的附件相关
   *
   * @param commentObj json
   * @return 附件list
   */
  public static List<CommentAnnex> parseCommentAnnexes(JSONObject commentObj) {
    // Returns null, not an empty list, when resList is absent or empty. Only JSONException is
    // caught here; the callers shown catch Throwable.
    List<CommentAnnex> result = null;
    if (commentObj != null) {
      try {
        final JSONArray resArr = commentObj.optJSONArray("resList");
        if (resArr != null && resArr.length() > 0) {
          int size = resArr.length();
          List<CommentAnnex> annexes = new ArrayList<>(size);
          for (int i = 0; i < size; i++) {
            // An element that is not an object throws, which drops all of this item's attachments.
            JSONObject annexJson = resArr.getJSONObject(i);
            CommentAnnex annex = new CommentAnnex(1);
            annex.setResType(annexJson.optInt("resType"));
            annex.setCoverUrl(annexJson.optString("coverUrl"));
            annex.setHeight(annexJson.optInt("height"));
            annex.setWidth(annexJson.optInt("width"));
            annex.setFileSize(annexJson.optLong("fileSize"));
            annexes.add(annex);
          }
          result = annexes;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * 解析评论列表分页
   */
  public static CommentListResult parseCommentListPage(String json, String page, String authorUid,
      String videoId) {
    // The reply list and the head comment are parsed separately from the same text, so one can
    // fail while the other succeeds.
    List<ReplyBean> replies = parseReplyList(json, page, authorUid, videoId);
    List<CardDataItemForMain> cards = toChildCommentCards(replies);

    CommentListResult result = new CommentListResult();
    result.setCards(cards);
    // Here commentNum is the number of reply cards built, not a server total; a failed reply parse
    // gives null cards and a count of 0.
    result.setCommentNum(cards != null ? cards.size() : 0);
    CommentBean headComment = parseCommentHead(authorUid, json, videoId);

    // The head card is created even when headComment is null.
    CardDataItemForMain headCard = new CardDataItemForMain(CardType.Comment, null);
    headCard.setCommentBean(headComment);
    result.setHeadCard(headCard);
    return result;
  }

  /**
   * 解析评论列表评论头
   */
  public static CommentBean parseCommentHead(String authorUid, String json, String videoId) {
    // Returns the parsed "head" comment on success, or null for a non-success code, a missing
    // head, or a parse error.
    try {
      final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
      String retCode = jsonObject.optString("code");
      if ("A0000".equals(retCode)) {
        JSONObject data = jsonObject.getJSONObject("data");
        JSONObject head = data.optJSONObject("head");
        return parseCommentBean(authorUid, videoId, head);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 解析评论列表分页
   */
  public static List<ReplyBean> parseReplyList(String json, String page, String authorUid,
      String videoId) {
    // Null for a non-success code or an error; when replyList is absent, parseReplyArray returns
    // an empty list instead.
    List<ReplyBean> replies = null;
    try {
      final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
      String retCode = jsonObject.optString("code");
      if ("A0000".equals(retCode)) {
        JSONObject data = jsonObject.getJSONObject("data");
        JSONArray replyListArr = data.optJSONArray("replyList");
        replies = parseReplyArray(replyListArr, page, authorUid, videoId);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return replies;
  }

  private static List<ReplyBean> parseReplyArray(JSONArray replyListArr, String page,
      String authorUid,
      String videoId) {
    List<ReplyBean> replyBeans = null;
    try {
      // The list is created before the array check, so an absent or empty array yields an empty
      // list rather than null.
      replyBeans = new ArrayList<>();
      if (replyListArr != null && replyListArr.length() > 0) {
        final int size = replyListArr.length();
        for (int i = 0; i < size; i++) {
          JSONObject replyObj = replyListArr.getJSONObject(i);
          ReplyBean replyBean = parseReplyBean(authorUid, videoId, replyObj);
          if (replyBean != null) {
            // Floors follow the array index, so a skipped entry leaves a gap in the numbering.
            replyBean.setFloor((i + 1) + "#");
            replyBeans.add(replyBean);
          }
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
      // Any failure discards the replies parsed so far.
      replyBeans = null;
    }
    return replyBeans;
  }

  /**
   * 解析回复数组为评论类型
   */
  public static List<CardDataItemForMain> toChildCommentCards(List<ReplyBean> replyBeanList) {
    // Null input gives null and empty input gives an empty list. Each reply becomes a ChildComment
    // card with no parent comment set.
    List<CardDataItemForMain> cards = null;
    if (replyBeanList != null) {
      cards = new ArrayList<>();
      for (ReplyBean replyBean : replyBeanList) {
        if (replyBean != null) {
          CardDataItemForMain replyCard = new CardDataItemForMain(CardType.ChildComment, null);
          replyCard.setReplyBean(replyBean);
          cards.add(replyCard);
        }
      }
    }
    return cards;
  }

  /**
   * 解析回复
   */
  private static ReplyBean parseReplyBean(String authorUid, String videoId,
      JSONObject replyObj) {
    if (replyObj == null) {
      return null;
    }
    ReplyBean reply = null;
    try {
      // cmtId, comment, videoId and userId are required through getString; every other field falls
      // back to an opt default.
      reply = new ReplyBean();
      reply.setCmtId(replyObj.getString("cmtId"));
      reply.setComment(replyObj.getString("comment"));
      reply.setVideoId(replyObj.getString("videoId"));
      reply.setContentId(replyObj.optString("contentId"));
      reply.setAddTime(TimeFormatter.formatAddTime(AppContext.getContext(),
          System.currentTimeMillis(), replyObj.optLong("addTime") * 1000l));
      reply.setUp(replyObj.optInt("up"));
      // The JSON key replyCmtId is stored as the original comment id, and replyCmtIdReal as the
      // reply comment id.
      reply.setOriginalCmtId(replyObj.optString("replyCmtId"));
      reply.setReplyCmtId(replyObj.optString("replyCmtIdReal"));
      reply.setUserId(replyObj.getString("userId"));
      reply.setUdid(replyObj.optString("udid"));
      reply.setUserIcon(replyObj.optString("userIcon"));
      reply.setNickName(replyObj.optString("nickName"));
      reply.setCountry(replyObj.optString("country"));
      reply.setSupport(replyObj.optInt("isUp") == 1);
      reply.setStatus(replyObj.optInt("status"));
      reply.setIsDel(replyObj.optInt("isDel") == 1);
      reply.setSendBySelf(StringUtils.maskNull(reply.getUserId())
          .equals(UserSession.getInstance().getUserId()));
      reply.setStatisticFromSource(videoId);
      // 3.1 解析上级回复的内容
      JSONObject replyUserObj = replyObj.optJSONObject("replyUser");
      if (replyUserObj != null) {
        BbMediaUser replyUser = new BbMediaUser();
        // Nickname and icon use reply-prefixed keys, while the user id uses the plain "userId"
        // key.
        replyUser.setNickName(replyUserObj.optString("replyNickName"));
        replyUser.setUserIcon(replyUserObj.optString("replyUserIcon"));
        replyUser.setUserId(replyUserObj.optString("userId"));
        reply.setReplyUser(replyUser);
      }
      // 3.2 解析被回复的内容
      JSONObject replyCommentObj = replyObj.optJSONObject("replyComment");
      // All fields of the replied-to comment are optional, and its attachments are parsed as well.
      if (replyCommentObj != null) {
        ReplyComment replyComment = new ReplyComment();
        replyComment.setCmtId(replyCommentObj.optString("cmtId"));
        replyComment.setComment(replyCommentObj.optString("comment"));
        replyComment.setVideoId(replyCommentObj.optString("videoId"));
        replyComment.setReplyCmtId(replyCommentObj.optString("replyCmtId"));
        replyComment.setReplyCmtIdReal(replyCommentObj.optString("replyCmtIdReal"));
        replyComment.setAddTime(TimeFormatter.formatAddTime(AppContext.getContext(),
            System.currentTimeMillis(), replyCommentObj.optLong("addTime") * 1000l));
        replyComment.setUp(replyCommentObj.optInt("up"));
        replyComment.setUserId(replyCommentObj.optString("userId"));
        replyComment.setUdid(replyCommentObj.optString("udid"));
        replyComment.setReplyNum(replyCommentObj.optInt("replyNum"));
        replyComment.setSupport(replyCommentObj.optInt("isUp") == 1);
        replyComment.setStatus(replyCommentObj.optInt("status"));
        replyComment.setStatisticFromSource(videoId);
        replyComment.setCommentAnnexes(parseCommentAnnexes(replyCommentObj));
        reply.setReplyComment(replyComment);
      }
      reply.setCommentAnnexes(parseCommentAnnexes(replyObj));
      // The author flag compares the reply's user id with the authorUid supplied by the caller.
      reply.setIsAuthor(StringUtils.maskNull(authorUid).equals(reply.getUserId()));
    } catch (Throwable e) {
      e.printStackTrace();
      // A null return lets the list parsers skip this reply.
      reply = null;
    }
    return reply;
  }
}
