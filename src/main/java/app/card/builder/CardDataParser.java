package app.card.builder;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mirovex.v1.model.UserListResult;
import com.mirovex.ads.model.AdItem;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import decoder.ResponseDecoder;
import iu.ApiResponse;
import tv.yixia.component.third.net.utils.GsonUtils;

/**
 * Makes cards from the server's answers.
 */
public class CardDataParser {

    /**
     * The cards of a card-list answer, {"code":"A0000","data":{"cards":[...]}}: an entry with a
     * "user" (and "followed") is a user card, one with a "media" a video card. Null when the
     * answer is no success.
     */
    /** Whether the envelope's code is success ("A0000"). */
    public static boolean isResponseSuccess(String json) {
        try {
            return "A0000".equals(new JSONObject(json).optString("code"));
        } catch (Exception e) {
            return false;
        }
    }

    public static List<CardDataItemForMain> parseCardList(String json) {
        try {
            JSONObject response = new JSONObject(json);
            if (!"A0000".equals(response.optString("code"))) {
                return null;
            }
            JSONArray cards = response.getJSONObject("data").getJSONArray("cards");
            List<CardDataItemForMain> list = new ArrayList<>();
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.getJSONObject(i);
                if (card.has("user")) {
                    CardDataItemForMain item = new CardDataItemForMain(CardType.kgSearchUser);
                    item.setUser(GsonUtils.fromJson(card.getString("user"), BbMediaUser.class));
                    item.setFollowed(card.optBoolean("followed"));
                    list.add(item);
                } else if (card.has("media")) {
                    CardDataItemForMain item = new CardDataItemForMain(CardType.kgSearchVideoMovie);
                    item.setMediaItem(GsonUtils.fromJson(card.getString("media"), BbMediaItem.class));
                    list.add(item);
                }
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The users of a user list answer, or null when it is no successful answer. */
    public static UserListResult parseUserList(String json) {
        ApiResponse resp = ResponseDecoder.getInstance().decodeResponse(json);
        if (resp == null || !resp.isSuccess()) {
            return null;
        }
        try {
            return new Gson().fromJson(resp.getData(), UserListResult.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The video of a video answer (e.g. a play URL's), or null when it is no successful answer. */
    public static BbMediaItem parseMediaItem(String json) {
        ApiResponse resp = json == null ? null : ResponseDecoder.getInstance().decodeResponse(json);
        if (resp == null || !resp.isSuccess()) {
            return null;
        }
        try {
            return new Gson().fromJson(resp.getData(), BbMediaItem.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The card type of a video in a list of the business bizType (e.g. 51 the follow feed). */
    public static CardType getCardType(int bizType, BbMediaItem mediaItem) {
        return CardTypeResolver.resolveMediaCardType(bizType, mediaItem);
    }

    /** The card type of an ad in the details pane (business 4). */
    public static CardType getAdCardType(AdItem adItem) {
        return CardTypeResolver.resolveAdCardType(4, adItem, false);
    }

    /** The videos of an answer whose data is one video or a list of them; null when it is no success. */
    public static List<BbMediaItem> parseMediaItems(String json) {
        ApiResponse resp = json == null ? null : ResponseDecoder.getInstance().decodeResponse(json);
        if (resp == null || !resp.isSuccess()) {
            return null;
        }
        try {
            List<BbMediaItem> list = new ArrayList<>();
            JsonElement data = JsonParser.parseString(resp.getData());
            for (JsonElement media : data.isJsonArray() ? data.getAsJsonArray() : Collections.singletonList(data)) {
                list.add(new Gson().fromJson(media, BbMediaItem.class));
            }
            return list;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
