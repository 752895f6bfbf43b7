package cn.telveno.doctor.entity;

/**
 * A reply with code, message and a data object holding the account's uuid.
 */
public class CodeInfoData {

    public String code;
    public String info;
    public Data data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public Data getData() {
        return data;
    }

    /**
     * data is null until filled. Check it before calling getUuid.
     */
    public static class Data {
        public String uuid;

        public String getUuid() {
            return uuid;
        }
    }
}
