/*
 * Describes one share request: the Activity to share from, a callback for the outcome, a track id,
 * and two extra-data maps. One map holds free-form string pairs for the game. The other holds
 * typed values stored under the names of Key objects from FBShareConstants. The nested subclasses
 * carry the actual content: an image Uri, a video Uri, a text message, or a mix of other entries
 * assembled through FacebookShareMediaContent.Builder. Failures reach onShareFail with one of the
 * string codes below, together with the same entity that was shared.
 */
package com.alritra.gamesdk.event.data;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FacebookShareData {
    //  错误码
    public static final String ERROR_CODE_UNKNOWN_ERROR = "1000";    // 非预期错误
    public static final String ERROR_CODE_ILLEGAL_PARAMETER = "1001";  // 参数异常
    public static final String ERROR_CODE_CHANNEL_CANCEL = "1002";  // 渠道分享取消
    public static final String ERROR_CODE_CHANNEL_ERROR = "1003";   // 渠道分享异常
    protected Activity mActivity;
    protected ShareResultCallback shareResultCallback;
    /**
     * Both maps are created with the object and never reassigned, so their getters never return
     * null; putting an existing key overwrites the earlier value.
     */
    protected Map<String, String> extraForBiz = new HashMap<String, String>();// 游戏中私有的扩展数据
    protected Map<String, Object> extraForChannel = new HashMap<String, Object>();// 渠道专有的扩展数据
    private String trackID;

    public void addBizData(String key, String value) {
        extraForBiz.put(key, value);
    }

    /**
     * Every entry of data is copied in, and keys already present take the new values.
     */
    public void addBizData(Map<String, String> data) {
        extraForBiz.putAll(data);
    }

    public String getBizData(String key) {
        return extraForBiz.get(key);
    }

    /**
     * The value is stored under key.getName() only, so two Key objects with the same name share
     * one slot; returning this lets setChannelData calls be chained.
     */
    public <T> FacebookShareData setChannelData(Key<T> key, T value) {
        extraForChannel.put(key.getName(), value);
        return this;
    }

    /**
     * A missing entry and an entry stored as null both yield defaultValue; any other stored object
     * is returned as T.
     */
    public <T> T getChannelData(Key<T> key, T defaultValue) {
        Object data = extraForChannel.get(key.getName());
        if (data == null) {
            return defaultValue;
        }
        return (T) data;
    }

    /**
     * Returns null when nothing is stored under the key's name.
     */
    public <T> T getChannelData(Key<T> key) {
        Object data = extraForChannel.get(key.getName());
        return (T) data;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns the live map, so changes made through it are seen by addBizData and
     * getBizData(String).
     */
    public Map<String, String> getBizData() {
        return extraForBiz;
    }

    public ShareResultCallback getResultCallback() {
        return shareResultCallback;
    }


    public String getTrackID() {
        return trackID;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setShareResultCallback(ShareResultCallback shareResultCallback) {
        this.shareResultCallback = shareResultCallback;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }

    public interface ShareResultCallback {

        void onShareSuccess(FacebookShareData entity);

        void onShareFail(FacebookShareData entity, String code, String msg);

    }


    //渠道专有的扩展数据key定义
    public interface FBShareConstants {
        Key<String> REF = new Key<>("ref", String.class);

        //页面ID
        Key<String> PAGE_ID = new Key<>("pageid", String.class);

        Key<String> PLACE_ID = new Key<>("placeid", String.class);

        Key<String> HASH_TAG = new Key<>("hashtag", String.class);

        @Deprecated
        Key<List<String>> PEOPLE_IDS = new Key<>("people_ids", (Class<List<String>>) (Class<?>) List.class);

        Key<Uri> LINK_URI = new Key<>("link_uri", Uri.class);

        Key<String> QUOTE = new Key<>("quote", String.class);

        Key<String> CAPTION = new Key<>("caption", String.class);

        Key<Boolean> USER_GENERATED = new Key<>("user_generated", Boolean.class);

        /**
         * List-typed keys pass the raw List class through a Class<?> cast because List<X>.class
         * can't be written; the element type is not recorded in the key.
         */
        Key<List<FacebookShareImageContent>> OTHER_PHOTOS = new Key<>("other_photos", (Class<List<FacebookShareImageContent>>) (Class<?>) List.class);

        Key<FacebookShareImageContent> PREVIEW_PHOTO = new Key<>("preview_photo", FacebookShareImageContent.class);

        Key<String> CONTENT_DESCRIPTION = new Key<>("content_description", String.class);

        Key<String> CONTENT_TITLE = new Key<>("content_title", String.class);
    }


    /**
     * Pairs a map key name with a value class; equals and hashCode use the name alone, so keys
     * that differ only in class count as equal.
     */
    public final static class Key<T> {
        private final String name;
        private final Class<T> clazz;

        public Key(String name, Class<T> clazz) {
            this.name = name;
            this.clazz = clazz;
        }

        public Class<T> getClazz() {
            return clazz;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Key<?> key = (Key<?>) o;
            return Objects.equals(name, key.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }
    }

    /**
     * 分享的混合类型
     */
    public static class FacebookShareMediaContent extends FacebookShareData {
        private final List<FacebookShareData> shareEntities;

        public FacebookShareMediaContent(List<FacebookShareData> shareEntities) {
            this.shareEntities = shareEntities;
        }

        public List<FacebookShareData> getContents() {
            return shareEntities;
        }

        public static class Builder {
            private final List<FacebookShareData> tyShareBaseContents = new LinkedList<>();

            public Builder addShareContent(FacebookShareData shareEntity) {
                // A media content can't nest another media content, and adding one throws Error. A
                // null entry passes this check and is added.
                if (shareEntity instanceof FacebookShareMediaContent) {
                    throw new Error("can't add TyShareMediaContent to TyShareMediaContent");
                }
                tyShareBaseContents.add(shareEntity);
                return this;
            }

            public FacebookShareMediaContent build() {
                return new FacebookShareMediaContent(tyShareBaseContents);
            }
        }

    }

    /**
     * 图片
     */
    public static class FacebookShareImageContent extends FacebookShareData {
        private final Uri bitmapUri;

        public FacebookShareImageContent(Uri uri) {
            this.bitmapUri = uri;
        }

        public Uri getImageUri() {
            return bitmapUri;
        }
    }

    /**
     * 视频
     */
    public static class FacebookShareVideoContent extends FacebookShareData {
        private final Uri videoUri;

        public FacebookShareVideoContent(Uri videoUri) {
            this.videoUri = videoUri;
        }

        public Uri getUri() {
            return videoUri;
        }
    }

    /**
     * 链接
     */
    public static class FacebookShareMessageContent extends FacebookShareData {
        private final String content;

        public FacebookShareMessageContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }


}
