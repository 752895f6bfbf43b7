/*
 * Wraps a reply code and info message with one nested record giving a doctor's department,
 * hospital, name, expertise, photo, title, city and id.
 */
package cn.telveno.doctor.entity;

public class DoctorDetail {

    public String code;//":"200",
    public String info;//":"查询成功",
    public DoctorPatientData data;


    public class DoctorPatientData {

        public String departmentName;//":"内科",
        public String hospitalName;
        public String userName;
        public String expertise;
        public String photo;//":"",
        public String jobTitleName;//":"讲师",
        public String city;
        public String doctorId;
    }

}
