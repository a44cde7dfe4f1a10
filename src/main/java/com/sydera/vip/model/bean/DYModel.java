package com.sydera.vip.model.bean;

/**
 * One entry of the decrypted DY video list: the video and the user who posted it.
 */
public class DYModel {

    private Video video;
    private User user;

    public Video getVideo() {
        return video;
    }

    public User getUser() {
        return user;
    }

    public static class Video {

        /**
         * Named after the JSON keys so Gson fills it. There are no setters.
         */
        private String video_url;
        private String desc;

        public String getVideo_url() {
            return video_url;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static class User {

        private String thumb;

        public String getThumb() {
            return thumb;
        }
    }
}
