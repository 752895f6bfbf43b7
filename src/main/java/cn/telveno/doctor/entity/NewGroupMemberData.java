/*
 * Two public lists, doctors and patients; each stays null until set.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新加入群聊的医生和患者
 */
public class NewGroupMemberData implements Serializable {
    public List<Doctor> doctors;
    public List<Patient> patients;
}
