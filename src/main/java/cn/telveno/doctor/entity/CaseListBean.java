/*
 * Models a list reply: a code string plus a list of Data records, each a case entry with disease,
 * hospital, department, times, medication and image fields.
 */
package cn.telveno.doctor.entity;

import java.util.List;

public class CaseListBean {
    public String code;//":"200",
    public List<Data> data;


    public class Data {
        public String patientHasDiseasePatientId;
        public String id;
        public String diseaseName;
        public String image;
        public String hospitalName;//":"",
        public String diseaseDescription;//":"",
        public String departmentName;//":"",
        /**
         * Times are kept as plain text, not parsed dates.
         */
        public String createTime;//":"2016-09-13 06:22:58",
        public String diagnosisMessage;//":"",
        public String visitTime;//":"",
        public String medication;//":"",
        public String imageId;//":"",

    }
}
