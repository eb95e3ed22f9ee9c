/*
 * Holds the channel list that Gson reads from the server JSON; Gson fills the fields through
 * reflection, since Channel has getters and no setters except for tag.
 */
package com.elnolor.com.model;

import java.io.Serializable;
import java.util.List;

/**
 * Payment channels, field 57 of 390013 (parsed by Gson: field name = key).
 */
public class ChannelBean {
    /**
     * Null when the JSON lacks acqData.
     */
    private List<Channel> acqData;

    public List<Channel> getAcqData() {
        return acqData;
    }

    public static class Channel implements Serializable {
        private String acqcode;
        private String isluodi;
        private String channelName;
        private String remark;
        private String rate;
        private String limit;
        private String t0date;
        // 仅客户端使用："1" 未选中，"2" 选中
        private String tag = "1";

        public String getAcqcode() {
            return acqcode;
        }

        public String getIsluodi() {
            return isluodi;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getRemark() {
            return remark;
        }

        public String getRate() {
            return rate;
        }

        public String getLimit() {
            return limit;
        }

        public String getT0date() {
            return t0date;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
