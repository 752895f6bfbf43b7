/*
 * Holds a reply with a code, an info message and one nested profile record with sex, photo,
 * openId, expertise, title, department, hospital, name and province.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;

public class AddFriendDetail implements Serializable {
    public String code;//"200",
    public AddFriendDetailData data;
    public String info;//"查询成功"

    public class AddFriendDetailData implements Serializable{
        public String sex;//"女",
        public String photo;
        public String openId;
        public String expertise;
        public String jobTitleName;//"副主任医师",
        public String departmentName;//"风湿病科",
        public String hospitalName;
        public String userName;
        public String provinceName;//"北京市",
    }
}
