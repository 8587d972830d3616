/*
 * Stand-in for the push SDK's message (com.acos.push.IMessage), an outside service no registry
 * serves: a pushed message as the SDK hands it to the app (PushClient.MessageListener).
 */
package com.acos.push;

public interface IMessage {

    Object getMessage();

    void setMessage(Object message);

    /** The push channel the message came through. */
    int getType();

    int getMsgType();

    /** What the message opens (the app's show types). */
    int getShowType();

    void setShowType(int showType);

    String getMsgBody();

    String getTitle();

    void setTitle(String title);

    String getConetnt();

    void setContent(String content);

    /** The message's id at the push service. */
    String getId();

    void setId(String id);

    String getVId();

    void setVId(String vid);

    /** The app's own id of the push. */
    String getMsgId();

    void setTime(long time);

    long getTime();

    boolean nowJump();

    void setNowJump(boolean nowJump);

    void setContentId(String contentId);

    String getContentId();

    void setInformType(String informType);

    String getInformType();

    void setContentType(int contentType);

    int getContentType();

    void setImage(String image);

    String getImage();

    void setCMId(String cmId);

    String getCMId();

    void setABId(String abId);

    String getABId();

    void setTaskId(String taskId);

    String getTaskId();

    void setSoundType(int soundType);

    int getSoundType();

    void setIsGoldTask(int isGoldTask);

    int getIsGoldTask();

    int getGoldNum();

    void setGoldNum(int goldNum);
}
