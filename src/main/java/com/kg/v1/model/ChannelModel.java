/*
 * Gson reads and writes this model as the home channel list, and the list is compared with others
 * by channel id. save serializes the whole envelope under CACHE_KEY. getCache and its aliases read
 * that setting and parse it back on each call, so the saved shape and the parsed shape are the
 * same. isSameAs walks the top and hide lists pair by pair and treats a null list as empty. toBean
 * turns a menu grid item into a ChannelBean and maps its locked and newFlag ints to booleans.
 */
package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.kg.v1.index.custom.MenuChannelItem;

import java.util.List;

import settings.FeatureSettings;
import tv.yixia.component.third.net.utils.GsonUtils;

/**
 * The home channel list in the server's envelope: {"code","msg","data":{"top":[..],"hide":[..]}}.
 * "top" are the user's channels (the home tabs, in order), "hide" the recommended ones. The list
 * is kept as this JSON under "KgIndexCateNew" in the feature settings, where the channel menu
 * reads it too.
 */
public class ChannelModel {

    /** The settings key the channel list is kept under. */
    public static final String CACHE_KEY = "KgIndexCateNew";

    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private ChannelGroups data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ChannelGroups getData() {
        return data;
    }

    public void setData(ChannelGroups data) {
        this.data = data;
    }

    /**
     * Same as getData. Both return the data group, which Gson leaves null when the JSON had no
     * data object.
     */
    public ChannelGroups getChannelGroups() {
        return data;
    }

    /** Keeps this list as the local one. */
    public void save() {
        // Serializes the whole envelope, code and msg included, so getCache later parses the same
        // shape. It overwrites any list kept before.
        FeatureSettings.getInstance().putString(CACHE_KEY, GsonUtils.toJson(this));
    }

    /** True when both lists hold the same channel ids in the same order. */
    public boolean isSameAs(ChannelModel other) {
        // A missing data group on either side counts as different, even when both are missing, so
        // two envelopes without data are never the same.
        if (other == null || data == null || other.data == null) {
            return false;
        }
        return sameIds(data.top, other.data.top) && sameIds(data.hide, other.data.hide);
    }

    private static boolean sameIds(List<ChannelBean> a, List<ChannelBean> b) {
        // A null list counts as empty, so a null top list and an empty top list compare equal,
        // with sizes 0 and 0.
        int sizeA = a == null ? 0 : a.size();
        int sizeB = b == null ? 0 : b.size();
        if (sizeA != sizeB) {
            return false;
        }
        for (int i = 0; i < sizeA; i++) {
            // Only ids are compared, not names or the edit and new flags. Order matters: [1,2]
            // against [2,1] already differs at index 0.
            if (a.get(i).getId() != b.get(i).getId()) {
                return false;
            }
        }
        return true;
    }

    /** The model of the JSON, or null for null or invalid JSON. */
    public static ChannelModel parse(String json) {
        return GsonUtils.fromJson(json, ChannelModel.class);
    }

    public static ChannelModel fromJson(String json) {
        return parse(json);
    }

    /** The local channel list, or null when none is kept. */
    public static ChannelModel getCache() {
        return parse(FeatureSettings.getInstance().getString(CACHE_KEY, null));
    }

    public static ChannelModel loadFromCache() {
        return getCache();
    }

    public static ChannelModel getLocal() {
        return getCache();
    }

    /**
     * getInstance holds no instance. Like fromJson, loadFromCache and getLocal, it only delegates,
     * and it reads and parses the setting again on each call.
     */
    public static ChannelModel getInstance() {
        return getCache();
    }

    /** The channel of a menu grid item; null for no item. Unlocked items are editable. */
    public static ChannelBean toBean(MenuChannelItem.ChannelItem item) {
        if (item == null) {
            return null;
        }
        ChannelBean bean = new ChannelBean();
        bean.setId(item.id);
        bean.setName(item.name);
        // A locked value of 0 means editable; any other value, such as 1, makes the channel fixed.
        // Only a newFlag of exactly 1 marks the channel new, so 2 would not.
        bean.setEditable(item.locked == 0);
        bean.setNew(item.newFlag == 1);
        return bean;
    }

    /**
     * The data object of the envelope. getTopChannels and getChannels return this same top list,
     * and getHiddenChannels and getMenuChannels this same hide list.
     */
    public static class ChannelGroups {

        @SerializedName("top")
        private List<ChannelBean> top;
        @SerializedName("hide")
        private List<ChannelBean> hide;

        public List<ChannelBean> getTop() {
            return top;
        }

        public void setTop(List<ChannelBean> top) {
            this.top = top;
        }

        public List<ChannelBean> getHide() {
            return hide;
        }

        public void setHide(List<ChannelBean> hide) {
            this.hide = hide;
        }

        public List<ChannelBean> getTopChannels() {
            return top;
        }

        public List<ChannelBean> getChannels() {
            return top;
        }

        public List<ChannelBean> getHiddenChannels() {
            return hide;
        }

        public List<ChannelBean> getMenuChannels() {
            return hide;
        }
    }

    /**
     * One channel, read by Gson from id, name, edit and new, and passed between Android components
     * as a Parcelable.
     */
    public static class ChannelBean implements Parcelable {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("edit")
        private boolean edit;
        @SerializedName("new")
        private boolean isNew;

        public ChannelBean() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them: id, name, then edit and isNew
         * as one byte each. Changing one side needs the same change on the other.
         */
        protected ChannelBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            edit = in.readByte() != 0;
            isNew = in.readByte() != 0;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isEditable() {
            return edit;
        }

        public boolean getEdit() {
            return edit;
        }

        public void setEditable(boolean edit) {
            this.edit = edit;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean isNew) {
            this.isNew = isNew;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            // Booleans go out as the bytes 1 or 0, and the constructor reads any nonzero byte as
            // true.
            dest.writeByte((byte) (edit ? 1 : 0));
            dest.writeByte((byte) (isNew ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android needs this to rebuild beans, and arrays of them, from a parcel.
         */
        public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
            @Override
            public ChannelBean createFromParcel(Parcel in) {
                return new ChannelBean(in);
            }

            @Override
            public ChannelBean[] newArray(int size) {
                return new ChannelBean[size];
            }
        };
    }
}
