package cn.telveno.doctor.entity;

/**
 * 业务开展情况接口
 */
public class ZYZBean {

    /**
     * code : 0000
     * data : {"departmentName":"asd"}
     * info : 提交成功
     */

    public String code;
    public ZYZBeanData data;
    public String info;

    /**
     * This is a non-static inner class, so an instance needs an enclosing ZYZBean to be created.
     */
    public class ZYZBeanData {
        /**
         * departmentName : asd
         */

        public String departmentName;
    }
}
