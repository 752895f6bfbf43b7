/*
 * Reply with a code, info and a list of cases, all held as public string fields.
 */
package cn.telveno.doctor.entity;

import java.util.List;

/**
 * One patient's case list.
 */
public class PatientCaseList {

    public String code;
    public String info;
    public List<PatientCaseListData> data;

    /**
     * Not static, so creating a case needs an enclosing PatientCaseList instance.
     */
    public class PatientCaseListData {
        public String id;
        public String diseaseName;
        public String diseaseDescription;
        public String visitTime;
        public String hospitalName;
        public String image;
        public String imageId;
    }
}
