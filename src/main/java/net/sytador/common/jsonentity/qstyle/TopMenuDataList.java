/*
 * Top menu entries deserialized directly from a JSON array, since the class extends ArrayList.
 * Each entry keeps SeqNo, Title and Action as strings and exposes Priority as an int.
 */
package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.sytador.common.utils.QMathUtils;

public class TopMenuDataList extends ArrayList<TopMenuDataList.TopMenu> {

    public class TopMenu {
        @SerializedName("SeqNo")
        private String mSeqNo;
        @SerializedName("Title")
        private String mTitle;
        @SerializedName("Action")
        private String mAction;
        @SerializedName("Priority")
        private String priority;

        public String getmSeqNo() {
            return mSeqNo;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getAction() {
            return mAction;
        }

        /**
         * The stored priority string is converted to an int by QMathUtils.parseInt on every call.
         */
        public int getPriority() {
            return QMathUtils.parseInt(priority);
        }
    }
}
