/*
 * Pairs a HospitalManagementInfo list with an isAdmin flag; the class offers no setter for the
 * flag, which defaults to false.
 */
package cn.telveno.doctor.entity;

import java.util.List;

public class HosptalDataInfo {
    private List<HospitalManagementInfo> list;
    private boolean isAdmin;

    public List<HospitalManagementInfo> getList() {
        return list;
    }

    public void setList(List<HospitalManagementInfo> list) {
        this.list = list;
    }

    public boolean isAdmin() {
        return isAdmin;
    }
}
