/*
 * Holds live forum entries. Because the class extends ArrayList, Gson can deserialize a top-level
 * JSON array straight into it, one LiveForumData per element. Each entry keeps its fields as
 * strings read from PascalCase keys.
 */
package net.sytador.common.jsonentity.qstyle;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SideLiveForum extends ArrayList<SideLiveForum.LiveForumData> {

    public static class LiveForumData {
        @SerializedName("ForumTitle")
        private String forumTitle;
        @SerializedName("ForumJoinedCount")
        private String forumJoinedCount;
        @SerializedName("ConnectURL")
        private String connectUrl;
        @SerializedName("RoomNo")
        private String roomNo;

        public String getForumTitle() {
            return forumTitle;
        }

        /**
         * Null or empty gives 0. A non-numeric string such as "12a" throws NumberFormatException,
         * because nothing here catches it.
         */
        public int getForumJoinedCount() {
            int joinedCount = 0;
            if (!TextUtils.isEmpty(forumJoinedCount)) {
                joinedCount = Integer.parseInt(forumJoinedCount);
            }
            return joinedCount;
        }

        public String getConnectUrl() {
            return connectUrl;
        }

        public String getRoomNo() {
            return roomNo;
        }
    }
}
