package cn.telveno.doctor.entity;

import java.util.List;

/**
 * Reply of data/position.
 */
public class TiTleCodeInfo {

    public String code;
    public String info;
    /**
     * The whole position list arrives in one reply.
     */
    public List<Title> data;

    public String getCode() {
        return code;
    }

    public List<Title> getData() {
        return data;
    }
}
