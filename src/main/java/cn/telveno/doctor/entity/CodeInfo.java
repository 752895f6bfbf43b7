package cn.telveno.doctor.entity;

/**
 * A reply that carries only a status code ("0" success) and a message.
 */
public class CodeInfo {

    /**
     * code is text, so success is the string "0", not the number 0.
     */
    public String code;
    public String info;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
