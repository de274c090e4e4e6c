/*
 * Groups two plain holders for a channel's share payloads. One is a text/link share with a title,
 * url, description and thumbnail bytes; the other is a video share with a file plus data and tag
 * strings. The outer class has no state of its own, and each nested class is filled through
 * setters and read back through getters. Fields that are never set stay null.
 */
package com.alritra.gamesdk.event.data;

import java.io.File;
import java.util.Arrays;

/**
 * kuaishou 分享内容
 */
public class KuaiShouShareData {
    /**
     * 文本类型的分享数据
     */
    public static class KSTextShareData {
        private String title;
        private String url;
        private String des;
        private byte[] thumbData;

        @Override
        public String toString() {
            // Arrays.toString lists every thumbnail byte, so a large thumbnail produces a long
            // string; a null array prints as null.
            return "KSTextShareData{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", des='" + des + '\'' +
                    ", thumbData=" + Arrays.toString(thumbData) +
                    '}';
        }

        public String getDes() {
            return des;
        }

        public byte[] getThumbData() {
            return thumbData;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setThumbData(byte[] thumbData) {
            this.thumbData = thumbData;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 视频类型的分享数据
     */
    public static class KSVideoShareData {
        private File file;
        private String data;
        private String tag;

        @Override
        public String toString() {
            // The file is printed through File.toString, which gives its path.
            return "KSVideoShareData{" +
                    "file=" + file +
                    ", data='" + data + '\'' +
                    ", tag='" + tag + '\'' +
                    '}';
        }

        public String getData() {
            return data;
        }

        public File getFile() {
            return file;
        }

        public String getTag() {
            return tag;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
