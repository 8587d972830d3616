/*
 * Defines Gson-mapped types for a category list response, plus two synchronized static helpers
 * that judge a stored copy of it. loadCache reads JSON from GeneralSettings by key and parses it.
 * isCacheEmpty takes the JSON text itself and reports whether it lacks usable data. Both helpers
 * treat a parse exception, a null parse result and a null or empty data list as the same outcome.
 */
package com.kg.v1.index.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import settings.GeneralSettings;

public class ChannelCache {

    /**
     * Maps an object with a numeric cateId. CateItem below reads the same key as a String.
     */
    public static class CateIdBean {
        @SerializedName("cateId")
        private int cateId;

        public int getCateId() {
            return cateId;
        }

        public void setCateId(int cateId) {
            this.cateId = cateId;
        }
    }

    /**
     * Top-level response. Its data list is what both helpers require to be present and non-empty.
     */
    public static class CateResponse {

        @SerializedName("code")
        private String code;
        @SerializedName("msg")
        private String msg;
        @SerializedName("time")
        private int time;
        @SerializedName("_ut")
        private double ut;
        @SerializedName("data")
        private List<CateItem> data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public double getUt() {
            return ut;
        }

        public void setUt(double ut) {
            this.ut = ut;
        }

        public List<CateItem> getData() {
            return data;
        }

        public void setData(List<CateItem> data) {
            this.data = data;
        }

        /**
         * Alias of getData that returns the same list reference.
         */
        public List<CateItem> getItems() {
            return data;
        }

        public static class CateItem {

            @SerializedName("cateId")
            private String cateId;
            @SerializedName("category")
            private String category;
            /**
             * Starts false, so an item whose JSON omits isNew reads as not new.
             */
            @SerializedName("isNew")
            private boolean isNew = false;

            public String getCateId() {
                return cateId;
            }

            public void setCateId(String cateId) {
                this.cateId = cateId;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            /**
             * getId and getName are aliases of cateId and category.
             */
            public String getId() {
                return cateId;
            }

            public String getName() {
                return category;
            }

            public boolean isNew() {
                return isNew;
            }

            public void setNew(boolean aNew) {
                isNew = aNew;
            }
        }
    }

    /**
     * 加载缓存
     *
     * @return 缓存解析成功且数据不为空时返回结果，否则返回 null
     */
    public synchronized static CateResponse loadCache(String cacheKey) {
        CateResponse cateResponse = null;
        String cacheJson = "";
        try {
            // A missing key yields the empty default. Whether Gson then returns null or throws,
            // the method ends up returning null.
            cacheJson = GeneralSettings.getInstance().getString(cacheKey, "");
            cateResponse = new Gson().fromJson(cacheJson, CateResponse.class);
            // A response that parses but carries no items counts as no cache. Callers therefore
            // get either null or a response with a non-empty list.
            if (cateResponse == null || cateResponse.getData() == null || cateResponse.getData().isEmpty()) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return cateResponse;

    }

    /**
     * Unlike loadCache, this takes JSON text rather than a settings key. Example: text whose data
     * is an empty array gives true, and so does any text Gson rejects.
     */
    public synchronized static boolean isCacheEmpty(String cacheJson) {
        boolean empty = false;
        if (TextUtils.isEmpty(cacheJson)) {
            empty = true;
        } else {
            try {
                CateResponse cateResponse = new Gson().fromJson(cacheJson, CateResponse.class);
                if (cateResponse == null) {
                    empty = true;
                } else if (cateResponse.getData() == null || cateResponse.getData().isEmpty()) {
                    empty = true;
                }
            } catch (Exception e) {
                empty = true;
            }
        }
        return empty;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
