/*
 * Holds a doctor's group id, chat ids, name, photo and openId, all as strings.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;

public class Doctor implements Serializable{
    public String groupLocalId;//":"16",
    public String easemobUserName;
    public String photo;
    public String groupChatEasemobId;
    public String userName;
    public String openId;
}
