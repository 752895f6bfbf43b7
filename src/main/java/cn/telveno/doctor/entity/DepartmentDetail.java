/*
 * Wraps a reply code and info message with data that carries only a department name.
 */
package cn.telveno.doctor.entity;

public class DepartmentDetail {
    public String code;//:"200",
    public DepartmentDetailData data;
    public String info;//:"查询成功"

    public class DepartmentDetailData {
        public String departmentName;//:"内科"
    }
}
