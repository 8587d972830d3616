/*
 * Holds the backend's endpoint paths as string constants, grouped in nested classes by area. They
 * carry no host, so each path serves whichever host is set.
 */
package api;

/**
 * Paths of the app's backend API. The network layer sends each request to the host that the
 * "api_host" setting names.
 */
public class ApiUrls {

    /**
     * The statistics paths sit at the top level rather than in a group, and all of them are under
     * /stat/.
     */
    public static final String START_URL = "/stat/start";
    public static final String EXIT_URL = "/stat/exit";
    public static final String BATCH_URL = "/stat/batch";
    public static final String CLIENT_EVENT_URL = "/stat/client";
    public static final String DNS_ERROR_URL = "/stat/dns_error";
    public static final String VIDEO_ERROR_URL = "/stat/video_error";
    public static final String PLAY_PRELOAD_URL = "/stat/play_preload";

    /**
     * This group mixes config, follow, comment, favorite and up/down paths, and COMMENT_LIST and
     * COMMENT_REPLIES sit here rather than under Query.
     */
    public static class PostApiPaths {
        public static final String GLOBAL_CONFIG = "/config/global";
        public static final String FOLLOW_USERS = "/follow/users";
        public static final String SEND_COMMENT = "/comment/send";
        public static final String DELETE_COMMENT = "/comment/delete";
        public static final String SUPPORT_COMMENT = "/comment/support";
        public static final String FAVORITE = "/video/favorite";
        public static final String VIDEO_UP_DOWN = "/video/updown";
        public static final String COMMENT_LIST = "/comment/list";
        public static final String COMMENT_REPLIES = "/comment/replies";
    }

    public static class Account {
        public static final String LOGIN = "/account/login";
        public static final String LOGOUT = "/account/logout";
        public static final String FEEDBACK = "/account/feedback";
    }

    /**
     * Query.SEARCH_VIDEO and Search.RESULT_URL are different paths, so a search caller has to pick
     * the right one.
     */
    public static class Query {
        public static final String VIDEO_CATEGORIES = "/video/categories";
        public static final String VIDEO_INDEX = "/video/index";
        public static final String SEARCH_VIDEO = "/search/video";
        public static final String HISTORY_LIST = "/history/list";
    }

    /**
     * DELETE_HISTORY shares the /history/ prefix with Query.HISTORY_LIST but sits in a group of
     * its own.
     */
    public static class Edit {
        public static final String DELETE_HISTORY = "/history/delete";
    }

    public static class Search {
        public static final String RESULT_URL = "/search/result";
        public static final String HOT_KEYS = "/search/hotkeys";
    }

    /**
     * These follow paths (add, cancel, feed) are separate from PostApiPaths.FOLLOW_USERS, which is
     * a path of its own.
     */
    public static class Follow {
        public static final String FOLLOW = "/follow/add";
        public static final String UNFOLLOW = "/follow/cancel";
        public static final String FEED = "/follow/feed";
    }

    /**
     * Suggestions have their own group, apart from Search, even though the path is under /search/.
     */
    public static class SearchSuggest {
        public static final String SUGGEST_URL = "/search/suggest";
    }

    public static class Video {
        public static final String VIDEO_INFO = "/video/info";
        public static final String VIDEO_PLAY_URL = "/video/play_url";
        public static final String VIDEO_RECOMMEND = "/video/recommend";
    }
}
