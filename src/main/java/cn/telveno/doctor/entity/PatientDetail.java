/*
 * Reply with code, info and one patient's profile: name, province, photo, age, sex, openId and
 * image list.
 */
package cn.telveno.doctor.entity;

import java.util.List;

/**
 * Patient profile response.
 */
public class PatientDetail {

    public String code;
    public String info;
    public PatientDetailData data;

    public class PatientDetailData {
        public String userName;
        public String provinceName;
        public String photo;
        public String age;
        public String sex;
        public String openId;
        public List<Image> images;
    }
}
