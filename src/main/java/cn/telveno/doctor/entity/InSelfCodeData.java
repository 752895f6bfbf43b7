package cn.telveno.doctor.entity;

import java.util.List;

/**
 * The reply of the referral lists: a status code ("0" success), a message and one page of rows.
 */
public class InSelfCodeData {

    private String code;
    private String info;
    /**
     * One InSelfInfo per row. Null until filled. code is text, so success is the string "0".
     */
    private List<InSelfInfo> data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<InSelfInfo> getData() {
        return data;
    }
}
