/*
 * Holds the text entered for a post: a title, a description, a topic title and a list of topic
 * ids. The topic title reads and writes null as an empty string, and the topic list is handed out
 * as a copy.
 */
package com.meicam.wangyi.upload;

import java.util.ArrayList;

public class UploadTextInfo {

    private String m_titleText;
    private String m_description;
    private String topicTitle;
    private ArrayList<TopicId> m_topicIds;

    public String getTopicTitle() {
        return topicTitle == null ? "" : topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle == null ? "" : topicTitle;
    }

    public void setTitle(String titleString) {
        m_titleText = titleString;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }


    /**
     * A new list holding the same elements is returned, or null when none was set.
     */
    public ArrayList<TopicId> getTopicList() {
        ArrayList<TopicId> topicList = null;
        if (m_topicIds != null) {
            topicList = new ArrayList<>();
            for (int i = 0; i < m_topicIds.size(); ++i) {
                topicList.add(m_topicIds.get(i));
            }
        }
        return topicList;
    }

    /**
     * Stores the caller's list itself, so later changes to it appear in the copies.
     */
    public void setTopicList(ArrayList<TopicId> ids) {
        m_topicIds = ids;
    }
}
