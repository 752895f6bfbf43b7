/*
 * Wraps a reply in a code and an info string plus one Data object. Data holds an account profile:
 * tokens, chat credentials, certificates, hospital, department, status and update fields.
 */
package cn.telveno.doctor.entity;

public class BaseBean {

    public String code;
    public Data data;
    public String info;

    /**
     * Data is an inner (non-static) class, so creating it directly needs an enclosing BaseBean
     * instance.
     */
    public class Data {

        public String accessToken;
        public String barcode;
        /**
         * Flags such as canAdd, canIm and canTransfer are strings holding values like "0" or "1",
         * not booleans.
         */
        public String canAdd;//":"0","
        public String canIm;//":"1","
        public String canTransfer;//":"0","
        public String departmentId;//":"","
        public String departmentName;//":"内科","
        public String easemobPassword;
        public String easemobUserName;
        public String expertise;
        public String hospitalId;
        public String hospitalName;
        public String id;
        /**
         * isForceUpdate is a string flag like the others.
         */
        public String isForceUpdate;//":"1","
        public String jobCertificate;
        public String jobTitleId;//":"","
        public String jobTitleName;//":"副主任医师","
        public String note;//":"","
        public String occupationCertificate;
        public String openId;
        public String photo;//":"","
        public String positionId;//":"","
        public String positionName;//":"","
        public String proveMessage;//":"","
        public String qualificationCertificate;
        public String releaseTime;//":"","
        public String sex;//":"男","
        public String status;//":"0","
        public String systemType;//":"","
        public String tokenSecret;
        public String type;//":"0","
        public String userName;
        public String uuid;//":"","
        public String version;//":"","
        public String downloadUrl;//":""
    }
}
