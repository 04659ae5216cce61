/*
 * Defines integer event identifiers grouped by feature in nested constant-only classes. The values
 * lie between 10000 and 10016, so a single int, such as ApplicationEvent.message_id, can name an
 * event from any group.
 */
package com.solmefen.yiddcustomer.event;

public class EventID {

    /**
     * File token retrieval and the stages of a file upload: start, success, callback success and
     * failure.
     */
    public static final class FILE{

        public static final int GET_FILE_TOKEN_SUCCESS = 10000;
        public static final int UPLOAD_FILE_SUCCESS = 10001;
        public static final int UPLOAD_CALLBACK_SUCCESS = 10002;
        public static final int UPLOAD_FILE_FAILURE = 10003;
        public static final int UPLOAD_FILE_START = 10004;
    }

    public static final class IM_PROVIDER{
        public static final int GET_USERINFO = 10004;
        public static final int GET_GROUPINFO = 10005;
    }

    /**
     * Connection state of the IM link, either not connected or connected.
     */
    public static final class IM_CONNECT {
        public static final int NOT_CONNECT = 10006;
        public static final int IM_CONNECTED = 10007;
    }

    public static final class INDEX {

        public static final int GET_PRODUCT = 10008;
    }

    /**
     * Stages of a download task; success and finish are separate values, so a listener can react
     * to each.
     */
    public static final class TASK_DOWNLOAD{

        public  static final int TASK_DOWNLOAD_START = 10009;
        public static  final  int TASK_DOWNLOAD_SUCCESS = 10010;

        public static final int TASK_DOWNLOAD_FINISH = 10011;
        public static final int TASK_DOWNLOAD_FAILED = 10012;

    }

    /**
     * Stages of an upload task, laid out the same way as TASK_DOWNLOAD with the next four values.
     */
    public static final class TASK_UPLOAD{

        public  static final int TASK_UPLOAD_START = 10013;

        public static  final  int TASK_UPLOAD_SUCCESS = 10014;

        public static final int TASK_UPLOAD_FINISH = 10015;
        public static final int TASK_UPLOAD_FAILED = 10016;


    }
}
