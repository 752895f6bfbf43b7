/*
 * Holds a doctor's contact record and gives it value equality. equals and hashCode use the same
 * eleven string fields and treat two nulls as equal, so records can act as keys in hash sets and
 * maps. isChecked is left out of both, so toggling it never changes a record's hash or equality.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;

public class DoctorDBInfo implements Serializable{

    public String departmentName;//":"内科",
    public String easemobNickname;
    public String easemobUserName;
    public String groupId;// ": "0",
    public String hospitalName;
    public String id;//" :"1",
    public String jobTitleName;//": "讲师",
    public String openId;
    public String phone;
    public String photo;
    public String userName;
    /**
     * isChecked is mutable selection state outside equality; two records that differ only here are
     * equal.
     */
    public boolean isChecked;

    /**
     * Each step computes 31 * result plus the field's hash, starting from 1 and adding 0 for a
     * null field; int overflow simply wraps. Because equals compares exactly these fields, equal
     * records always get equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((departmentName == null) ? 0 : departmentName.hashCode());
        result = prime
                * result
                + ((easemobNickname == null) ? 0 : easemobNickname.hashCode());
        result = prime
                * result
                + ((easemobUserName == null) ? 0 : easemobUserName.hashCode());
        result = prime * result
                + ((groupId == null) ? 0 : groupId.hashCode());
        result = prime * result
                + ((hospitalName == null) ? 0 : hospitalName.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result
                + ((jobTitleName == null) ? 0 : jobTitleName.hashCode());
        result = prime * result + ((openId == null) ? 0 : openId.hashCode());
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        result = prime * result + ((photo == null) ? 0 : photo.hashCode());
        result = prime * result
                + ((userName == null) ? 0 : userName.hashCode());
        return result;
    }

    /**
     * The identity check comes first, so an object always equals itself without comparing fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass rejects any other runtime class, so a subclass instance never equals
        // a plain DoctorDBInfo.
        if (getClass() != obj.getClass())
            return false;
        DoctorDBInfo other = (DoctorDBInfo) obj;
        // Each block lets a null field match only a null field; otherwise it uses String.equals
        // and returns false at the first mismatch.
        if (departmentName == null) {
            if (other.departmentName != null)
                return false;
        } else if (!departmentName.equals(other.departmentName))
            return false;
        if (easemobNickname == null) {
            if (other.easemobNickname != null)
                return false;
        } else if (!easemobNickname.equals(other.easemobNickname))
            return false;
        if (easemobUserName == null) {
            if (other.easemobUserName != null)
                return false;
        } else if (!easemobUserName.equals(other.easemobUserName))
            return false;
        if (groupId == null) {
            if (other.groupId != null)
                return false;
        } else if (!groupId.equals(other.groupId))
            return false;
        if (hospitalName == null) {
            if (other.hospitalName != null)
                return false;
        } else if (!hospitalName.equals(other.hospitalName))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (jobTitleName == null) {
            if (other.jobTitleName != null)
                return false;
        } else if (!jobTitleName.equals(other.jobTitleName))
            return false;
        if (openId == null) {
            if (other.openId != null)
                return false;
        } else if (!openId.equals(other.openId))
            return false;
        if (phone == null) {
            if (other.phone != null)
                return false;
        } else if (!phone.equals(other.phone))
            return false;
        if (photo == null) {
            if (other.photo != null)
                return false;
        } else if (!photo.equals(other.photo))
            return false;
        if (userName == null) {
            if (other.userName != null)
                return false;
        } else if (!userName.equals(other.userName))
            return false;
        // Reached only when all eleven fields match.
        return true;
    }


}
