/*
 * Wraps the reply for one contact group: a code and an info message plus a nested record with id,
 * type, user, user type and name.
 */
package cn.telveno.doctor.entity;

public class ContactGroupAdd {
    public String code;//":"200",
    public ContactGroupAddData data;
    public String info;//":"成功"

    public class ContactGroupAddData {
        public String id;//":"0",
        public String type;//":"0",
        public String userId;
        public String userType;//":"0",
        public String name;//":"科室组3",
    }
}
