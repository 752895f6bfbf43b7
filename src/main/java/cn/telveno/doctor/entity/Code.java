package cn.telveno.doctor.entity;

/**
 * Reply to deleting a contact group: a status code and a message.
 */
public class Code {

    /**
     * Fields are public and set directly. code is text, so it is compared as a string.
     */
    public String code;
    public String info;

    public String getCode() {
        return code;
    }
}
