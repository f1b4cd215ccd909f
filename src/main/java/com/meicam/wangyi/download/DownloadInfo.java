/*
 * Holds one download request: the source URL, the destination file path and an integer resource
 * type (0 unless set) that DownloadManager hands back unchanged in its listener callbacks.
 */
package com.meicam.wangyi.download;

public class DownloadInfo
{
    String m_url;
    String m_destPath;
    int m_resType = 0;

    public void setUrl(String url)
    {
        m_url = url;
    }

    public String getUrl()
    {
        return m_url;
    }

    public void setDestPath(String destPath)
    {
        m_destPath = destPath;
    }

    public String getDestPath()
    {
        return m_destPath;
    }

    public void setResType(int type)
    {
        m_resType = type;
    }

    public int getResType()
    {
        return m_resType;
    }
}
