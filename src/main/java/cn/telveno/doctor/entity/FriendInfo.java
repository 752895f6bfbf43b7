/*
 * Models a reply holding a list of MsgInfo records. Each record mixes relationship fields such as
 * status, friendType, initiative and the user types with profile and case fields such as name,
 * hospital, disease and medication, all as strings.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;
import java.util.List;

public class FriendInfo {

    public String code;//":"200",
    public List<MsgInfo> data;
    public String info;//":"获取成功"

    /**
     * Static nested class; serializing it does not pull in an enclosing FriendInfo.
     */
    public static class MsgInfo implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized MsgInfo readable after compatible field
         * changes, rather than relying on a computed id.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Timestamps such as createTime and additionalRegisterTime stay as formatted text, a date
         * followed by a time.
         */
        public String createTime;//":"2016-05-17 20:16:43",

        public String doctorId;//":"1",
        public String note;
        public String doctorNote;
        public String friendType;//":"1",
        public String id;
        public String patientId;//":"15",
        public String status;//":"0",
        public String time;//":"0",
        public String userId;
        public String userName;
        public String url;
        public String photo;
        public String hospitalName;
        public String medication;
        public String jobTitle;
        public String expertise;
        public String urls;
        public String diseaseName;//":"确诊的疾病",
        public String diseaseDescription;//":"病症的描述",
        public String easemobUserName;
        public String departmentName;//":"儿科",
        public String sex;//":"男",
        public String provinceName;//":"山西",
        public String age;//":"34",
        public String diagnosisMessage;
        public String patientNote;//":"测试下",
        /**
         * Flags such as initiative and canIm are strings holding "0" or "1", not booleans.
         */
        public String initiative;//":"1",
        public String easemobNickname;
        public String medicalRecordId;
        public String user2Type;//":"0",
        public String additionalRegisterTime;//":"2016-05-31 04:06:09",
        public String user1Type;//":"0",
        public String canIm;//":"1"
    }
}
