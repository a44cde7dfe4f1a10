package com.sydera.vip.util;

import com.sydera.vip.model.VideoFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The video formats the browser recognises (by MIME type or file extension) and the file
 * extensions its download list shows. Extensions are given without the dot, in any case.
 */
public class VideoFormatUtil {

    /**
     * Transport-stream segments (ts, m4s) are left out on purpose: they are pieces of an m3u8
     * playlist, not videos of their own.
     */
    private static final List<VideoFormat> VIDEO_FORMATS = Arrays.asList(
            new VideoFormat("m3u8", Arrays.asList("application/vnd.apple.mpegurl", "application/x-mpegurl",
                    "application/mpegurl", "audio/mpegurl", "audio/x-mpegurl")),
            new VideoFormat("mp4", Arrays.asList("video/mp4", "application/mp4", "video/h264")),
            new VideoFormat("flv", Arrays.asList("video/x-flv", "video/flv")),
            new VideoFormat("f4v", Arrays.asList("video/x-f4v")),
            new VideoFormat("webm", Arrays.asList("video/webm")),
            new VideoFormat("3gp", Arrays.asList("video/3gpp")),
            new VideoFormat("mov", Arrays.asList("video/quicktime")),
            new VideoFormat("avi", Arrays.asList("video/x-msvideo", "video/avi")),
            new VideoFormat("wmv", Arrays.asList("video/x-ms-wmv")),
            new VideoFormat("mkv", Arrays.asList("video/x-matroska")),
            new VideoFormat("mpeg", Arrays.asList("video/mpeg")),
            new VideoFormat("mpg", Collections.<String>emptyList()),
            new VideoFormat("m4v", Arrays.asList("video/x-m4v")),
            new VideoFormat("rmvb", Arrays.asList("application/vnd.rn-realmedia-vbr")),
            new VideoFormat("rm", Arrays.asList("application/vnd.rn-realmedia")));

    /**
     * Downloaded files listed besides videos: audio, installers, documents, archives, images.
     */
    private static final Set<String> OTHER_FILE_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "apk", "exe", "pdf", "txt", "doc", "docx", "ppt", "pptx", "xls", "xlsx",
            "zip", "rar", "gif", "jpg", "jpeg", "png"));

    /**
     * Case is ignored, so "MP4" matches. A leading dot is not stripped, so ".mp4" does not match.
     */
    public static boolean containsVideoExtension(String extension) {
        return formatByName(extension) != null;
    }

    public static boolean containsFileExtension(String extension) {
        // A null extension never matches. Video extensions count too, so every extension accepted
        // by containsVideoExtension is accepted here.
        return containsVideoExtension(extension)
                || (extension != null && OTHER_FILE_EXTENSIONS.contains(extension.toLowerCase(Locale.US)));
    }

    /**
     * The format a server's MIME type names. When the type says nothing precise (empty,
     * octet-stream, or an unknown video/ type) the extension of the url path decides. Null when
     * neither marks a video.
     */
    public static VideoFormat detectVideoFormat(String url, String mime) {
        // A null type becomes "". Parameters are dropped and case is folded, so "Video/MP4;
        // codecs=x" becomes "video/mp4".
        String type = mime == null ? "" : mime.split(";")[0].trim().toLowerCase(Locale.US);
        for (VideoFormat format : VIDEO_FORMATS) {
            // The first format listing the type wins, so the order of VIDEO_FORMATS matters if two
            // lists ever overlap.
            if (format.getMimeList().contains(type)) {
                return format;
            }
        }
        // A definite non-video type returns null even for a url ending in .mp4. "video/x-unknown"
        // on ".../a.mkv" gives mkv.
        if (type.isEmpty() || type.contains("octet-stream") || type.startsWith("video/")) {
            return formatByName(urlExtension(url));
        }
        return null;
    }

    private static VideoFormat formatByName(String extension) {
        if (extension == null) {
            return null;
        }
        String ext = extension.toLowerCase(Locale.US);
        for (VideoFormat format : VIDEO_FORMATS) {
            // "mpg" has no MIME types, so it can only be found here, by extension.
            if (format.getName().equals(ext)) {
                return format;
            }
        }
        return null;
    }

    /**
     * Extension of the url's last path segment, query and fragment ignored; "" when it has none.
     */
    private static String urlExtension(String url) {
        if (url == null) {
            return "";
        }
        String path = url.replaceAll("[?#].*$", "");
        return FileUtil.getExtension(path.substring(path.lastIndexOf('/') + 1));
    }
}
